/*
 * Plain data holder pairing a city's ID and name with a district's ID and name, through four
 * fields with getters and setters and no checks.
 */
package com.aldanor.mooc.entity;

public class City {
	private int CityID;
	
	private String CityName;
	
	private int DistrictID;
	
	private String DistrictName;

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public int getDistrictID() {
		return DistrictID;
	}

	public void setDistrictID(int districtID) {
		DistrictID = districtID;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}
}
