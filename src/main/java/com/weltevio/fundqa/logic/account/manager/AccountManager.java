/*
 * Sends three JSON requests to the server (verify code, account info and app state) and reads the
 * stored user record from the local database. Each request method builds a request object, sets
 * its device id from PackageUtil.getLocalMacAddress, gets its URL from HttpApiUtil and passes both
 * to AsyncHttpUtil along with an anonymous listener. That listener reports a response whose server
 * result code equals ResultCode.success as a success. Any other response becomes a failure with a
 * FundQAExceptionCode, and transport failures pass on the raw status and message. The DAO field is
 * created on first use and is shared by getUserInfo and the initData callback.
 */
package com.weltevio.fundqa.logic.account.manager;

import android.content.Context;

import cn.evledex.common.database.DaoManagerFactory;
import cn.evledex.common.http.asynchttp.AsyncHttpUtil;
import cn.evledex.common.http.asynchttp.interfaces.IBaseListener;
import cn.evledex.common.http.asynchttp.interfaces.ISimpleJsonRequestListener;

import com.weltevio.fundqa.logic.account.interfaces.IAccountManager;
import com.weltevio.fundqa.logic.account.interfaces.IGetAccountInfoListener;
import com.weltevio.fundqa.logic.account.interfaces.IGetVerifyCodeListener;
import com.weltevio.fundqa.logic.common.BaseConfig;
import com.weltevio.fundqa.logic.common.value.ResultCode;
import com.weltevio.fundqa.logic.db.dao.UserInfoDao;
import com.weltevio.fundqa.logic.db.model.UserInfo;
import com.weltevio.fundqa.logic.http.model.request.BaseReq;
import com.weltevio.fundqa.logic.http.model.request.GetAccountInfoReq;
import com.weltevio.fundqa.logic.http.model.request.GetAppStatesReq;
import com.weltevio.fundqa.logic.http.model.response.GetAccountInfoRsp;
import com.weltevio.fundqa.logic.http.model.response.GetAppStatesRsp;
import com.weltevio.fundqa.logic.http.model.response.GetVerifyCodeRsp;
import com.weltevio.fundqa.logic.http.utils.HttpApiUtil;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.exception.FundQAExceptionCode;
import com.weltevio.fundqa.service.utils.PackageUtil;

/**
 * @category Account 的接口实现类
 */
public class AccountManager implements IAccountManager 
{
	/**
	 * Null until checkDB runs; the initData success callback uses it directly, relying on
	 * initData's earlier getUserInfo call to have set it.
	 */
	private UserInfoDao userInfoDao = null;
	
	/**
	 * Creates the DAO only once, against BaseConfig.DATABASE_PATH as it stands on that first call,
	 * so the path must already be set, as the application's onCreate does.
	 */
	private void checkDB()
	{
		if(userInfoDao == null)
		{
			userInfoDao = DaoManagerFactory.getDaoManager(BaseConfig.DATABASE_PATH).getDataHelper(
					UserInfoDao.class, UserInfo.class);
		}
	}

	/**
	 * @category 获取验证码
	 */
	@Override
	public void getVerifycode(Context context, final IGetVerifyCodeListener listener) 
	{
		BaseReq baseRequest = new BaseReq();
		baseRequest.setDeviceId(PackageUtil.getLocalMacAddress(context));
		String getVerifyCodeUrl =  HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_GET_VERIFY_CODE);
		AsyncHttpUtil.simpleJsonRequest(context, getVerifyCodeUrl, baseRequest, GetVerifyCodeRsp.class, new ISimpleJsonRequestListener<GetVerifyCodeRsp>() 
		{
			
			@Override
			public void onStart() 
			{
				
			}

			@Override
			public void onSuccess(GetVerifyCodeRsp response) 
			{
				if(response != null && response.getServerResult() != null && response.getServerResult().getResultCode() == ResultCode.success.getValue())
				{
					if(listener != null)
					{
						listener.onCallbackSuc(response.getQryflag(), response.getVerifyCodeData());
					}
				}
				else
				{
					// A null response, or one without a server result, reaches neither callback,
					// so in that case the listener is never called back.
					if(listener != null && response != null && response.getServerResult() != null)
					{
						listener.onCallbackFail(FundQAExceptionCode.defaultExceptionCode.getErrorCode(), response.getServerResult().getResultMessage());
					}
				}
			}

			@Override
			public void onFailed(int statusCode, String errrorMsg) 
			{
				if(listener != null)
				{
					// statusCode is the transport status rather than a FundQAExceptionCode, so the
					// same parameter carries two kinds of code.
					listener.onCallbackFail(statusCode, errrorMsg);
				}
			}
		});
	}

	/**
	 * @category 获取个人账户信息
	 */
	@Override
	public void getAccountInfo(Context context, String accnum, String certinum, int qryflag, String verifycode, final IGetAccountInfoListener listener) 
	{
		GetAccountInfoReq getAccountInfoReq = new GetAccountInfoReq();
		getAccountInfoReq.setAccnum(accnum);
		getAccountInfoReq.setCertinum(certinum);
		getAccountInfoReq.setQryflag(qryflag);
		getAccountInfoReq.setVerifycode(verifycode);
		getAccountInfoReq.setDeviceId(PackageUtil.getLocalMacAddress(context));
		// GlobleInfo.userInfo must be set before this call; if it is null, this line throws before
		// any request is sent.
		getAccountInfoReq.setUserId(GlobleInfo.userInfo.getUserId());
		String getAccountInfoUrl =  HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_GET_ACCOUNT_INFO);
		AsyncHttpUtil.simpleJsonRequest(context, getAccountInfoUrl, getAccountInfoReq, GetAccountInfoRsp.class, new ISimpleJsonRequestListener<GetAccountInfoRsp>() 
		{
			
			@Override
			public void onStart() 
			{
				
			}

			@Override
			public void onSuccess(GetAccountInfoRsp response) 
			{
				if(response != null && response.getServerResult() != null && response.getServerResult().getResultCode() == ResultCode.success.getValue())
				{
					if(listener != null)
					{
						float money = 0;
						// A missing or empty money string gives 0. Otherwise the trimmed text is
						// parsed, so " 12.5 " becomes 12.5f, and text that is not a number makes
						// parseFloat throw inside this callback.
						if(response.getMoney() != null && !"".equals(response.getMoney()))
						{
							money = Float.parseFloat(response.getMoney().trim());
						}
						
						listener.onCallbackSuc(response.getNewaccnum(), money, response.getPeraccstate());
					}
				}
				else
				{
					if(listener != null && response != null && response.getServerResult() != null)
					{
						// Only a verify-code error gets its own code (verifyError); every other
						// server failure maps to the default code.
						if(response.getServerResult().getResultCode() == ResultCode.verifyCodeError.getValue())
						{
							listener.onCallbackFail(FundQAExceptionCode.verifyError.getErrorCode(), response.getServerResult().getResultMessage());
						}
						else
						{
							listener.onCallbackFail(FundQAExceptionCode.defaultExceptionCode.getErrorCode(), response.getServerResult().getResultMessage());
						}
					}
				}
			}

			@Override
			public void onFailed(int statusCode, String errrorMsg) 
			{
				if(listener != null)
				{
					listener.onCallbackFail(statusCode, errrorMsg);
				}
			}
		});
	}

	/**
	 * 获取用户需要知道的基本应用状态信息
	 */
	@Override
	public void initData(Context context, final IBaseListener listener) 
	{
		GetAppStatesReq getAppStatesReq = new GetAppStatesReq();
		getAppStatesReq.setDeviceId(PackageUtil.getLocalMacAddress(context));
		// Besides supplying the user id, this call runs checkDB, which the success callback needs
		// because it uses userInfoDao directly.
		UserInfo userInfo = getUserInfo(context);
		if(userInfo != null)
		{
			getAppStatesReq.setUserId(userInfo.getUserId());
		}
		
		String getAppStatesUrl =  HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_GET_APP_STATE);
		AsyncHttpUtil.simpleJsonRequest(context, getAppStatesUrl, getAppStatesReq, GetAppStatesRsp.class, new ISimpleJsonRequestListener<GetAppStatesRsp>() 
		{

			@Override
			public void onStart() 
			{
				
			}

			@Override
			public void onSuccess(GetAppStatesRsp response) 
			{
				if(response != null && response.getServerResult() != null && response.getServerResult().getResultCode() == ResultCode.success.getValue())
				{
					// The database update sits inside this check, so nothing is stored when the
					// listener is null.
					if(listener != null)
					{
						// A stored record is reused with its existing id; only a newly created
						// record takes the user id from the response, and only when the response
						// has one.
						UserInfo userInfo = userInfoDao.findUserInfoByUserId();
						if(userInfo == null)
						{
							userInfo = new UserInfo();
							if(response.getUserId() != null)
								userInfo.setUserId(response.getUserId());
						}
						userInfo.setCardstat(response.getCardstat());
						userInfo.setDaikuanNums(response.getDaikuanNums());
						userInfo.setJiaocunNums(response.getJiaocunNums());
						userInfo.setMoney(String.valueOf(response.getMoney()));
						userInfo.setTiquNums(response.getTiquNums());
						
						// Saves the updated record before the listener receives the raw response.
						userInfoDao.insert(userInfo);
						
						listener.onSuccess(response);
					}
				}
				else
				{
					if(listener != null && response != null && response.getServerResult() != null)
					{
						listener.onFailed(FundQAExceptionCode.defaultExceptionCode.getErrorCode(), response.getServerResult().getResultMessage());
					}
				}
			}

			@Override
			public void onFailed(int statusCode, String errrorMsg) 
			{
				if(listener != null)
				{
					listener.onFailed(statusCode, errrorMsg);
				}
			}
		});
	}

	/**
	 * initData treats a null result from here as meaning no user is stored yet.
	 */
	@Override
	public UserInfo getUserInfo(Context context) 
	{
		checkDB();
		return userInfoDao.findUserInfoByUserId();
	}

}
