/*
 * Holds a person's age, name and sex, plus a list of further UserInfo objects, so instances can
 * nest to any depth.
 */
package com.syravel.ebao.model;

import java.util.List;

public class UserInfo {
	/**
	 * Defaults to 0 until set.
	 */
	private int age;
	private String name;
	private String sex;
	private List<UserInfo> userList;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}
}
