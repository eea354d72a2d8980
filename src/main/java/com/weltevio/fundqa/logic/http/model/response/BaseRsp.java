/*
 * Response for calls whose reply is only the server result. serverResult stays null until set, so
 * check it before reading the code.
 */
package com.weltevio.fundqa.logic.http.model.response;

import cn.evledex.common.http.asynchttp.model.BaseResponse;

import com.weltevio.fundqa.logic.http.model.vo.ServerResult;

/**
 * Reply that carries nothing but the server result.
 */
public class BaseRsp extends BaseResponse<BaseRsp> {
	private static final long serialVersionUID = 1L;
	private ServerResult serverResult = null;

	public ServerResult getServerResult() {
		return serverResult;
	}
	public void setServerResult(ServerResult serverResult) {
		this.serverResult = serverResult;
	}
}
