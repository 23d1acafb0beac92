/*
 * Holds two ints, Amount and GiveNum, set together by the only constructor and changeable later
 * through setters.
 */
package com.aldanor.mooc.entity;

public class Recharge {

	public Recharge(int amount, int giveNum)
	{
		Amount = amount;
		GiveNum = giveNum;
	}
	
	private int Amount;
	
	private int GiveNum;

	public int getAmount() {
		return Amount;
	}

	public void setAmount(int amount) {
		Amount = amount;
	}

	public int getGiveNum() {
		return GiveNum;
	}

	public void setGiveNum(int giveNum) {
		GiveNum = giveNum;
	}
	
	
}
