/*
 * Question categories, sent as the integer codes 1, 2 and 3 through getValue.
 */
package com.weltevio.fundqa.logic.common.value;

/**
 * 问题类型
 */
public enum QuestionType {
	jiaocun(1),/*缴存*/
	tiqu(2),/*提取*/
	daikuan(3),/*贷款*/
	;

	private int value;

	QuestionType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
