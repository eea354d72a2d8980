package cn.evledex.common.http.asynchttp.model;

import com.weltevio.fundqa.service.base.BaseEntity;

/**
 * 请求参数父类.
 * @param <T>
 */
public class BaseRequest<T> extends BaseEntity<T> {
	/**
	 * Both fields stay null until set, and every request subclass inherits them.
	 */
	private static final long serialVersionUID = 1L;
	/** 磁盘类型 */
	private String diskType = null;
	/** 设备id */
	private String deviceId = null;

	/**
	 * 获取设备号.
	 * @return
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * 获取磁盘类型.
	 * @return
	 */
	public String getDiskType() {
		return diskType;
	}

	/**
	 * 设置设备号.
	 * @param deviceId 设备号
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 设置磁盘类型.
	 * @param diskType 磁盘类型
	 */
	public void setDiskType(String diskType) {
		this.diskType = diskType;
	}
}
