package cn.evledex.common.http.values;

/**
 * 传输状态
 */
public enum TransferStatus {
	/** 准备 */
	ready(0),
	/** 传输中 */
	working(1),
	/** 暂停 */
	pause(2),
	/** 取消 */
	cancel(3),
	/** 成功 */
	success(4),
	/** 失败 */
	fail(5);

	private final int value;

	TransferStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
