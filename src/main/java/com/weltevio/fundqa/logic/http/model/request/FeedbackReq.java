/*
 * Feedback request carrying the sender's user id and the feedback text, both null until set.
 */
package com.weltevio.fundqa.logic.http.model.request;

/**
 * 意见反馈
 */
public class FeedbackReq extends BaseReq {
	private static final long serialVersionUID = 1L;
	private String userId = null;
	private String content = null;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
