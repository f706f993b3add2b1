/*
 * Holds a licai entry in a Serializable form: an int id plus string fields for shop title,
 * truename, phone, province, city, image, pinpai, type, owner uid and username, content,
 * shouCangId, renzheng, idimg1 and collectnum. Every field is an int or a String, so Java
 * serialization of it succeeds. Compared with User_Licai it has no company, area, address or
 * lists, and its id is an int.
 */
package com.syravel.ebao.model;

import java.io.Serializable;

public class UserlicaiBean implements Serializable {
	/**
	 * An int, so it defaults to 0, and an id string from elsewhere must be parsed before setId.
	 */
	private int id;
	private String shoptitle;
	/**
	 * Present here where User_Licai has company instead.
	 */
	private String truename;
	private String phone;
	private String province;
	private String city;
	private String img;
	private String pinpai;
	private String type;
	private String uid;
	private String username;
	private String content;
	/**
	 * Null until set; independent of id.
	 */
	private String shouCangId;
	private String renzheng;
	private String idimg1;
	/**
	 * Kept as a string as in User_Licai; any count arithmetic needs parsing.
	 */
	private String collectnum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShoptitle() {
		return shoptitle;
	}

	public void setShoptitle(String shoptitle) {
		this.shoptitle = shoptitle;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPinpai() {
		return pinpai;
	}

	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShouCangId() {
		return shouCangId;
	}

	public void setShouCangId(String shouCangId) {
		this.shouCangId = shouCangId;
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

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}
}
