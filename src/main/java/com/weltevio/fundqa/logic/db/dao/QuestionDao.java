/*
 * Reads and updates question rows in the SQLite table t_question through BaseDao, which takes the
 * table name and create statement from the two overrides. Each finder builds a select with ?
 * placeholders, lets BaseDao.query map rows onto Question, and either returns the whole list or
 * keeps only its first row. Favorite and answered state are matched as the integers 1 and 0, so
 * rows are found only when those columns hold exactly these values.
 */
package com.weltevio.fundqa.logic.db.dao;

import cn.evledex.common.database.manager.BaseDao;

import com.weltevio.fundqa.logic.db.model.Question;
import com.weltevio.fundqa.service.utils.StringUtil;

import java.util.List;

public class QuestionDao extends BaseDao<Question, Long> {
    private static final String TABLE_NAME = "t_question";

    private static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + "("
            + "id integer primary key autoincrement," + "question_id text,"
            + "title text," + "ask_name text,"
            + "ask_content text," + "ask_time int,"
            + "reply_time int," + "ask_user_id text,"
            + "reply_content text," + "question_type int,"
            + "is_replyed int," + "is_valid int,"
            + "is_faved int," + "fav_time)";

    @Override
    protected String getCreateTableSql() {
        return CREATE_TABLE;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * 根据questionId查找问题详情
     * @param qid
     * @return
     */
    public Question getQuestionByQid(String qid){
        // question_id is not declared unique, so when several rows share it only the first
        // returned row is used; no match yields null.
        Question question=null;
        String querySql="select * from "+getTableName()+" where question_id=?";
        List<Question> questionList=query(querySql, new String[]{qid}, Question.class);
        if(null!=questionList && questionList.size()>0){
            question=questionList.get(0);
        }
        return question;
    }

    /**
     * 根据questionId查找问题详情,, 在被USER收藏的前提下
     * @param qid
     * @return
     */
    public Question getFavQuestionByQid(String qid){
        Question question=null;
        String querySql="select * from "+getTableName()+" where question_id=? and is_faved=1";
        List<Question> questionList=query(querySql, new String[]{qid}, Question.class);
        if(null!=questionList && questionList.size()>0){
            question=questionList.get(0);
        }
        return question;
    }

    /**
     * 根据userId查询该用户提问过的问题
     *
     * @param userid
     * @return
     */
    public List<Question> getMyAskQuestions(String userid) {
        // A null or empty userid returns null rather than an empty list, so callers must check for
        // null before iterating.
        if (StringUtil.isNullOrEmpty(userid)) {
            return null;
        }
        String querySql = "select * from " + getTableName() + " where ask_user_id=?";
        List<Question> questionList = query(querySql, new String[]{userid}, Question.class);
        return questionList;
    }

    /**
     * 获取所有被收藏的问题
     * @return
     */
    public List<Question> getFavQuestions(){
        String querySql = "select * from " + getTableName() + " where is_faved=1";
        // Null arguments are passed because the select has no placeholder.
        List<Question> questionList = query(querySql, null, Question.class);
        return questionList;
    }
    
    /**
     * 获取所有暂未回复的问题
     * @return
     */
    public List<Question> getUnAnsweredQuestions(){
        String querySql = "select * from " + getTableName() + " where is_replyed=0";
        List<Question> questionList = query(querySql, null, Question.class);
        return questionList;
    }

    /**
     * 根据questionId 更新问题详情
     * @return
     */
    public int updateQuestion(Question question, String qid){
        // The where clause matches every row with this question_id, not just one, since the column
        // is not unique.
        return this.update(question," question_id=? ", new String[]{qid});
    }
}
