package com.weltevio.fundqa.logic.account.interfaces;

/**
 * 获取个人账户信息接口
 */
public interface IGetAccountInfoListener {
	/**
	 * 获取账户信息回调
	 * 
	 * @param newaccnum
	 * @param money
	 * @param peraccstate
	 */
	public void onCallbackSuc(String newaccnum, float money, String peraccstate);
	
	/**
	 * @param errrorCode
	 * @param serverResultMsg
	 */
	public void onCallbackFail(int errrorCode, String serverResultMsg);
}
