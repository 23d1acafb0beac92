/*
 * Plain data holder for one message tied to a UserID. It has a long ID, an int MsgType, ExtData
 * text, Content, an int Status and a CreateTime string, with getters and setters only.
 */
package com.aldanor.mooc.entity;

public class Message {
	private long ID;
	
	private long UserID;
	
	/**
	 * MsgType and Status are raw ints. No constants or checks here limit their values, so any int
	 * is accepted.
	 */
	private int MsgType;
	
	/**
	 * ExtData is a single string. If it holds structured data, nothing in this class parses it.
	 */
	private String ExtData;
	
	private String Content;
	
	private int Status;
	
	private String CreateTime;

	public long getID() {
		return ID;
	}

	public void setID(long id) {
		ID = id;
	}

	public long getUserID() {
		return UserID;
	}

	public void setUserID(long userID) {
		UserID = userID;
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int msgType) {
		MsgType = msgType;
	}

	public String getExtData() {
		return ExtData;
	}

	public void setExtData(String extData) {
		ExtData = extData;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
