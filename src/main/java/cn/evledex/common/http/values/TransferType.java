/*
 * Transfer kinds with fixed integer codes: download is 1 and upload is 2.
 */
package cn.evledex.common.http.values;

/**
 * 传输类型
 */
public enum TransferType {
	/** 下载 */
	download(1),
	/** 上传 */
	upload(2);

	private final int value;

	TransferType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
