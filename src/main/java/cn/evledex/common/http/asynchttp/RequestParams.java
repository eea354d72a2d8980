/*
 * Collects request parameters in insertion order and splits them between the query string and a
 * UTF-8 form body. It also carries the response handler for the request. RequestThread appends
 * getParamString to the url and, for POST and PUT only, sends getEntity as the body. Subclasses
 * override getEntity to send JSON or a file instead.
 */
package cn.evledex.common.http.asynchttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数：put的参数拼接在url后，putFormParam的参数作为表单内容（UTF-8）
 */
public class RequestParams {

	/**
	 * Insertion order is kept; putting an existing key replaces its value but keeps its first
	 * position.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	private final Map<String, String> formParams = new LinkedHashMap<String, String>();

	/**
	 * Set by the caller, so that subclasses such as UploadRequestParams can reach the handler
	 * while they build the body.
	 */
	private AsyncHttpResponseHandler responseHandler = null;

	/**
	 * 添加url参数
	 */
	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	/**
	 * 添加表单参数
	 */
	public void putFormParam(String key, String value) {
		formParams.put(key, value);
	}

	/**
	 * @return 请求内容，没有表单参数时为null
	 */
	public HttpEntity getEntity() {
		// Builds a new entity on each call. For GET and DELETE, RequestThread never calls this.
		return formParams.isEmpty() ? null : new UrlEncodedFormEntity(toPairs(formParams), Consts.UTF_8);
	}

	/**
	 * @return 编码后的url参数，如a=1&b=2
	 */
	String getParamString() {
		// For example, put("a","1") and put("q","x y") give a=1&q=x+y. No parameters give an empty
		// string, which RequestThread treats as no query.
		return URLEncodedUtils.format(toPairs(urlParams), Consts.UTF_8);
	}

	public AsyncHttpResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public void setResponseHandler(AsyncHttpResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	private static List<NameValuePair> toPairs(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		return pairs;
	}
}
