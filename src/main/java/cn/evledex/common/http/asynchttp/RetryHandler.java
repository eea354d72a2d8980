/*
 * Decides, for the Apache HTTP client, whether a request that failed with an IOException is sent
 * again. retryRequest first checks the attempt count, then matches the exception against two
 * static sets of exception classes through isInstanceOfAny, and then refuses any POST. On a yes it
 * blocks the calling thread for 1500 ms before returning.
 */
package cn.evledex.common.http.asynchttp;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
	private final int maxRetries;
	/**
	 * Pause in milliseconds, taken with SystemClock.sleep on the thread that calls retryRequest.
	 */
	private static final int retryDelay = 1500;

    //可以重试的异常类型
    private static HashSet<Class<?>> retryableExceptions = new HashSet<Class<?>>();
    //不可以重试的异常类型
    private static HashSet<Class<?>> nonRetryableExceptions = new HashSet<Class<?>>();

    /**
     * 初始化可重试与不可重试的异常集合
     */
    static {
        // 请求间断后，重试
    	retryableExceptions.add(NoHttpResponseException.class);
    	retryableExceptions.add(UnknownHostException.class);
    	retryableExceptions.add(SocketException.class);

        // 中断异常及SSL异常，不重试
        nonRetryableExceptions.add(InterruptedIOException.class);
        nonRetryableExceptions.add(SSLException.class);
    }

    public RetryHandler() {
        this.maxRetries = 3;
    }

	/**
	 * Matches by isInstance, so subclasses count too: a ConnectException is caught by the
	 * SocketException entry. An empty set gives false.
	 */
	private static boolean isInstanceOfAny(
            HashSet<Class<?>> classes, Throwable exception) {
		boolean ret = false;
		Iterator<Class<?>> iter = classes.iterator();
        while (iter.hasNext()) {
            Class<?> clazz = iter.next();
            if (clazz.isInstance(exception)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		boolean retry = false;
		Boolean reqSent = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		boolean sent = reqSent != null && reqSent;

		//如果可重试次数大于最大次数，则不重试
        if (executionCount > maxRetries) {
        	// An executionCount of 1 to 3 goes on to the checks below, while 4 or more stops here.
        	retry = false;
        }else if (isInstanceOfAny(nonRetryableExceptions, exception)) {
            //是否是不可重试的异常
            retry = false;
        } else if (isInstanceOfAny(retryableExceptions, exception)) {
            //是否是可重试的异常
            retry = true;
        } else if (!sent) {
            // Any other IOException is retried whether or not the request was sent.
            retry = true;
        } else {
            retry = true;
        }

        //POST请求不重试
        if (retry) {
            // Reads the request from the context and compares its method with "POST"
            // case-sensitively, so a POST that passed every check above is still refused.
            retry = !((HttpUriRequest) context.getAttribute(
            		ExecutionContext.HTTP_REQUEST)).getMethod().equals("POST");
        }

        if (retry) {
        	//如果可以重试就等待1500毫秒后再重试
        	SystemClock.sleep(retryDelay);
		} else {
			//不在重试的情况打印异常
			exception.printStackTrace();
		}

        return retry;
	}

}
