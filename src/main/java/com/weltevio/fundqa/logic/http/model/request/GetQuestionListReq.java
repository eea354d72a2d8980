/*
 * Paged question list request. It carries a search key, a category code, the page number and size,
 * and a sort order code.
 */
package com.weltevio.fundqa.logic.http.model.request;

/**
 * 分页获取问题列表
 */
public class GetQuestionListReq extends BaseReq {
	private static final long serialVersionUID = 1L;
	private String searchKey = null;
	private int questionType = 0;
	private int pageNum = 0;
	private int pageSize = 0;
	/**
	 * Sort code, where QuestionOrderType defines 1 for date order. It stays 0 until set.
	 */
	private int orderType = 0;

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
}
