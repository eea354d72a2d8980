/*
 * Row model for t_question, where @DbFields binds each field to the matching column of
 * QuestionDao's schema and id is flagged auto-increment. Status values are plain ints that
 * QuestionDao compares to 1 and 0, and ask, reply and favorite times are held as longs.
 */
package com.weltevio.fundqa.logic.db.model;

import cn.evledex.common.database.annotations.DbFields;

import com.weltevio.fundqa.service.base.BaseEntity;

public class Question extends BaseEntity<Question> {
	private static final long serialVersionUID = 1L;
	/**
	 * Left at 0 on new objects; the column is an autoincrement primary key.
	 */
	@DbFields(autoIncrement = "true")
    private int id = 0;

    /**
     * Key for QuestionDao lookups and updates; stays null until set.
     */
    @DbFields(columnName = "question_id")
    private String questionId = null;

    /**
     * Carries no annotation; its name already equals the title column.
     */
    private String title = null;

    @DbFields(columnName = "ask_name")
    private String askName = null;

    @DbFields(columnName = "ask_content")
    private String askContent = null;

    @DbFields(columnName = "ask_time")
    private long askTime = 0;

    @DbFields(columnName = "reply_time")
    private long replyTime = 0;

    /**
     * Compared to the userid argument of getMyAskQuestions.
     */
    @DbFields(columnName = "ask_user_id")
    private String askUserId = null;

    @DbFields(columnName = "reply_content")
    private String replyContent = null;

    @DbFields(columnName = "question_type")
    private int questionType = 0;

    /**
     * getUnAnsweredQuestions selects rows where this is 0, so with the default 0 a new question
     * counts as unanswered until it is set to another value.
     */
    @DbFields(columnName = "is_replyed")
    private int isReplyed = 0;

    @DbFields(columnName = "is_valid")
    private int isValid = 0;
    
    /**
     * Only 1 is matched by the favorite queries, so any other value, including the default, keeps
     * the question out of getFavQuestions and getFavQuestionByQid.
     */
    @DbFields(columnName = "is_faved")
    private int isFaved = 0;  // 0:not faved , 1:faved
    
    @DbFields(columnName = "fav_time")
    private long favTime =0;
    
    
    
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAskName() {
		return askName;
	}

	public void setAskName(String askName) {
		this.askName = askName;
	}

	public String getAskContent() {
		return askContent;
	}

	public void setAskContent(String askContent) {
		this.askContent = askContent;
	}

	public long getAskTime() {
		return askTime;
	}

	public void setAskTime(long askTime) {
		this.askTime = askTime;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

	public String getAskUserId() {
		return askUserId;
	}

	public void setAskUserId(String askUserId) {
		this.askUserId = askUserId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public int getIsReplyed() {
		return isReplyed;
	}

	public void setIsReplyed(int isReplyed) {
		this.isReplyed = isReplyed;
	}

	public int getIsValid() {
		return isValid;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}

	public int getIsFaved() {
		return isFaved;
	}

	public void setIsFaved(int isFaved) {
		this.isFaved = isFaved;
	}

	public long getFavTime() {
		return favTime;
	}

	public void setFavTime(long favTime) {
		this.favTime = favTime;
	}
    
}
