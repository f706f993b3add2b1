/*
 * Holds one leave entry as three strings: the question, its content and its date, each null until
 * set.
 */
package com.syravel.ebao.model;

public class ManagerLeaveInfo {
	private String leave_question;
	private String leave_content;
	/**
	 * Kept as text; nothing here parses or checks the date format.
	 */
	private String leave_date;

	public String getLeave_question() {
		return leave_question;
	}

	public void setLeave_question(String leave_question) {
		this.leave_question = leave_question;
	}

	public String getLeave_content() {
		return leave_content;
	}

	public void setLeave_content(String leave_content) {
		this.leave_content = leave_content;
	}

	public String getLeave_date() {
		return leave_date;
	}

	public void setLeave_date(String leave_date) {
		this.leave_date = leave_date;
	}
}
