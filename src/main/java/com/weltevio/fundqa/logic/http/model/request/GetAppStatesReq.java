/*
 * Request for app state information. It adds only a user id to the base fields.
 */
package com.weltevio.fundqa.logic.http.model.request;

/**
 * 获取应用状态信息
 */
public class GetAppStatesReq extends BaseReq {
	private static final long serialVersionUID = 1L;
	private String userId = null;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
