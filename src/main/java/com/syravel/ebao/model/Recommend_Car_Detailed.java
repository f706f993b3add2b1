/*
 * Holds the detail data for one car: carid, name, colortitle, neishicolor, sourcetype, sellarea,
 * number, price, a self title and description, five image fields and a list of IdAndContent
 * entries. Every scalar is a string, so number and price need parsing by the caller.
 */
package com.syravel.ebao.model;

import java.util.List;

public class Recommend_Car_Detailed {
	private String carid;
	private String name;
	private String colortitle;
	private String neishicolor;
	private String sourcetype;
	private String sellarea;
	/**
	 * A string like the others; nothing here makes it hold only digits.
	 */
	private String number;
	private String price;
	private String selftitle;
	private String selfdesc;
	/**
	 * img through img5 are separate fields rather than a list, so a caller showing them checks
	 * each one for null or empty on its own.
	 */
	private String img;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	/**
	 * Null until setLiangdianList is called; the getter returns the same list it was given, so
	 * changes through either reference are shared.
	 */
	private List<IdAndContent> liangdianList;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColortitle() {
		return colortitle;
	}

	public void setColortitle(String colortitle) {
		this.colortitle = colortitle;
	}

	public String getNeishicolor() {
		return neishicolor;
	}

	public void setNeishicolor(String neishicolor) {
		this.neishicolor = neishicolor;
	}

	public String getSourcetype() {
		return sourcetype;
	}

	public void setSourcetype(String sourcetype) {
		this.sourcetype = sourcetype;
	}

	public String getSellarea() {
		return sellarea;
	}

	public void setSellarea(String sellarea) {
		this.sellarea = sellarea;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSelftitle() {
		return selftitle;
	}

	public void setSelftitle(String selftitle) {
		this.selftitle = selftitle;
	}

	public String getSelfdesc() {
		return selfdesc;
	}

	public void setSelfdesc(String selfdesc) {
		this.selfdesc = selfdesc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public String getImg5() {
		return img5;
	}

	public void setImg5(String img5) {
		this.img5 = img5;
	}

	public List<IdAndContent> getLiangdianList() {
		return liangdianList;
	}

	public void setLiangdianList(List<IdAndContent> liangdianList) {
		this.liangdianList = liangdianList;
	}
}
