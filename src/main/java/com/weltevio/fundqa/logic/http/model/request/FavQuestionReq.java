/*
 * Request that records a user favouriting a question. It carries a user id and a question id, both
 * null until set.
 */
package com.weltevio.fundqa.logic.http.model.request;

/**
 * 记录收藏问题
 */
public class FavQuestionReq extends BaseReq {
	private static final long serialVersionUID = 1L;
	private String userId = null;
	private String questionId = null;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
}
