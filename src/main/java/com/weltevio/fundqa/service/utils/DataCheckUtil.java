/*
 * Turns network and data error codes from FundQAExceptionCode into Chinese messages for the user,
 * with the code appended in brackets. Any code not listed returns null. httpResponseDataCheck
 * returns defaultExceptionCode (-1) for every input.
 */
package com.weltevio.fundqa.service.utils;

import com.weltevio.fundqa.service.exception.FundQAExceptionCode;

/**
 * 检测错误码是否有误
 */
public class DataCheckUtil {
	// 对错误码进行检测并转化为中文提示语句返回，失败返回null
	public static String errorCodeCheck(int errorCode) {
		String errorMsg = null;
	    // Codes are compared through getErrorCode() rather than literals, so a match follows the
	    // enum's values.
	    if(errorCode == FundQAExceptionCode.httpRequestException.getErrorCode()){
	    	errorMsg = "无法连接网络";
	    } else if(errorCode == FundQAExceptionCode.httpResponseException.getErrorCode()){
	    	errorMsg = "返回数据错误";
	    } else if(errorCode == FundQAExceptionCode.unknownHostException.getErrorCode()){
	    	errorMsg = "无法连接到服务器";
	    } else if(errorCode == FundQAExceptionCode.httpSocketException.getErrorCode()){
	    	errorMsg = "网络异常";
	    } else if(errorCode == FundQAExceptionCode.socketTimeoutException.getErrorCode()){
	    	errorMsg = "网络异常";
	    } 
	    else if(errorCode == FundQAExceptionCode.invalidJsonString.getErrorCode()){
	    	errorMsg = "返回数据错误";
	    } 
	    // Example: code 9 maps to 网络异常 and is returned as 网络异常[9], while code 0 matches nothing
	    // and returns null.
	    if(errorMsg != null && !"".equals(errorMsg)){
            errorMsg += "["+errorCode+"]";
        }
		return errorMsg;
	}
	
	public static int httpResponseDataCheck(String codeMsg) {
		int errorCode = FundQAExceptionCode.defaultExceptionCode.getErrorCode();
		if(codeMsg != null && "".equals(codeMsg)) {
		}
		return errorCode;
	}
	
}
