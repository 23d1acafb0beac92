/*
 * Holds one version record as plain fields with a setter and getter each: new and previous
 * version, version name, release date, change log, download URL, version type, package name and
 * creation time. It also offers a static comparison of dotted version strings that needs no
 * instance.
 */
package com.aldanor.mooc.entity;

/**
 * 这个实体类有更新日志，下载地址等多种用处
 */

public class VersionLog {
	/**
	 * 日志ID
	 */
	private int ID;
	/**
	 * 版本信息
	 */
	private String NewVersion;
	/**
	 *	来源版本
	 */
	private String LastVersion;
	/**
	 * 版本名称
	 */
	private String VersionName;
	/**
	 * 发布日期
	 */
	private String ReleaseDate;
	/**
	 * 更新日志
	 */
	private String ChangeLog;
	/**
	 * 下载地址
	 */
	private String DownloadUrl;
	/**
	 * 版本类型
	 */
	private int VersionType;
	/**
	 * 包名
	 */
	private String PackageName;
	/**
	 * 创建时间
	 */
	private String CreateTime;

	public void setID(int id) {
		this.ID = id;
	}

	public void setNewVersion(String version) {
		this.NewVersion = version;
	}

	public void setLastVersion(String version) {
		this.LastVersion = version;
	}

	public void setVersionName(String version) {
		this.VersionName = version;
	}

	public void setReleaseDate(String date) {
		this.ReleaseDate = date;
	}

	public void setChangeLog(String log) {
		this.ChangeLog = log;
	}

	public void setDownloadUrl(String url) {
		this.DownloadUrl = url;
	}

	public void setVersionType(int type) {
		this.VersionType = type;
	}

	public void setPackageName(String name) {
		this.PackageName = name;
	}

	public void setCreateTime(String time) {
		this.CreateTime = time;
	}

	public int getID() {
		return ID;
	}

	public String getNewVersion() {
		return NewVersion;
	}

	/**
	 * Compares two version names part by part, numbers as numbers ("1.10" is above "1.9") and
	 * other parts as text; a missing part counts as 0.
	 */
	public static int compareVersions(String a, String b) {
		// split takes a regular expression, so the dot is escaped; an unescaped dot would match
		// every character.
		String[] left = a.split("\\."), right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			// The shorter version is padded with "0" parts, so "1.0" against "1" compares 0
			// against 0 in the second round and returns 0.
			String x = i < left.length ? left[i] : "0", y = i < right.length ? right[i] : "0";
			// Parts are compared as numbers only when both are all digits; "1.a" against "1.2"
			// falls back to text order, and 'a' sorts above '2'.
			int result = x.matches("\\d+") && y.matches("\\d+")
					? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
			// The first part that differs decides the sign; later parts are not read.
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	public String getLastVersion() {
		return LastVersion;
	}

	public String getVersionName() {
		return VersionName;
	}

	public String getReleaseDate() {
		return ReleaseDate;
	}

	public String getChangeLog() {
		return ChangeLog;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public int getVersionType() {
		return VersionType;
	}

	public String getPackageName() {
		return PackageName;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
