/*
 * Plain data holder for one comment. It has two long IDs (AuthorID and UserID), the writer's
 * Nickname and HeadImageUrl, the Content and a CreateTime, with getters and setters only.
 */
package com.aldanor.mooc.entity;

public class Comment {

	private long AuthorID;
	
	private long UserID;
	
	private String Nickname;
	
	private String HeadImageUrl;
	
	private String Content;
	
	/**
	 * CreateTime is stored as text, and no format is checked or parsed here.
	 */
	private String CreateTime;

	public long getAuthorID() {
		return AuthorID;
	}

	public void setAuthorID(long authorID) {
		AuthorID = authorID;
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

	public String getHeadImageUrl() {
		return HeadImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
}
