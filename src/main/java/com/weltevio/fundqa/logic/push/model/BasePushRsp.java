/*
 * Serializable base for push payloads, holding a func string that subclasses such as
 * QuesionReplayRsp inherit.
 */
package com.weltevio.fundqa.logic.push.model;

import java.io.Serializable;

public class BasePushRsp implements Serializable {

	private static final long serialVersionUID = 1L;
	private String func = null;
	
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	
}
