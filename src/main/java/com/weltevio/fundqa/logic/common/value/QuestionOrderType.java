/*
 * Sort orders for the question list. date, with code 1, is the only one.
 */
package com.weltevio.fundqa.logic.common.value;

/**
 * 问题列表排序方式
 */
public enum QuestionOrderType {
	date(1),/*按时间*/
	;

	private int value;

	QuestionOrderType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
