/*
 * Carries three ids as strings, each null until set; nothing here checks them.
 */
package com.syravel.ebao.model;

public class PublishCarInfo {
	private String recommendId;
	/**
	 * Spelled with a capital I, unlike the licaiid fields in the collection beans.
	 */
	private String licaiId;
	private String carid;

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public String getLicaiId() {
		return licaiId;
	}

	public void setLicaiId(String licaiId) {
		this.licaiId = licaiId;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}
}
