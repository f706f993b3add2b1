/*
 * Carries the result of an update check: an int isUpdate, a versionName, content text and a url,
 * each 0 or null until set.
 */
package com.syravel.ebao.model;

public class Update_Install {
	/**
	 * An int rather than a boolean, so a new instance holds 0.
	 */
	private int isUpdate;
	private String versionName;
	private String content;
	private String url;

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
