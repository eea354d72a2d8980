/*
 * Request that records a search key a user entered, together with the user's id.
 */
package com.weltevio.fundqa.logic.http.model.request;

/**
 * 记录搜索关键字
 */
public class SearchRecordReq extends BaseReq {
	private static final long serialVersionUID = 1L;
	private String userId = null;
	private String searchKey = null;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
