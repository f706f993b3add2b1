/*
 * Holds one collected shop row for MyCollectionShopAdapter; flag controls whether the cancel
 * button shows and defaults to false.
 */
package com.syravel.ebao.model;

public class UserCollectLicaiBean {
	/**
	 * Sent under the request key licaiId when the collection is cancelled.
	 */
	private String licaiid;
	private String img;
	private String shoptitle;
	private String content;
	/**
	 * Displayed verbatim in the row's count text and never parsed.
	 */
	private String collectnum;
	/**
	 * Seconds as a decimal string, turned into a yyyy-MM-dd date by MyCollectionAdapter.time.
	 */
	private String addtime;
	private boolean flag;

	public String getLicaiid() {
		return licaiid;
	}

	public void setLicaiid(String licaiid) {
		this.licaiid = licaiid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getShoptitle() {
		return shoptitle;
	}

	public void setShoptitle(String shoptitle) {
		this.shoptitle = shoptitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
