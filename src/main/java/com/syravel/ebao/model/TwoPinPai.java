/*
 * Groups a list of PinpaiConditionBean under an id and a title; it is Serializable, but
 * serialization succeeds only if the list's elements are Serializable as well.
 */
package com.syravel.ebao.model;

import java.io.Serializable;
import java.util.List;

public class TwoPinPai implements Serializable {
	private String id;
	private String title;
	private List<PinpaiConditionBean> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<PinpaiConditionBean> getList() {
		return list;
	}

	public void setList(List<PinpaiConditionBean> list) {
		this.list = list;
	}
}
