/*
 * Response model holding a single verifyCodeUrl string together with a ServerResult.
 */
package com.weltevio.fundqa.logic.http.model.response;

import cn.evledex.common.http.asynchttp.model.BaseResponse;

import com.weltevio.fundqa.logic.http.model.vo.ServerResult;

public class GetVerifyCodeUrlRsp extends BaseResponse<GetVerifyCodeUrlRsp> {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; the class does no check on its format.
	 */
	private String verifyCodeUrl=null;
	private ServerResult serverResult = null;
	
	public String getVerifyCodeUrl() {
		return verifyCodeUrl;
	}
	public void setVerifyCodeUrl(String verifyCodeUrl) {
		this.verifyCodeUrl = verifyCodeUrl;
	}
	public ServerResult getServerResult() {
		return serverResult;
	}
	public void setServerResult(ServerResult serverResult) {
		this.serverResult = serverResult;
	}
	

}
