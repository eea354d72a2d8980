/*
 * Serializable root for response models; it declares only the serialization version.
 */
package cn.evledex.common.http.asynchttp.model;

import java.io.Serializable;

/**
 * 返回结果父类.
 * @param <T>
 */
public class BaseResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;
}
