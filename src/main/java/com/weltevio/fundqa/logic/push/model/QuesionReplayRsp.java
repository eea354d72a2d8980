/*
 * Push payload describing a question and its reply, parsed from JSON by Gson in
 * QuestionsManager.questionReplayed. Its fields match QuestionItem, and that method copies them
 * onto a stored Question: the id picks which record to update or insert, and the string times
 * become epoch milliseconds.
 */
package com.weltevio.fundqa.logic.push.model;

public class QuesionReplayRsp extends BasePushRsp {

	private static final long serialVersionUID = 1L;

	/**
	 * Compared with stored question ids; no match makes questionReplayed insert a new record.
	 */
	private String id = null;
	private String title = null;
	private String askName = null;
	private String askContent = null;
	/**
	 * Only read when inserting a new record; a null value is stored as 0.
	 */
	private String askTime = null;
	/**
	 * Null is stored as 0; otherwise it is parsed by DateUtil.getDefaultDateByParse with no catch
	 * around the call.
	 */
	private String replyTime = null;
	private String askUserId = null;
	private String replyContent = null;
	private int questionType = 0;
	private int isReplyed = 0;
	private int isValid = 0;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getAskTime() {
		return askTime;
	}
	public void setAskTime(String askTime) {
		this.askTime = askTime;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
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
	
	
}
