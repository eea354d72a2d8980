/*
 * Request parameters whose body is one string sent as it is: getEntity wraps requestStr in a UTF-8
 * StringEntity each time it is called.
 */
package cn.evledex.common.http.asynchttp;

import java.io.UnsupportedEncodingException;

import cn.evledex.common.http.util.LogUtil;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class SimplePostRequestParams extends RequestParams {

    private static final String TAG = "SimpleRequestParams";
    protected String requestStr = null;

    @Override
    public HttpEntity getEntity() {
        LogUtil.info(TAG,requestStr);
        StringEntity entity = null;
        try {
            entity = new StringEntity(requestStr,"UTF-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public void setRequestStr(String requestStr) {
        this.requestStr = requestStr;
    }
}
