/*
 * Stores user account state in the SQLite table t_user_info through BaseDao and reads it back as
 * UserInfo objects.
 */
package com.weltevio.fundqa.logic.db.dao;

import cn.evledex.common.database.manager.BaseDao;

import com.weltevio.fundqa.logic.db.model.UserInfo;

import java.util.List;

public class UserInfoDao extends BaseDao<UserInfo, Long> {
    private static final String TABLE_NAME="t_user_info";

    private static final String CREATE_TABLE="create table if not exists "+TABLE_NAME+"("
            +"id integer primary key autoincrement,"
            +"user_id text not null,"
            +"card_stat int,"
            +"new_accnum text,"
            +"money text,"
            +"peraccstate text,"
            +"jiaocunNums int,"
            +"tiquNums int,"
            +"daikuanNums int)";

    @Override
    protected String getCreateTableSql() {
        return CREATE_TABLE;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }


    /**
     * No filter is applied despite the name: the first row of the whole table is returned, or null
     * when the table is empty.
     */
    public UserInfo findUserInfoByUserId(){
        UserInfo userInfo=null;
        String querySql="select * from "+getTableName();
        List<UserInfo> userInfoList = query(querySql, null, UserInfo.class);
        if(null!=userInfoList && userInfoList.size()>0){
            userInfo=userInfoList.get(0);
        }
        return userInfo;
    }

}
