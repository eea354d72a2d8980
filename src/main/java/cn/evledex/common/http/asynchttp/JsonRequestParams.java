/*
 * Replaces the form body of RequestParams with the Gson JSON of one object. Url parameters added
 * with put still go into the query string.
 */
package cn.evledex.common.http.asynchttp;

import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * Json请求参数：请求对象经Gson转为Json作为请求内容（UTF-8）
 * @param <T> 请求对象类型
 */
public class JsonRequestParams<T> extends RequestParams {

	private T requestObject = null;

	public void setRequestObject(T requestObject) {
		this.requestObject = requestObject;
	}

	@Override
	public HttpEntity getEntity() {
		// A null request object serializes to the text null. Form parameters added with
		// putFormParam are not sent.
		return new StringEntity(new Gson().toJson(requestObject), ContentType.APPLICATION_JSON);
	}
}
