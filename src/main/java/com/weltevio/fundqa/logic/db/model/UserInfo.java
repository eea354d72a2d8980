/*
 * Row model for t_user_info holding one user's account state; fields without @DbFields share their
 * column's exact name. Defaults mark unset values: -1 for card state and the three counts, null
 * for the other strings, and a fixed text for peraccstate.
 */
package com.weltevio.fundqa.logic.db.model;

import cn.evledex.common.database.annotations.DbFields;

import com.weltevio.fundqa.service.base.BaseEntity;

public class UserInfo extends BaseEntity<UserInfo>{
	private static final long serialVersionUID = 1L;
	@DbFields(autoIncrement = "true")
    private int id = 0;
	
	/**
	 * The user_id column is declared not null, so this must be set before a row is inserted.
	 */
	@DbFields(columnName = "user_id")
	private String userId = null;
	
	@DbFields(columnName = "card_stat")
	private int cardstat = -1;
	
	@DbFields(columnName = "new_accnum")
	private String newaccnum = null;
	
	/**
	 * Kept as text here, while GetAppStatesRsp carries money as a float, so copying between them
	 * needs a conversion.
	 */
	@DbFields(columnName = "money")
	private String money = null;
	
	private String peraccstate = "正常";

	/**
	 * Defaults to -1, whereas the matching counts in GetAppStatesRsp default to 0.
	 */
	private int jiaocunNums=-1;
	private int tiquNums=-1;
	private int daikuanNums=-1;
    
    
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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

	public String getPeraccstate() {
		return peraccstate;
	}

	public void setPeraccstate(String peraccstate) {
		this.peraccstate = peraccstate;
	}

	public int getJiaocunNums() {
		return jiaocunNums;
	}

	public void setJiaocunNums(int jiaocunNums) {
		this.jiaocunNums = jiaocunNums;
	}

	public int getTiquNums() {
		return tiquNums;
	}

	public void setTiquNums(int tiquNums) {
		this.tiquNums = tiquNums;
	}

	public int getDaikuanNums() {
		return daikuanNums;
	}

	public void setDaikuanNums(int daikuanNums) {
		this.daikuanNums = daikuanNums;
	}

}
