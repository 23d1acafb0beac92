/*
 * Plain data holder for one advert: ten private fields with matching getters and setters, and no
 * logic or validation. When it is read through the Gson from JsonUtil.createGson, the
 * UPPER_CAMEL_CASE policy maps a field such as AdvertID to the JSON key AdvertID. Its String
 * fields also pass through HtmlUtil.toPlainText on the way in.
 */
package com.aldanor.mooc.entity;

public class Advert {

	private int AdvertID;
	
	private String AdvertName;
	
	private int Position;
	
	private String ImageUrl;
	
	private int Target;
	
	private String Location;
	
	private int SortFlag;
	
	/**
	 * BeginDate and EndDate are plain strings. Nothing here parses, checks or orders them, so
	 * whatever text is set is returned unchanged.
	 */
	private String BeginDate;
	
	private String EndDate;
	
	private String Memo;

	public int getAdvertID() {
		return AdvertID;
	}

	public void setAdvertID(int advertID) {
		AdvertID = advertID;
	}

	public String getAdvertName() {
		return AdvertName;
	}

	public void setAdvertName(String advertName) {
		AdvertName = advertName;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public int getTarget() {
		return Target;
	}

	public void setTarget(int target) {
		Target = target;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public int getSortFlag() {
		return SortFlag;
	}

	public void setSortFlag(int sortFlag) {
		SortFlag = sortFlag;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}
}
