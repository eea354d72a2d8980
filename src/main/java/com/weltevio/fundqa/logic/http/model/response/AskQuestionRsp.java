/*
 * Response model for asking a question: the question id comes back next to the ServerResult status
 * object.
 */
package com.weltevio.fundqa.logic.http.model.response;

import cn.evledex.common.http.asynchttp.model.BaseResponse;

import com.weltevio.fundqa.logic.http.model.vo.ServerResult;

public class AskQuestionRsp extends BaseResponse<AskQuestionRsp> {
	private static final long serialVersionUID = 1L;
	/**
	 * Same String form as Question.questionId, the key QuestionDao looks questions up by.
	 */
	private String questionId = null;
	private ServerResult serverResult = null;
	
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public ServerResult getServerResult() {
		return serverResult;
	}
	public void setServerResult(ServerResult serverResult) {
		this.serverResult = serverResult;
	}
    

}
