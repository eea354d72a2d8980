/*
 * Request body for asking a question. Besides the base request fields, it carries the asker's id,
 * name, phone and email, a category code, a title, the content and a verification code. Fields can
 * only be written through the setters.
 */
package com.weltevio.fundqa.logic.http.model.request;

/**
 * 提问
 */
public class AskQuestionReq extends BaseReq {
	private static final long serialVersionUID = 1L;
	private String userId = null;
	private String userName = null;
	private String phoneNumber = null;
	private String email = null;
	/**
	 * Stays 0 until set, and the setter accepts any int.
	 */
	private int questionType = 0;
	private String title = null;
	private String content = null;
	private String verifyCode = null;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
