/*
 * Holds one collected car for MyCollectionCarAdapter: image, full title, shop title, price and
 * addtime fill the row, and flag decides whether the cancel button shows.
 */
package com.syravel.ebao.model;

public class UserCollectCarQueryBean {
	private String carid;
	/**
	 * Sent as the licaicar value when the collection is cancelled, so this id, not carid, picks
	 * the record to delete.
	 */
	private String licaicar;
	private String licaiid;
	private String img;
	private String fulltitle;
	private String price;
	private String shoptitle;
	/**
	 * Seconds as a decimal string; MyCollectionAdapter.time appends three zeros to get
	 * milliseconds.
	 */
	private String addtime;
	/**
	 * False by default, which hides the cancel layout.
	 */
	private boolean flag;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getLicaicar() {
		return licaicar;
	}

	public void setLicaicar(String licaicar) {
		this.licaicar = licaicar;
	}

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

	public String getFulltitle() {
		return fulltitle;
	}

	public void setFulltitle(String fulltitle) {
		this.fulltitle = fulltitle;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShoptitle() {
		return shoptitle;
	}

	public void setShoptitle(String shoptitle) {
		this.shoptitle = shoptitle;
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
