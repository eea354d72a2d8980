package com.weltevio.fundqa.logic.account.interfaces;

import android.content.Context;

import cn.evledex.common.http.asynchttp.interfaces.IBaseListener;

import com.weltevio.fundqa.logic.db.model.UserInfo;

/**
 * 
 * Account 服务的接口类
 * 
 */
public interface IAccountManager 
{
	/**
	 * 获取验证码
	 * @param context
	 * @param getVerifycodeListener
	 */
	public void getVerifycode(Context context, IGetVerifyCodeListener getVerifycodeListener);
	
	/**
	 * 获取个人账户信息
	 * @param context
	 * @param accnum
	 * @param certinum
	 * @param qryflag
	 * @param verifycode
	 * @param getAccountInfoListener
	 */
	public void getAccountInfo(Context context, String accnum, String certinum, int qryflag, String verifycode, IGetAccountInfoListener getAccountInfoListener);
	
	/**
	 * 初始化应用状态信息
	 * @param context
	 */
	public void initData(Context context, IBaseListener iBaseListener);
	
	/**
	 * 从本地数据库获取用户信息
	 * @param context
	 * @return
	 */
	public UserInfo getUserInfo(Context context);
}
