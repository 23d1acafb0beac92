/*
 * Holds app-wide settings: several URLs, a Phone string, an int MaxTime, and string fields such as
 * Recharge, CashAmount, BankType, Reward and ClearingDays. Because it extends LitePal's
 * DataSupport, an instance can be saved to and read back from the local database through LitePal's
 * save and query calls. Each field has a plain getter and setter.
 */
package com.aldanor.mooc.entity;

import org.litepal.crud.DataSupport;

public class Config extends DataSupport{

	private String DownUrl;
	
	/**
	 * MaxTime is the only numeric setting, and this class fixes no unit or range for it.
	 */
	private int MaxTime;
	
	/**
	 * Recharge, CashAmount, BankType, Reward and ClearingDays are kept as strings rather than
	 * numbers or lists. This class does not split or parse them, so each returns exactly the text
	 * that was set.
	 */
	private String Recharge;
	
	private String CashAmount;
	
	private String BankType;
	
	private String Reward;
	
	private String ClearingDays;
	
	private String AboutUrl;
	
	private String ShareUrl;
	
	private String Phone;

	private String PrivacyUrl;

	public String getDownUrl() {
		return DownUrl;
	}

	public void setDownUrl(String downUrl) {
		DownUrl = downUrl;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

	public String getAboutUrl() {
		return AboutUrl;
	}

	public void setAboutUrl(String aboutUrl) {
		AboutUrl = aboutUrl;
	}

	public String getPrivacyUrl() {
		return PrivacyUrl;
	}

	public void setPrivacyUrl(String privacyUrl) {
		PrivacyUrl = privacyUrl;
	}

	public int getMaxTime() {
		return MaxTime;
	}

	public void setMaxTime(int maxTime) {
		MaxTime = maxTime;
	}

	public String getRecharge() {
		return Recharge;
	}

	public void setRecharge(String recharge) {
		Recharge = recharge;
	}

	public String getCashAmount() {
		return CashAmount;
	}

	public void setCashAmount(String cashAmount) {
		CashAmount = cashAmount;
	}

	public String getBankType() {
		return BankType;
	}

	public void setBankType(String bankType) {
		BankType = bankType;
	}

	public String getReward() {
		return Reward;
	}

	public void setReward(String reward) {
		Reward = reward;
	}

	public String getClearingDays() {
		return ClearingDays;
	}

	public void setClearingDays(String clearingDays) {
		ClearingDays = clearingDays;
	}
}
