/*
 * Holds one user entry for push handling: ids, a name, a tableName, an image and a message with
 * its type and time, all strings that stay null until set.
 */
package com.syravel.ebao.model;

public class PushUser {
	private String id;
	private String name;
	private String userId;
	private String tableName;
	private String img;
	private String message;
	/**
	 * Shares the messageType and time field names with Message, but nothing here converts between
	 * the two classes.
	 */
	private String messageType;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
