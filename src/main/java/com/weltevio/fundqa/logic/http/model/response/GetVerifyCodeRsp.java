/*
 * Response model for a verification-code request, carrying accnum, certinum, qryflag and
 * verifyCodeData alongside a ServerResult.
 */
package com.weltevio.fundqa.logic.http.model.response;

import cn.evledex.common.http.asynchttp.model.BaseResponse;

import com.weltevio.fundqa.logic.http.model.vo.ServerResult;

public class GetVerifyCodeRsp extends BaseResponse<GetVerifyCodeRsp> {

	private static final long serialVersionUID = 1L;

	private String accnum = null;
	private String certinum = null;
	/**
	 * Stays -1 when the response never sets it.
	 */
	private int qryflag = -1;
	/**
	 * Held as a String; this class fixes no encoding or format for it.
	 */
	private String verifyCodeData = null;
	private ServerResult serverResult=null;
	
	
	public String getAccnum() {
		return accnum;
	}

	public void setAccnum(String accnum) {
		this.accnum = accnum;
	}

	public String getCertinum() {
		return certinum;
	}

	public void setCertinum(String certinum) {
		this.certinum = certinum;
	}

	public int getQryflag() {
		return qryflag;
	}

	public void setQryflag(int qryflag) {
		this.qryflag = qryflag;
	}

	public String getVerifyCodeData() {
		return verifyCodeData;
	}

	public void setVerifyCodeData(String verifyCodeData) {
		this.verifyCodeData = verifyCodeData;
	}

	/**
	 * Static accessor for the serialVersionUID constant, always 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public ServerResult getServerResult() {
		return serverResult;
	}

	public void setServerResult(ServerResult serverResult) {
		this.serverResult = serverResult;
	}
	
}
