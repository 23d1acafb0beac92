/*
 * Adds detail fields to the course summary: a category ID, a hash string, the author's title,
 * avatar and description, a collection flag and count, a memo and a reward flag. All inherited
 * Course fields and the DataSupport base stay in effect, so one object carries both the summary
 * and the detail data.
 */
package com.aldanor.mooc.entity;

public class CourseDetail extends Course{

	private int CategoryID;
	
	private String HashCode;
	
	private String UserTitle;
	
	private String HeadImageUrl;
	
	private String UserDesc;
	
	private boolean CollectionFlag;
	
	private int CollectionSum;
	
	private String Memo;
	
	private boolean RewardFlag;

	public int getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(int categoryID) {
		CategoryID = categoryID;
	}

	public String getHashCode() {
		return HashCode;
	}

	public void setHashCode(String hashCode) {
		HashCode = hashCode;
	}

	public String getUserTitle() {
		return UserTitle;
	}

	public void setUserTitle(String userTitle) {
		UserTitle = userTitle;
	}

	public String getHeadImageUrl() {
		return HeadImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}

	public String getUserDesc() {
		return UserDesc;
	}

	public void setUserDesc(String userDesc) {
		UserDesc = userDesc;
	}

	public boolean isCollectionFlag() {
		return CollectionFlag;
	}

	public void setCollectionFlag(boolean collectionFlag) {
		CollectionFlag = collectionFlag;
	}
	
	/**
	 * This is a second getter for CollectionFlag and returns the same value as isCollectionFlag.
	 * Both read the one field, so setCollectionFlag changes what each returns.
	 */
	public boolean getCollectionFlag() {
		return CollectionFlag;
	}

	public int getCollectionSum() {
		return CollectionSum;
	}

	public void setCollectionSum(int collectionSum) {
		CollectionSum = collectionSum;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public boolean isRewardFlag() {
		return RewardFlag;
	}

	public void setRewardFlag(boolean rewardFlag) {
		RewardFlag = rewardFlag;
	}
}
