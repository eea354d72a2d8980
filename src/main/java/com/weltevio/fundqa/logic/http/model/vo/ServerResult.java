/*
 * Result status of a reply: an integer code and the server's message. resultCode starts at 0, the
 * value ResultCode.success uses, so an unset code reads as success.
 */
package com.weltevio.fundqa.logic.http.model.vo;

import java.io.Serializable;

/**
 * 每个响应都带的服务器处理结果: resultCode见ResultCode,resultMessage为服务器的提示语
 */
public class ServerResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int resultCode = 0;
	private String resultMessage = null;

	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
