/*
 * Account record for one user. It holds the UserID and Token, personal details, coin and money
 * balances, teacher and agent IDs, bank details, an agent code and a certification flag. It is a
 * plain holder with getters and setters and no logic. Unlike Config and Course it does not extend
 * DataSupport, so LitePal cannot store it directly.
 */
package com.aldanor.mooc.entity;

public class User  {

	
	/**
	 * AgentCode is declared before the other fields, with its accessors next to it. Field order
	 * affects neither Gson binding nor the accessors.
	 */
	private String AgentCode;

	public String getAgentCode() {
		return AgentCode;
	}

	public void setAgentCode(String agentCode) {
		AgentCode = agentCode;
	}

	private long UserID;
	
	/**
	 * Token is an ordinary non-transient field, so Gson includes it whenever this object is
	 * serialized.
	 */
	private String Token;

	private int UserLevel;

	private String Mobile;

	private String TrueName;

	private String Nickname;

	private String Sex;

	private String HeadImageUrl;

	/**
	 * StarCoinBalance and Balance are ints while Income is a float. Income can therefore hold
	 * fractional amounts and the other two cannot.
	 */
	private int StarCoinBalance;

	private int Balance;

	private float Income;

	/**
	 * CategoryPreference is a single string. Any list inside it is not split or checked here.
	 */
	private String CategoryPreference;

	private int TeacherID;

	private int AgentID;

	private String Title;

	private String Memo;
	
	private String BankName;
	
	private String CardNumber;

	public long getUserID() {
		return UserID;
	}

	public void setUserID(long userID) {
		UserID = userID;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getUserLevel() {
		return UserLevel;
	}

	public void setUserLevel(int userLevel) {
		UserLevel = userLevel;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getHeadImageUrl() {
		return HeadImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}

	public int getStarCoinBalance() {
		return StarCoinBalance;
	}

	public void setStarCoinBalance(int starCoinBalance) {
		StarCoinBalance = starCoinBalance;
	}

	public int getBalance() {
		return Balance;
	}

	public void setBalance(int balance) {
		Balance = balance;
	}

	public float getIncome() {
		return Income;
	}

	public void setIncome(float income) {
		Income = income;
	}

	public String getCategoryPreference() {
		return CategoryPreference;
	}

	public void setCategoryPreference(String categoryPreference) {
		CategoryPreference = categoryPreference;
	}

	public int getTeacherID() {
		return TeacherID;
	}

	public void setTeacherID(int teacherID) {
		TeacherID = teacherID;
	}

	public int getAgentID() {
		return AgentID;
	}

	public void setAgentID(int agentID) {
		AgentID = agentID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getCardNumber() {
		return CardNumber;
	}

	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}

	/**
	 * These accessors use the isX and setX pattern over IsCertified, which is declared at the end
	 * of the class. Gson binds fields rather than accessors, so under the UPPER_CAMEL_CASE policy
	 * the JSON key is IsCertified, not Certified.
	 */
	public boolean isCertified() {
		return IsCertified;
	}

	public void setCertified(boolean certified) {
		IsCertified = certified;
	}

	private boolean IsCertified;
}
