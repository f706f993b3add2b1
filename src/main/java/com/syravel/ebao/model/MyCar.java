/*
 * Holds one car row for a list: ids, image, name, price and added time as strings, plus a boolean
 * state.
 */
package com.syravel.ebao.model;

public class MyCar {
	private String id;
	private String carid;
	private String imgs;
	private String name;
	/**
	 * Price stays text; any arithmetic on it needs parsing by the caller.
	 */
	private String price;
	private String addtime;
	/**
	 * Defaults to false on a new instance, and is read through isState rather than a get prefix.
	 */
	private boolean state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
