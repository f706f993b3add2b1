/*
 * Holds one news or activity entry: short and full titles, an image, a begin time and body
 * content, all strings that stay null until set.
 */
package com.syravel.ebao.model;

public class NewsActivitiesBean {
	private String title;
	private String fulltitle;
	private String img;
	/**
	 * Stored as text; nothing here parses it or orders entries by it.
	 */
	private String beginTime;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFulltitle() {
		return fulltitle;
	}

	public void setFulltitle(String fulltitle) {
		this.fulltitle = fulltitle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
