/*
 * Summary record for one course. It holds the identity (WorksID, WorksName), the owner (UserID,
 * Nickname), an image URL, a price, a video reference and several counters. Extending LitePal's
 * DataSupport lets instances be stored in the local database. CourseDetail extends this class, so
 * any code taking a Course also accepts a detail record.
 */
package com.aldanor.mooc.entity;

import org.litepal.crud.DataSupport;

public class Course extends DataSupport{

//	Id, every course has an unique ID.
	private long WorksID;
	
	private String WorksName;
	
	private long UserID;
	
	private String Nickname;
	
	private String ImageUrl;
	
	/**
	 * Price is an int, so only whole amounts can be held, with no fractional part.
	 */
	private int Price;
	
	/**
	 * VideoID is a string, unlike the numeric IDs, so it is passed on exactly as set without
	 * numeric conversion.
	 */
	private String VideoID;
	
	/**
	 * WatchNum through CommentNum are plain ints set from outside. No method here increments them
	 * or keeps them consistent with each other.
	 */
	private int WatchNum;
	
	private int LikeNum;
	
	private int RewardNum;
	
	private int RewardAmount;
	
	private int StarCoinNum;
	
	private int CommentNum;

	/**
	 * LastPlayDuration is an int while PlayLog keeps playDuration as a long. Copying a PlayLog
	 * value into it therefore needs a narrowing cast.
	 */
	private int LastPlayDuration;
	
	public int getLastPlayDuration() {
		return LastPlayDuration;
	}

	public void setLastPlayDuration(int lastPlayDuration) {
		LastPlayDuration = lastPlayDuration;
	}

	public long getWorksID() {
		return WorksID;
	}

	public void setWorksID(long worksID) {
		WorksID = worksID;
	}

	public String getWorksName() {
		return WorksName;
	}

	public void setWorksName(String worksName) {
		WorksName = worksName;
	}

	public long getUserID() {
		return UserID;
	}

	public void setUserID(long userID) {
		UserID = userID;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public int getPrice() {
		return Price;
	}

	public void setPrice(int price) {
		Price = price;
	}

	public String getVideoID() {
		return VideoID;
	}

	public void setVideoID(String videoID) {
		VideoID = videoID;
	}

	public int getWatchNum() {
		return WatchNum;
	}

	public void setWatchNum(int watchNum) {
		WatchNum = watchNum;
	}

	public int getLikeNum() {
		return LikeNum;
	}

	public void setLikeNum(int likeNum) {
		LikeNum = likeNum;
	}

	public int getRewardNum() {
		return RewardNum;
	}

	public void setRewardNum(int rewardNum) {
		RewardNum = rewardNum;
	}

	public int getStarCoinNum() {
		return StarCoinNum;
	}

	public void setStarCoinNum(int starCoinNum) {
		StarCoinNum = starCoinNum;
	}

	public int getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}

	public int getRewardAmount() {
		return RewardAmount;
	}

	public void setRewardAmount(int rewardAmount) {
		RewardAmount = rewardAmount;
	}
}
