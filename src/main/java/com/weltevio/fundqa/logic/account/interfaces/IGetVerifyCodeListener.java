package com.weltevio.fundqa.logic.account.interfaces;

/**
 * 获取验证码接口
 */
public interface IGetVerifyCodeListener 
{
	/**
	 * 获取验证码回调 
	 * @param qryflag
	 * @param verifyCodeData
	 */
	public void onCallbackSuc(int qryflag, String verifyCodeData);
	
	/**
	 * @param errrorCode
	 * @param serverResultMsg
	 */
	public void onCallbackFail(int errrorCode, String serverResultMsg);
}
