/*
 * Response for one page of questions, holding the item list and the server result. Both fields
 * start null and are filled only through the setters.
 */
package com.weltevio.fundqa.logic.http.model.response;

import cn.evledex.common.http.asynchttp.model.BaseResponse;

import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;
import com.weltevio.fundqa.logic.http.model.vo.ServerResult;

import java.util.List;

/**
 * One page of questions; resultList stays null when the reply has none.
 */
public class GetQuestionListRsp extends BaseResponse<GetQuestionListRsp> {
	private static final long serialVersionUID = 1L;
	private List<QuestionItem> resultList = null;
	private ServerResult serverResult = null;

	/**
	 * Returns the stored list itself and may return null. QuestionListAdapter.appendToBottomList
	 * ignores a null list.
	 */
	public List<QuestionItem> getResultList() {
		return resultList;
	}
	public void setResultList(List<QuestionItem> resultList) {
		this.resultList = resultList;
	}
	public ServerResult getServerResult() {
		return serverResult;
	}
	public void setServerResult(ServerResult serverResult) {
		this.serverResult = serverResult;
	}
}
