/*
 * Callback for getVerifyCode: receives the verify-code URL, or an error code and message.
 */
package com.weltevio.fundqa.logic.questions.interfaces;

public interface IGetQuestionVerifyCodeListener {

	public void onCallBackFail(int errorCode, String errorMsg);
	public void onCallBackSuc(String verifyCodeUrl);
	
}
