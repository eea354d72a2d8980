/*
 * Maps the two transfer priorities to Java thread priority constants, returned by getValue.
 */
package cn.evledex.common.http.values;

/**
 * 传输优先级（取值为线程优先级）
 */
public enum Priority {
	normalPriority(Thread.NORM_PRIORITY),
	maxPriority(Thread.MAX_PRIORITY);

	private final int value;

	Priority(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
