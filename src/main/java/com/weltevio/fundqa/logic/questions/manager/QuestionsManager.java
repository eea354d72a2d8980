/*
 * Implements IQuestionsManager by pairing HTTP calls with a local question table. Each network
 * method fills a request with the device id, posts it through AsyncHttpUtil.simpleJsonRequest to a
 * URL from HttpApiUtil.getFullUrl, and turns the server's result code into listener callbacks; the
 * browse, favourite and search-record calls pass no listener. Database methods first call checkDB
 * so the QuestionDao exists. Successful list fetches mark matching stored questions as replied,
 * successful asks insert the new question, and questionReplayed upserts a pushed question and then
 * posts a notification.
 */
package com.weltevio.fundqa.logic.questions.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.evledex.common.database.DaoManagerFactory;
import cn.evledex.common.http.asynchttp.AsyncHttpUtil;
import cn.evledex.common.http.asynchttp.interfaces.IBaseListener;
import cn.evledex.common.http.asynchttp.interfaces.ISimpleJsonRequestListener;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.common.BaseConfig;
import com.weltevio.fundqa.logic.common.value.ResultCode;
import com.weltevio.fundqa.logic.db.dao.QuestionDao;
import com.weltevio.fundqa.logic.db.model.Question;
import com.weltevio.fundqa.logic.http.model.request.AskQuestionReq;
import com.weltevio.fundqa.logic.http.model.request.BaseReq;
import com.weltevio.fundqa.logic.http.model.request.BrowserQuestionReq;
import com.weltevio.fundqa.logic.http.model.request.FavQuestionReq;
import com.weltevio.fundqa.logic.http.model.request.GetQuestionListReq;
import com.weltevio.fundqa.logic.http.model.request.SearchRecordReq;
import com.weltevio.fundqa.logic.http.model.response.AskQuestionRsp;
import com.weltevio.fundqa.logic.http.model.response.BaseRsp;
import com.weltevio.fundqa.logic.http.model.response.GetQuestionListRsp;
import com.weltevio.fundqa.logic.http.model.response.GetVerifyCodeUrlRsp;
import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;
import com.weltevio.fundqa.logic.http.utils.HttpApiUtil;
import com.weltevio.fundqa.logic.push.model.QuesionReplayRsp;
import com.weltevio.fundqa.logic.questions.interfaces.IGetQuestionVerifyCodeListener;
import com.weltevio.fundqa.logic.questions.interfaces.IGetQuestionsListListener;
import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.exception.FundQAExceptionCode;
import com.weltevio.fundqa.service.utils.DateUtil;
import com.weltevio.fundqa.service.utils.PackageUtil;
import com.weltevio.fundqa.ui.activities.MyAskQuestionActivity;
import com.google.gson.Gson;

import java.util.List;

public class QuestionsManager implements IQuestionsManager{
	
	/**
	 * Created on first use by checkDB; the anonymous list callback calls questionDao.update
	 * directly and relies on the preceding getUnAnsweredQuestions call having run checkDB.
	 */
	private QuestionDao questionDao = null;
	
	private void checkDB(){
		if(questionDao == null){
			// Opens the QuestionDao for Question rows in the database at BaseConfig.DATABASE_PATH;
			// later calls reuse it.
			questionDao = DaoManagerFactory.getDaoManager(BaseConfig.DATABASE_PATH).getDataHelper(QuestionDao.class, Question.class);
		}
	}

	@Override
	public void getQuestionsList(Context context, String searchKey,
			final int questionType, int pageNum, int pageSize, int orderType,
			final IGetQuestionsListListener listener) {
		
		GetQuestionListReq request = new GetQuestionListReq();
		request.setDeviceId(PackageUtil.getLocalMacAddress(context));
		request.setOrderType(orderType);
		request.setPageNum(pageNum);
		request.setPageSize(pageSize);
		request.setQuestionType(questionType);
		request.setSearchKey(searchKey);
		
		// questionType and listener are final because the anonymous callback below captures them.
		AsyncHttpUtil.simpleJsonRequest(context, HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_GET_QUESTION_LIST), request, GetQuestionListRsp.class, new ISimpleJsonRequestListener<GetQuestionListRsp>(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(GetQuestionListRsp result) {
				// Success needs a non-null result, a non-null server result and the success code.
				// A present server result with any other code reports failure with the default
				// error code and the server's message, and a null result or null server result
				// triggers no callback at all.
				if(result != null && result.getServerResult() != null && result.getServerResult().getResultCode() == ResultCode.success.getValue()){
					if(listener != null){
						
						// The list only gates the sync below and, through checkDB, makes sure
						// questionDao is set before update is called.
						List<Question> dbList = getUnAnsweredQuestions();
						
						List<QuestionItem> list = result.getResultList();
						
						if(dbList != null && list != null){
							// Any returned item whose id matches a stored question, not only an
							// unanswered one, marks that record replied and valid and takes its
							// reply content, whatever the item's own isReplyed value is.
							for (QuestionItem questionItem : list) {
								Question dbQuestion = getQuestionByQid(questionItem.getId());
								if(dbQuestion != null){
									// The changes go onto a copy, and the untouched stored record
									// is passed as the second argument of update.
									Question updateQuestion = dbQuestion.copyEntity();
									updateQuestion.setIsReplyed(1);
									updateQuestion.setIsValid(1);
									updateQuestion.setReplyContent(questionItem.getReplyContent());
									
									//注意日期转换操作
									try {
										// A null or unparsable reply time is swallowed, leaving
										// whatever reply time the copy carried from the stored
										// record.
										updateQuestion.setReplyTime(DateUtil.getDefaultDateByParse(questionItem.getReplyTime()).getTime());
									} catch (Exception e) {
									}

									questionDao.update(updateQuestion, dbQuestion);
								}
							}
						}
						// The server's list is passed on as received, null included, after the
						// local updates.
						listener.onCallbackSuc(questionType, list);
					}
				}else if(listener != null && result != null && result.getServerResult() != null){
					listener.onCallbackFail(FundQAExceptionCode.defaultExceptionCode.getErrorCode(), result.getServerResult().getResultMessage());
				}
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				if(listener != null){
					// Transport failures keep their own error code and message.
					listener.onCallbackFail(errorCode, errorMsg);
				}
			}
			
		});
	}

	@Override
	public Question getQuestionByQid(String questionId) {
		checkDB();
		return questionDao.getQuestionByQid(questionId);
	}

	@Override
	public Question getFavQuestionByQid(String questionId) {
		checkDB();
		return questionDao.getFavQuestionByQid(questionId);
	}

	@Override
	public List<Question> getMyAskQuestions(String userId) {
		checkDB();
		return questionDao.getMyAskQuestions(userId);
	}

	@Override
	public List<Question> getFavQuestions() {
		checkDB();
		return questionDao.getFavQuestions();
	}

	@Override
	public List<Question> getUnAnsweredQuestions() {
		checkDB();
		return questionDao.getUnAnsweredQuestions();
	}

	@Override
	public int removeQuestion(Question question) {
		checkDB();
		return questionDao.delete(question);
	}

	@Override
	public int addQuestion(Question questions) {
		checkDB();
		// The insert result is narrowed from long to int.
		return (int) questionDao.insert(questions);
	}

	@Override
	public int updateQuestion(Question question, String questionId) {
		checkDB();
		return questionDao.updateQuestion(question, questionId);
	}

	@Override
	public void browserQuestion(Context context, String questionId) {
		BrowserQuestionReq request = new BrowserQuestionReq();
		request.setDeviceId(PackageUtil.getLocalMacAddress(context));
		// GlobleInfo.userInfo must be set before this call, or dereferencing it throws.
		request.setUserId(GlobleInfo.userInfo.getUserId());
		request.setQuestionId(questionId);
		// No listener is given, so the outcome of this report never reaches the caller.
		AsyncHttpUtil.simpleJsonRequest(context, HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_BROWSER_QUESTION), request, BaseRsp.class, null);
	}

	@Override
	public void favQuestion(Context context, String questionId) {
		FavQuestionReq request = new FavQuestionReq();
		request.setDeviceId(PackageUtil.getLocalMacAddress(context));
		request.setUserId(GlobleInfo.userInfo.getUserId());
		request.setQuestionId(questionId);
		AsyncHttpUtil.simpleJsonRequest(context, HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_FAV_QUESTION), request, BaseRsp.class, null);
	}

	@Override
	public void searchRecord(Context context, String userId, String searchKey) {
		SearchRecordReq request = new SearchRecordReq();
		request.setDeviceId(PackageUtil.getLocalMacAddress(context));
		request.setUserId(userId);
		request.setSearchKey(searchKey);
		// Unlike browse and favourite, the user id comes from the caller rather than GlobleInfo.
		AsyncHttpUtil.simpleJsonRequest(context, HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_SEARCH_RECORD), request, BaseRsp.class, null);
	}

	@Override
	public void getVerifyCode(Context context, String deviceId,
			final IGetQuestionVerifyCodeListener listener) {
		
		BaseReq request = new BaseReq();
		// The device id is taken from the argument here instead of PackageUtil.getLocalMacAddress.
		request.setDeviceId(deviceId);
		
		AsyncHttpUtil.simpleJsonRequest(context, HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_GET_QUESTION_VERIFY_CODE), request, GetVerifyCodeUrlRsp.class, new ISimpleJsonRequestListener<GetVerifyCodeUrlRsp>(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(GetVerifyCodeUrlRsp result) {
				// Same result rules as the list call: no callback when the result or its server
				// result is null.
				if(result != null && result.getServerResult() != null && result.getServerResult().getResultCode() == ResultCode.success.getValue()){
					if(listener != null){
						listener.onCallBackSuc(result.getVerifyCodeUrl());
					}
				}else if(listener != null && result != null && result.getServerResult() != null){
					listener.onCallBackFail(FundQAExceptionCode.defaultExceptionCode.getErrorCode(), result.getServerResult().getResultMessage());
				}
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				if(listener != null){
					listener.onCallBackFail(errorCode, errorMsg);
				}
			}
			
		});
		
	}

	@Override
	public void askQuestion(Context context,
			final int questionType, final String userId, final String userName, 
			String phoneNumber, String email, 
			final String title, final String content, 
			String verifyCode, final IBaseListener listener) {
		
		AskQuestionReq request = new AskQuestionReq();
		request.setContent(content);
		request.setDeviceId(PackageUtil.getLocalMacAddress(context));
		request.setEmail(email);
		request.setPhoneNumber(phoneNumber);
		request.setQuestionType(questionType);
		request.setTitle(title);
		request.setUserId(userId);
		request.setUserName(userName);
		request.setVerifyCode(verifyCode);
		
		AsyncHttpUtil.simpleJsonRequest(context, HttpApiUtil.getFullUrl(context, HttpApiUtil.URL_SERVICE_ASK_QUESTION), request, AskQuestionRsp.class, new ISimpleJsonRequestListener<AskQuestionRsp>(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(AskQuestionRsp result) {
				if(result != null && result.getServerResult() != null && result.getServerResult().getResultCode() == ResultCode.success.getValue()){
					// Only when a listener is present is the question stored, before
					// listener.onSuccess, with the device's current time as ask time and isValid
					// set to 1; isReplyed and the reply fields are not set.
					if(listener != null){
						//先存数据库
						
						Question question = new Question();
						question.setAskContent(content);
						question.setAskName(userName);
						question.setAskTime(System.currentTimeMillis());
						question.setAskUserId(userId);
						question.setIsValid(1);
						// The server-assigned id becomes the local key that later list syncs and
						// pushes match against.
						question.setQuestionId(result.getQuestionId());
						question.setQuestionType(questionType);
						question.setTitle(title);
						addQuestion(question);
						
						listener.onSuccess(result);
					}
				}else if(listener != null && result != null && result.getServerResult() != null){
					// A verify-code rejection maps to FundQAExceptionCode.verifyError so callers
					// can tell it apart from other server failures, which get the default code.
					if(result.getServerResult().getResultCode() == ResultCode.verifyCodeError.getValue()){
						listener.onFailed(FundQAExceptionCode.verifyError.getErrorCode(), result.getServerResult().getResultMessage());
					}else{
						listener.onFailed(FundQAExceptionCode.defaultExceptionCode.getErrorCode(), result.getServerResult().getResultMessage());
					}
				}
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				if(listener != null){
					listener.onFailed(errorCode, errorMsg);
				}
			}
			
		});
		
	}

	//接收到推送通知后,推送回调处理函数
	@Override
	public void questionReplayed(Context context, String resposneJson) {
		Gson gson = new Gson();
		QuesionReplayRsp result = null;
		// Malformed JSON or a null parse ends the handler silently: nothing is stored and no
		// notification appears.
		try {
			result = gson.fromJson(resposneJson, QuesionReplayRsp.class);
			if(result == null){
				return;
			}
		} catch (Exception e) {
			return;
		}
		
		Question question = getQuestionByQid(result.getId());
		// An existing record gets its reply, asker, type and state fields overwritten, while its
		// title, ask content and ask time are kept.
		if(question != null){
			//已存在则更新
			
			question.setAskName(result.getAskName());
			question.setAskUserId(result.getAskUserId());
			question.setIsReplyed(result.getIsReplyed());
			question.setIsValid(result.getIsValid());
			question.setQuestionType(result.getQuestionType());
			question.setReplyContent(result.getReplyContent());
			// Unlike getQuestionsList there is no try/catch around this parse, so anything it
			// throws leaves the record unchanged and skips the notification.
			question.setReplyTime(result.getReplyTime() == null ? 0 : DateUtil.getDefaultDateByParse(result.getReplyTime()).getTime());
			
			updateQuestion(question, result.getId());
		}else{
			//不存在直接插入
			
			question = new Question();
			question.setAskContent(result.getAskContent());
			question.setAskName(result.getAskName());
			question.setAskTime(result.getAskTime() == null ? 0 : DateUtil.getDefaultDateByParse(result.getAskTime()).getTime());
			question.setAskUserId(result.getAskUserId());
			question.setIsReplyed(result.getIsReplyed());
			question.setIsValid(result.getIsValid());
			question.setQuestionId(result.getId());
			question.setQuestionType(result.getQuestionType());
			question.setReplyContent(result.getReplyContent());
			question.setReplyTime(result.getReplyTime() == null ? 0 : DateUtil.getDefaultDateByParse(result.getReplyTime()).getTime());
			question.setTitle(result.getTitle());
			
			addQuestion(question);
		}
		
		//提醒用户
		showNotification(context, null);
	}
	
	/**
	 * Posts a reply notification that opens MyAskQuestionActivity; the only caller here passes a
	 * null item, so the notification has a title but no content text.
	 */
	private void showNotification(Context context, QuestionItem qItem){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "深圳公积金智库";
        long when = System.currentTimeMillis();
        
        CharSequence contentTitle = "您的问题有了回复";
        CharSequence contentText = qItem != null ? qItem.getTitle() : null;
        
        Intent notificationIntent = new Intent(context, MyAskQuestionActivity.class);
        
        // Request code 0 and the flags are the same on every call, so every call maps to the same
        // PendingIntent.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        
        Notification.Builder builder = new Notification.Builder(context);
        // From API 26 a notification without a channel is not shown, so the channel is created
        // (creating the same id again does not duplicate it) and attached to the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("question_reply", tickerText, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("question_reply");
        }
        Notification notification = builder.setSmallIcon(icon).setTicker(tickerText).setWhen(when)
                .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentItent).build();
        
        // Auto-cancel removes the notification once it is tapped; sound and lights come from the
        // system defaults set below.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        
        // A fixed id means each new reply notification replaces the previous one instead of
        // stacking.
        final int HELLO_ID = 0;

        mNotificationManager.notify(HELLO_ID, notification);
	}
	
}
