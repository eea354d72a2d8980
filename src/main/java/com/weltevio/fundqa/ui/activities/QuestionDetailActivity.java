/*
 * Shows one question and its reply, taken from the QuestionItem extra passed by the list screens,
 * and lets the user add it to the locally stored favourites. onCreateInitData finishes at once
 * when the extra is missing. Otherwise it checks the favourites store to pick the title bar mode
 * and fills the text views. onCreateTaskLoadData reports the view through browserQuestion. The
 * favourite button saves the question, either by inserting a new row or by flagging an existing
 * one, and then switches the bar so the button goes away.
 */
package com.weltevio.fundqa.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.db.model.Question;
import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;
import com.weltevio.fundqa.logic.questions.QuestionsFactory;
import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.service.utils.DateUtil;
import com.weltevio.fundqa.ui.utils.ToastUtil;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

public class QuestionDetailActivity extends BaseActivity {

	private QuestionItem questionItem = null;
	
	private TitleBarView titleBarView = null;
	
	// 回复内容
	private TextView replayContentTextView = null;
	
	// 提问标题
	private TextView askTitleTextView = null;
	
	// 提问时间
	private TextView askTimeTextView = null;
	
	// 提问内容
	private TextView askContentTextView = null;
	
	private IQuestionsManager questionsManager = null;
	
	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.question_detail_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		replayContentTextView = (TextView) findViewById(R.id.tv_question_replay_content);
		askTitleTextView = (TextView) findViewById(R.id.tv_question_title);
		askTimeTextView = (TextView) findViewById(R.id.tv_question_ask_time);
		askContentTextView = (TextView) findViewById(R.id.tv_question_ask_content);
		titleBarView.changeMode(TitleBarView.MODEL_BACK);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		questionsManager = QuestionsFactory.getQuestionsManager();
		titleBarView.setTitle("咨询详情");
		questionItem = (QuestionItem) getIntent().getSerializableExtra("questionItem");
		if(questionItem == null) {
			finish();
		} else {
			Question question = questionsManager.getFavQuestionByQid(questionItem.getId());
			// The title bar shows the favourite button while the question is not a favourite and
			// only the back button once it is; onRightClick switches to MODEL_BACK after saving.
			if(question == null) {
				titleBarView.changeMode(TitleBarView.MODEL_BACK_FAV);
			} else {
				titleBarView.changeMode(TitleBarView.MODEL_BACK);
			}
			String replyContent = questionItem.getReplyContent();
			askTitleTextView.setText(questionItem.getTitle());
			askTimeTextView.setText(questionItem.getAskTime());
			// The four leading spaces indent the question text like the first line of a paragraph.
			askContentTextView.setText("    " + questionItem.getAskContent());
			// The reply view is filled only when a reply exists; otherwise it keeps its layout
			// default.
			if(replyContent != null) {
				// Five spaces are added unless the reply already starts with that run, so text
				// saved with the indent is not indented twice. Carriage returns then become line
				// feeds, so a reply holding a CR LF pair shows an empty line at that break.
				if(replyContent.indexOf("     ") != 0) {
					replyContent = "     " + replyContent;
				}
				replyContent = replyContent.replace("\r", "\n");
				replayContentTextView.setText(replyContent);
			}
		}
	}

	@Override
	protected void onCreateTaskLoadData() {
		questionsManager.browserQuestion(this, questionItem.getId());
	}

	@Override
	protected void onCreateTaskAddView() {
		
	}

	@Override
	protected void refreshUI(Object data) {
		
	}
	
	// --------------------------------------------------Listener-------------------------------------------------------------
	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {
		
		@Override
		public void onRightClick(View v) {
			// Nothing happens when the question is already a favourite; in that case the bar was
			// set to MODEL_BACK and the button is not shown.
			Question question = questionsManager.getFavQuestionByQid(questionItem.getId());
			if(question == null) {
				// A stored row of this question that is not yet a favourite is reused and flagged,
				// instead of inserting a second row for the same id.
				question = questionsManager.getQuestionByQid(questionItem.getId());
				// 如果数据库中不存在此咨询记录，则添加
				if(question == null) {
					question = new Question();
					question.setAskContent(questionItem.getAskContent());
					question.setAskName(questionItem.getAskName());
					// Date strings are parsed back to epoch milliseconds. A missing time is stored
					// as 0, which MyFavQuestionActivity turns back into an empty time.
					question.setAskTime(questionItem.getAskTime() == null ? 0 : DateUtil.getDefaultDateByParse(questionItem.getAskTime()).getTime());
					question.setAskUserId(questionItem.getAskUserId());
					// favTime records when the favourite was made, in epoch milliseconds.
					question.setFavTime(System.currentTimeMillis());
					question.setIsFaved(1);
					question.setIsReplyed(questionItem.getIsReplyed());
					question.setIsValid(questionItem.getIsValid());
					question.setQuestionId(questionItem.getId());
					question.setQuestionType(questionItem.getQuestionType());
					question.setReplyContent(questionItem.getReplyContent());
					question.setReplyTime(questionItem.getReplyTime() == null ? 0 : DateUtil.getDefaultDateByParse(questionItem.getReplyTime()).getTime());
					question.setTitle(questionItem.getTitle());
					questionsManager.addQuestion(question);
				} else {
					question.setIsFaved(1);
					questionsManager.updateQuestion(question, questionItem.getId());
				}
				// favQuestion is called for both the inserted and the updated row, after the local
				// store has been written.
				questionsManager.favQuestion(QuestionDetailActivity.this, questionItem.getId());
				titleBarView.changeMode(TitleBarView.MODEL_BACK);
				ToastUtil.showToast(QuestionDetailActivity.this, "收藏成功!");
			}
		}
		
		@Override
		public void onLeftClick(View v) {
			finish();
		}
	};
}
