/*
 * Shows the user's favourited questions from the local store in a list that cannot be pulled. Each
 * onResume calls loadData, which reads the favourites through the questions manager, copies each
 * stored Question into a QuestionItem with its epoch times turned into date strings, and posts the
 * list as MSG_REFRESH_UI. refreshUI then fills or replaces the adapter's contents, or swaps the
 * list for a message when nothing came back. Tapping a row opens QuestionDetailActivity with that
 * item.
 */
package com.weltevio.fundqa.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.db.model.Question;
import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;
import com.weltevio.fundqa.logic.questions.QuestionsFactory;
import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.service.utils.DateUtil;
import com.weltevio.fundqa.ui.adapters.QuestionListAdapter;
import com.weltevio.fundqa.ui.common.listener.OnItemClickAvoidForceListener;
import com.weltevio.fundqa.ui.widgets.pulltorefresh.PullToRefreshBase;
import com.weltevio.fundqa.ui.widgets.pulltorefresh.PullToRefreshListView;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 *         我的收藏
 * Lists the questions the user has favourited, read from local storage rather than the server.
 */
public class MyFavQuestionActivity extends BaseActivity {

	private TitleBarView titleBarView = null;
	
	private PullToRefreshListView listView = null;
	
	private QuestionListAdapter adapter = null;
	
	private IQuestionsManager questionsManager = null;
	
	// 列表消息提示布局
	private RelativeLayout msgLayout = null;
	
	// 消息提示TextView控件
	private TextView msgTextView = null;

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.my_fav_question_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		listView = (PullToRefreshListView) findViewById(R.id.lv_my_fav_questions);
		msgLayout = (RelativeLayout) findViewById(R.id.rl_msg);
		msgTextView = (TextView) findViewById(R.id.tv_msg);
		titleBarView.changeMode(TitleBarView.MODEL_BACK);
		// DISABLED turns off both pull directions, because the list is read whole from storage and
		// has no pages to load.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The list starts visible with the message layout gone until refreshUI decides which one
		// to show.
		showListView();
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
		listView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		titleBarView.setTitle("我的收藏");
		questionsManager = QuestionsFactory.getQuestionsManager();
	}

	@Override
	protected void onCreateTaskLoadData() {
		
	}

	@Override
	protected void onCreateTaskAddView() {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshUI(Object data) {
		// An empty list counts the same as null: both hide the list and show the no-favourites
		// message.
		if(data != null && (data instanceof List<?>) && ((List<?>)data).size() > 0) {
			List<QuestionItem> questionItems = (List<QuestionItem>) data;
			// The adapter is built once. Later loads clear it and refill it, so the screen mirrors
			// storage instead of piling rows on. For example, after one more favourite is added in
			// the detail screen, coming back shows the full new list once, not the old rows again
			// with the new list added below them.
			if(adapter == null) {
				adapter = new QuestionListAdapter(this, questionItems);
				listView.setAdapter(adapter);
			} else {
				adapter.clear();
				adapter.appendToBottomList(questionItems);
			}
			invalidate();
			showListView();
		} else {
			showMsgLayout("没有收藏记录!");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume, not only on create, makes favourites added in
		// QuestionDetailActivity show up when the user comes back here.
		loadData();
	}
	
	private void loadData() {
		// A null result is treated as no favourites: the loop is skipped and an empty list is
		// posted, which refreshUI shows as the message.
		List<Question> questionList = questionsManager.getFavQuestions();
		List<QuestionItem> questionItemList = new ArrayList<QuestionItem>();
		if(questionList != null) {
			for (Question question : questionList) {
				QuestionItem questionItem = new QuestionItem();
				questionItem.setAskContent(question.getAskContent());
				questionItem.setAskName(question.getAskName());
				// Stored times are epoch milliseconds. QuestionDetailActivity stores 0 for a
				// missing time, and that 0 is left empty here.
				questionItem.setAskTime(question.getAskTime() == 0 ? null : DateUtil.getDateString(new Date(question.getAskTime())));
				questionItem.setAskUserId(question.getAskUserId());
				questionItem.setId(question.getQuestionId());
				questionItem.setIsReplyed(question.getIsReplyed());
				questionItem.setIsValid(question.getIsValid());
				questionItem.setQuestionType(question.getQuestionType());
				questionItem.setReplyContent(question.getReplyContent());
				questionItem.setReplyTime(question.getReplyTime() == 0 ? null : DateUtil.getDateString(new Date(question.getReplyTime())));
				questionItem.setTitle(question.getTitle());
				questionItemList.add(questionItem);
			}
		}
		sendMessage(obtainMessage(MSG_REFRESH_UI, questionItemList));
	}
	
	// ---------------------------------------------------------------private method--------------------------------------------------------------
	private void showListView()
	{
		listView.setVisibility(View.VISIBLE);
		msgLayout.setVisibility(View.GONE);
	}
	
	private void showMsgLayout(String msg)
	{
		listView.setVisibility(View.GONE);
		msgLayout.setVisibility(View.VISIBLE);
		msgTextView.setText(msg);
	}
	
	// 刷新
	private void invalidate()
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	// ----------------------------------------------------------------------Listener--------------------------------------------------------------
	
	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {
		
		@Override
		public void onRightClick(View v) {
			
		}
		
		@Override
		public void onLeftClick(View v) {
			finish();
		}
	};
	
	private OnItemClickAvoidForceListener onItemClickListener = new OnItemClickAvoidForceListener() {
		
		@Override
		public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
			// The row's item id from the adapter is used as the index into the adapter's list. The
			// QuestionItem at that index is passed as the serializable extra questionItem, the key
			// QuestionDetailActivity reads.
			int index = (int) (parent.getAdapter().getItemId(position));
			Intent intent = new Intent(MyFavQuestionActivity.this, QuestionDetailActivity.class);
			intent.putExtra("questionItem", adapter.getList().get(index));
	        MyFavQuestionActivity.this.startActivity(intent);
		}
	};
}
