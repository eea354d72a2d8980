/*
 * Response model for account information, with a ServerResult beside the account fields. cardstat,
 * newaccnum, money and peraccstate have the same names and types as in UserInfo, so they can be
 * copied field by field.
 */
package com.weltevio.fundqa.logic.http.model.response;

import cn.evledex.common.http.asynchttp.model.BaseResponse;

import com.weltevio.fundqa.logic.http.model.vo.ServerResult;

public class GetAccountInfoRsp extends BaseResponse<GetAccountInfoRsp> {
	private static final long serialVersionUID = 1L;
	/**
	 * -1 when not set, the same default UserInfo uses.
	 */
	private int cardstat = -1;
	private String newaccnum = null;
	private String money = null;
	private ServerResult serverResult = null;
	/**
	 * Null when not set, while UserInfo starts this field with a fixed non-null text.
	 */
	private String peraccstate=null;
	
	public int getCardstat() {
		return cardstat;
	}
	public void setCardstat(int cardstat) {
		this.cardstat = cardstat;
	}
	public String getNewaccnum() {
		return newaccnum;
	}
	public void setNewaccnum(String newaccnum) {
		this.newaccnum = newaccnum;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public ServerResult getServerResult() {
		return serverResult;
	}
	public void setServerResult(ServerResult serverResult) {
		this.serverResult = serverResult;
	}
	public String getPeraccstate() {
		return peraccstate;
	}
	public void setPeraccstate(String peraccstate) {
		this.peraccstate = peraccstate;
	}
	
	
}
