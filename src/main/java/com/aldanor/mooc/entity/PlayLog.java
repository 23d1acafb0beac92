/*
 * Records a worksID, a title, an image URL, a long play duration and a java.util.Date. Extending
 * LitePal's DataSupport lets entries be stored in the local database.
 */
package com.aldanor.mooc.entity;

import java.util.Date;

import org.litepal.crud.DataSupport;

public class PlayLog extends DataSupport{

	private long worksID;
	
	private String title;
	
	private long playDuration;
	
	/**
	 * setDate keeps the caller's Date reference. Changing that Date afterwards also changes this
	 * entry.
	 */
	private Date date;
	
	private String imgUrl;
	
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public long getWorksID() {
		return worksID;
	}

	public void setWorksID(long worksID) {
		this.worksID = worksID;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getPlayDuration() {
		return playDuration;
	}

	public void setPlayDuration(long playDuration) {
		this.playDuration = playDuration;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
