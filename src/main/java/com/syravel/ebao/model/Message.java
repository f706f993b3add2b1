/*
 * Holds one private message between uid and touid, with its type, time and send state; every field
 * is a String or an int, so Java serialization of it succeeds.
 */
package com.syravel.ebao.model;

import java.io.Serializable;

/** 私信: messageType 0 文字, 1 图片, 2 语音; time 为秒; sendFlag 0 已发送, 1 正在发送, 2 失败 */
public class Message implements Serializable {
	private String id;
	private String uid;
	private String touid;
	private String message;
	/**
	 * Type codes are kept as strings, so compare against "0", "1" or "2" rather than against ints.
	 */
	private String messageType;
	private String time;
	/**
	 * Defaults to 0 on a new instance until setSendFlag is called.
	 */
	private int sendFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTouid() {
		return touid;
	}

	public void setTouid(String touid) {
		this.touid = touid;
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

	public int getSendFlag() {
		return sendFlag;
	}

	public void setSendFlag(int sendFlag) {
		this.sendFlag = sendFlag;
	}
}
