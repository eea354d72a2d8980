/*
 * Callback for getQuestionsList: success returns the requested questionType with the server's
 * items, failure an error code and message.
 */
package com.weltevio.fundqa.logic.questions.interfaces;

import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;

import java.util.List;

public interface IGetQuestionsListListener {

	public void onCallbackFail(int errorCode, String errorMsg);
	public void onCallbackSuc(int questionType, List<QuestionItem> questionItems);
	
}
