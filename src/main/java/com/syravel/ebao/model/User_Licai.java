/*
 * Holds the full record for one licai entry: shop title, company, location from province down to
 * address, image, phone, type, renzheng, idimg1, content, pinpai, owner uid and username,
 * collectnum, shouCangId and two lists. Every scalar is a string, id and collectnum included, so
 * callers parse before comparing or counting. It overlaps UserlicaiBean but keeps id as a string,
 * adds company, area and address, carries the two lists and is not Serializable.
 */
package com.syravel.ebao.model;

import java.util.List;

public class User_Licai {
	private String id;
	private String shoptitle;
	private String company;
	/**
	 * province, city, area and address are separate fields; nothing here joins them into one line.
	 */
	private String province;
	private String city;
	private String area;
	private String address;
	private String img;
	private String phone;
	private String type;
	/**
	 * A string, not a boolean; its allowed values are not checked here.
	 */
	private String renzheng;
	private String idimg1;
	private String content;
	private String pinpai;
	private String uid;
	private String username;
	private String collectnum;
	/**
	 * Stays null until set, independent of id.
	 */
	private String shouCangId;
	/**
	 * Two lists of different element types, PinpaiBean here and IdAndContent below; both are null
	 * until set and come back as the same reference that was stored.
	 */
	private List<PinpaiBean> rePinpaiList;
	private List<IdAndContent> pinpaiList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShoptitle() {
		return shoptitle;
	}

	public void setShoptitle(String shoptitle) {
		this.shoptitle = shoptitle;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRenzheng() {
		return renzheng;
	}

	public void setRenzheng(String renzheng) {
		this.renzheng = renzheng;
	}

	public String getIdimg1() {
		return idimg1;
	}

	public void setIdimg1(String idimg1) {
		this.idimg1 = idimg1;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPinpai() {
		return pinpai;
	}

	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getShouCangId() {
		return shouCangId;
	}

	public void setShouCangId(String shouCangId) {
		this.shouCangId = shouCangId;
	}

	public List<PinpaiBean> getRePinpaiList() {
		return rePinpaiList;
	}

	public void setRePinpaiList(List<PinpaiBean> rePinpaiList) {
		this.rePinpaiList = rePinpaiList;
	}

	public List<IdAndContent> getPinpaiList() {
		return pinpaiList;
	}

	public void setPinpaiList(List<IdAndContent> pinpaiList) {
		this.pinpaiList = pinpaiList;
	}
}
