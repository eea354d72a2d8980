/*
 * Builds server URLs for the question service. The root is the release or debug server from the
 * app's metadata, chosen by MetaDataUtil.isRelease. Each endpoint constant is a service.do path
 * whose func query parameter selects the operation, and getFullUrl joins root and path, adding or
 * dropping a slash at the seam.
 */
package com.weltevio.fundqa.logic.http.utils;

import android.content.Context;

import com.weltevio.fundqa.service.utils.MetaDataUtil;

public class HttpApiUtil {

	public static final int REQUEST_PAGENUM = 20;
	
	public static final int COMEFROM = 1;
	
	public static final String URL_SERVICE_GET_VERIFY_CODE = "/service.do?func=getVerifycode";
	public static final String URL_SERVICE_GET_QUESTION_LIST = "/service.do?func=getQuestionList";
	public static final String URL_SERVICE_BROWSER_QUESTION = "/service.do?func=browserQuestion";
	public static final String URL_SERVICE_FAV_QUESTION = "/service.do?func=favQuestion";
	public static final String URL_SERVICE_ASK_QUESTION = "/service.do?func=askQuestion";
	public static final String URL_SERVICE_SEARCH_RECORD = "/service.do?func=searchRecord";
	public static final String URL_SERVICE_GET_QUESTION_VERIFY_CODE = "/service.do?func=getQuestionVerifycode";
	public static final String URL_SERVICE_GET_ACCOUNT_INFO = "/service.do?func=getAccountInfo";
	public static final String URL_SERVICE_FEEDBACK = "/service.do?func=feedback";
	public static final String URL_SERVICE_GET_APP_STATE = "/service.do?func=getAppStates";
	
	public static String getApiRootUrl(Context context){
		if(MetaDataUtil.isRelease(context)){
			return MetaDataUtil.getReleaseServer(context);
		}else{
			return MetaDataUtil.getDebugServer(context);
		}
	}
	
	/**
	 * 获得完整的url
	 */
	public static String getFullUrl(Context context, String urlSuffix){
		String baseUrl = getApiRootUrl(context);
		baseUrl = baseUrl == null || baseUrl == "/" ? "" : baseUrl;
		urlSuffix = urlSuffix == null || urlSuffix == "/" ? "" : urlSuffix;
		String fulllUrl = baseUrl + urlSuffix;
		
		if(baseUrl.length() != 0 && urlSuffix.length() != 0){
			if(baseUrl.lastIndexOf("/") != baseUrl.length() - 1 && urlSuffix.indexOf("/") != 0){
				fulllUrl = baseUrl + "/" + urlSuffix;
			}else if(baseUrl.lastIndexOf("/") == baseUrl.length() - 1 && urlSuffix.indexOf("/") == 0 && urlSuffix.length() > 1){
				fulllUrl = baseUrl + urlSuffix.substring(1);
			}
		}
		
		return fulllUrl;
	}
	
}
