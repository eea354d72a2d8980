/*
 * Shared base of the request classes shown here. It adds no fields beyond BaseRequest.
 */
package com.weltevio.fundqa.logic.http.model.request;

import cn.evledex.common.http.asynchttp.model.BaseRequest;

/**
 * 请求参数基类,只带BaseRequest的设备号等字段,各接口请求在此基础上增加字段
 */
public class BaseReq extends BaseRequest<BaseReq> {
	private static final long serialVersionUID = 1L;
}
