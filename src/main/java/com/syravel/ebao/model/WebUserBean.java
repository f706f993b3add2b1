/*
 * Holds the logged-in user's profile: a numeric id, licaiId, names, sex, birthday, location
 * fields, phone, renzheng, shenfen, reportNum, shopTitle, an image, idcard and two id images. Only
 * id is an int; everything else, birthday and reportNum included, is a string that stays null
 * until set. The class is not Serializable, so it cannot go into a Bundle as a Serializable extra
 * as it stands.
 */
package com.syravel.ebao.model;

/** 登录用户 (login 的 "object") */
public class WebUserBean {
	/**
	 * Defaults to 0 until set; unlike licaiId below it is an int.
	 */
	private int id;
	/**
	 * Capital I, unlike the licaiid fields in the collection beans, and separate from this user's
	 * own id.
	 */
	private String licaiId;
	private String name;
	private String nickname;
	private String sex;
	/**
	 * Held as text; no format is checked here.
	 */
	private String birthday;
	private String province;
	private String city;
	private String area;
	private String address;
	private String phone;
	private String renzheng;
	private String shenfen;
	/**
	 * A count kept as text; parse it before comparing.
	 */
	private String reportNum;
	private String shopTitle;
	private String img;
	/**
	 * idcard, idimg1 and idimg2 are independent strings; nothing here requires them to be set
	 * together.
	 */
	private String idcard;
	private String idimg1;
	private String idimg2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLicaiId() {
		return licaiId;
	}

	public void setLicaiId(String licaiId) {
		this.licaiId = licaiId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRenzheng() {
		return renzheng;
	}

	public void setRenzheng(String renzheng) {
		this.renzheng = renzheng;
	}

	public String getShenfen() {
		return shenfen;
	}

	public void setShenfen(String shenfen) {
		this.shenfen = shenfen;
	}

	public String getReportNum() {
		return reportNum;
	}

	public void setReportNum(String reportNum) {
		this.reportNum = reportNum;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdimg1() {
		return idimg1;
	}

	public void setIdimg1(String idimg1) {
		this.idimg1 = idimg1;
	}

	public String getIdimg2() {
		return idimg2;
	}

	public void setIdimg2(String idimg2) {
		this.idimg2 = idimg2;
	}
}
