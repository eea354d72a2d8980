/*
 * Contract for question features, mixing asynchronous server calls (listing, browsing,
 * favouriting, search records, verify codes, asking) with synchronous reads and writes of Question
 * records in the local database. Results of server calls arrive through listeners, while database
 * methods return records or the int result of the underlying write.
 */
package com.weltevio.fundqa.logic.questions.interfaces;

import android.content.Context;

import cn.evledex.common.http.asynchttp.interfaces.IBaseListener;

import com.weltevio.fundqa.logic.db.model.Question;

import java.util.List;

public interface IQuestionsManager {

	public void getQuestionsList(Context context, String searchKey, int questionType, int pageNum, int pageSize, int orderType, IGetQuestionsListListener listener);
	public Question getQuestionByQid(String questionId);
	public Question getFavQuestionByQid(String questionId);
	public List<Question> getMyAskQuestions(String userId);
	public List<Question> getFavQuestions();
	public List<Question> getUnAnsweredQuestions();
	public int removeQuestion(Question question);
	public int addQuestion(Question questions);
	public int updateQuestion(Question question, String questionId);
	
	public void browserQuestion(Context context, String questionId);
	public void favQuestion(Context context, String questionId);
	
	public void searchRecord(Context context, String userId, String searchKey);
	
	public void getVerifyCode(Context context, String deviceId, IGetQuestionVerifyCodeListener listener);
	public void askQuestion(Context context, int questionType, String userId, String userName, String phoneNumber, String email, String title, String content, String verifyCode, IBaseListener listener);
	
	/**
	 * Receives the raw JSON of a reply push; the implementation stores the question and shows a
	 * notification.
	 */
	public void questionReplayed(Context context, String resposneJson);
	
}
