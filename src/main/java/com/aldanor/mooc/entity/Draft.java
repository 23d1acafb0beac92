package com.aldanor.mooc.entity;

import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * A video saved to the draft box instead of being published; path is the local video file.
 */
public class Draft extends DataSupport {

	/**
	 * LitePal maps these private fields to table columns.
	 */
	private String path;

	private String title;

	private String desc;

	private long duration;

	/**
	 * null until set; LitePal stores it as a date column.
	 */
	private Date date;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
