package cn.evledex.common.http.asynchttp;

import android.content.Context;

import cn.evledex.common.http.asynchttp.interfaces.ISimpleHttpRequestListener;
import cn.evledex.common.http.asynchttp.interfaces.ISimpleJsonRequestListener;
import cn.evledex.common.http.asynchttp.model.BaseResponse;
import cn.evledex.common.http.filetransfer.FileTransferFactory;
import cn.evledex.common.http.filetransfer.interfaces.IDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IUploadListener;
import cn.evledex.common.http.values.Priority;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 功能：异步请求的公共方法，其他地方不要直接new AsyncHttpRequest()，请使用这里的simple***方法
 */
public class AsyncHttpUtil {
	
	/**
	 * 简单的http get请求
	 * 
	 * @param context
	 * @param url
	 * @param listener
	 * @return AsyncHttpRequest
	 */
	public static AsyncHttpRequest simpleHttpRequest(Context context, String url, ISimpleHttpRequestListener listener) {
		// A null params map means the request carries no query parameters.
		return simpleHttpRequest(context, url, null, listener);
	}
	
	/**
	 * 简单的http get请求,自带请求参数
	 * 
	 * @param context
	 * @param url
	 * @param params 请求参数
	 * @param listener
	 * @return AsyncHttpRequest
	 */
	public static AsyncHttpRequest simpleHttpRequest(Context context, String url, Map<String, String> params, ISimpleHttpRequestListener listener) {
		// A new request per call keeps extra headers and cookies from carrying over between calls.
		AsyncHttpRequest request = new AsyncHttpRequest();
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			Iterator<String> iterator = params.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				requestParams.put(key, params.get(key));
			}
		}
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(listener);
		// This is set before the request call, because executeRequest reads the priority when it
		// builds the thread.
		request.setPriority(1);
		request.getWithHandler(url, requestParams, handler);
		return request;
	}
	
	/**
	 * 简单的http post请求，自带表单参数
	 * 
	 * @param context
	 * @param url
	 * @param formParams
	 * @param listener
	 * @return AsyncHttpRequest
	 */
	public static AsyncHttpRequest simpleHttpFormRequest(Context context, String url, Map<String, String> formParams, ISimpleHttpRequestListener listener) {
		return simpleHttpFormRequest(context, url, null, formParams, listener);
	}
	
	/**
	 * 简单的http post请求，自带请求参数和表单参数
	 * 
	 * @param context
	 * @param url
	 * @param queryParams
	 * @param formParams
	 * @param listener
	 * @return AsyncHttpRequest
	 */
	public static AsyncHttpRequest simpleHttpFormRequest(Context context, String url, Map<String, String> queryParams, Map<String, String> formParams, ISimpleHttpRequestListener listener) {
		AsyncHttpRequest request = new AsyncHttpRequest();
		RequestParams requestParams = new RequestParams();
		if (queryParams != null) {
			Iterator<String> iterator = queryParams.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				requestParams.put(key, queryParams.get(key));
			}
		}
		
		if (formParams != null) {
			Iterator<String> iterator = formParams.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				// Form params go through putFormParam, while query params go through put. Which
				// map feeds which call decides where each value is sent.
				requestParams.putFormParam(key, formParams.get(key));
			}
		}
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(listener);
		request.setPriority(1);
		request.postWithHandler(url, requestParams, handler);
		return request;
	}
	
	
	/**
	 * 进行上传照片，文件请求
	 * 
	 * @param context
	 * @param url
	 * @param localPath 本地路径
	 * @param fileName
	 * @param iUploadListener
	 * @return 文件传输管理器返回的结果
	 */
	public static int simpleUploadRequest(Context context, String url, String localPath, String fileName, IUploadListener iUploadListener) {
		// The upload uses normal priority from Priority, not the value 1 used by the HTTP helpers
		// here.
		return FileTransferFactory.getFileTransferManager().simpleUpload(context, url, localPath, fileName, Priority.normalPriority.getValue(), iUploadListener);
	}
	
	/**
	 * 进行下载文件，文件请求
	 * 
	 * @param context
	 * @param url
	 * @param localPath 本地路径
	 * @param fileName
	 * @param iDownloadListener
	 * @return 文件传输管理器返回的结果
	 */
	public static  int simpleDownloadRequest(Context context, String url, String localPath, String fileName, IDownloadListener iDownloadListener) {
		return FileTransferFactory.getFileTransferManager().simpleDownload(context, url, localPath, fileName, Priority.normalPriority.getValue(), iDownloadListener);
	}
	
	/**
	 * 进行基于Json的异步请求
	 * 
	 * @param context
	 * @param url
	 * @param paramBase Json型参数
	 * @param model 返回的结果集模型
	 * @param listener 结果回调接收器
	 * @return AsyncHttpRequest
	 */
	public static <T extends Serializable, M extends BaseResponse<M>> AsyncHttpRequest simpleJsonRequest(Context context, String url, T paramBase, final Class<M> model, final ISimpleJsonRequestListener<M> listener) {
		return simpleJsonRequest(context, url, paramBase, model, listener, null, null);
	}
	
	/**
	 * 进行基于Json的异步请求
	 * 
	 * @param context
	 * @param url
	 * @param paramBase Json型参数
	 * @param model 返回的结果集模型
	 * @param listener 结果回调接收器
	 * @param queryParams 附加的请求参数
	 * @param extraParams 固定的附加参数，作为请求头发送
	 * @return AsyncHttpRequest
	 */
	public static <T extends Serializable, M extends BaseResponse<M>> AsyncHttpRequest simpleJsonRequest(Context context, String url, T paramBase, final Class<M> model, final ISimpleJsonRequestListener<M> listener, Map<String, String> queryParams, Map<String, String> extraParams) {
		AsyncHttpRequest request = new AsyncHttpRequest();
		JsonRequestParams<T> requestParams = new JsonRequestParams<T>();
		
		// The same handler is stored on the params and also passed to the request below.
		JsonHttpResponseHandler<M> responseHandler = new JsonHttpResponseHandler<M>(model, listener);
		requestParams.setRequestObject(paramBase);
		requestParams.setResponseHandler(responseHandler);
		
		if (queryParams != null) {
			Iterator<String> iterator = queryParams.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				requestParams.put(key, queryParams.get(key));
			}
		}
		
		if (extraParams != null) {
			Iterator<String> iterator = extraParams.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				// Extras must be added before the request is sent, because executeRequest merges
				// them into the headers at send time. Extras added later would miss this request.
				request.addParam(key, extraParams.get(key));
			}
		}
		request.setPriority(1);
		// The content type becomes the Content-Type header of this POST.
		request.postWithContentType(url, requestParams, "application/json", responseHandler);
		return request;
	}
	
	
	/**
	 * 简单的http post请求
	 * 
	 * @param context
	 * @param url
	 * @param listener
	 * @return AsyncHttpRequest
	 */
	public static <T extends Serializable> AsyncHttpRequest simplePostRequest(Context context, String url, String paramBase, ISimpleHttpRequestListener listener) {
		return simplePostRequest(context, url, paramBase, listener, null, null);
	}
	
	/**
	 * 简单的http post请求
	 * 
	 * @param context
	 * @param url
	 * @param paramBase 参数类
	 * @param listener
	 * @param queryParams 附加的请求参数
	 * @param extraParams 固定的附加参数，作为请求头发送
	 * @return AsyncHttpRequest
	 */
	public static <T extends Serializable> AsyncHttpRequest simplePostRequest(Context context, String url, String paramBase, ISimpleHttpRequestListener listener, Map<String, String> queryParams, Map<String, String> extraParams) {
		AsyncHttpRequest request = new AsyncHttpRequest();
		SimplePostRequestParams postParams = new SimplePostRequestParams();

		
		if (queryParams != null) {
			Iterator<String> iterator = queryParams.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				// The query params are added before the body string. Both are stored on the same
				// postParams object.
				postParams.put(key, queryParams.get(key));
			}
		}
		
		if (extraParams != null) {
			Iterator<String> iterator = extraParams.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				request.addParam(key, extraParams.get(key));
			}
		}
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(listener);
		postParams.setResponseHandler(handler);
		// The string is sent as it is. No JSON conversion is done on this path.
		postParams.setRequestStr(paramBase);
		request.setPriority(1);
		request.postWithHandler(url, postParams, handler);
		return request;
	}
}
