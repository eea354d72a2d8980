/*
 * Response model for a user's app state: three counts, card state, personal account state and
 * balance, plus a ServerResult. Its names match UserInfo's fields, but defaults and the money type
 * differ, so copying into UserInfo needs the conversions noted on those fields.
 */
package com.weltevio.fundqa.logic.http.model.response;

import cn.evledex.common.http.asynchttp.model.BaseResponse;

import com.weltevio.fundqa.logic.http.model.vo.ServerResult;

public class GetAppStatesRsp extends BaseResponse<GetAppStatesRsp> {
    private static final long serialVersionUID = 1L;
    private String userId=null;
    /**
     * Counts start at 0 here but at -1 in UserInfo, so an unset count reads as zero.
     */
    private int jiaocunNums = 0;
    private int tiquNums = 0;
    private int daikuanNums = 0;
    private int cardstat = -1;
    /**
     * No initializer, so it is null until set; UserInfo defaults it to a fixed text.
     */
    private String peraccstate;
    /**
     * A float, whereas UserInfo and GetAccountInfoRsp keep money as a String, so moving it between
     * them needs an explicit conversion and formatting choice.
     */
    private float money = 0f;
    
    
    private ServerResult serverResult = null;
    
    
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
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
    public int getCardstat() {
        return cardstat;
    }
    public void setCardstat(int cardstat) {
        this.cardstat = cardstat;
    }
    public float getMoney() {
        return money;
    }
    public void setMoney(float money) {
        this.money = money;
    }
    public String getPeraccstate() {
        return peraccstate;
    }
    public void setPeraccstate(String peraccstate) {
        this.peraccstate = peraccstate;
    }
    public ServerResult getServerResult() {
        return serverResult;
    }
    public void setServerResult(ServerResult serverResult) {
        this.serverResult = serverResult;
    }

}
