/*
 * Account lookup request. Besides the base fields, it carries the fund account number, the ID card
 * number, a query mode flag, a verification code and a user id.
 */
package com.weltevio.fundqa.logic.http.model.request;

/**
 * 查询个人账户信息: 公积金账号,身份证号,查询方式,验证码
 */
public class GetAccountInfoReq extends BaseReq {
	private static final long serialVersionUID = 1L;
	private String accnum = null;
	private String certinum = null;
	/**
	 * Stays 0 until set, and the setter accepts any int.
	 */
	private int qryflag = 0;
	private String verifycode = null;
	private String userId = null;

	public void setAccnum(String accnum) {
		this.accnum = accnum;
	}

	public void setCertinum(String certinum) {
		this.certinum = certinum;
	}

	public void setQryflag(int qryflag) {
		this.qryflag = qryflag;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
