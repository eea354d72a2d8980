/*
 * Lists the questions the current user has asked, read from the local question manager. The
 * loading step turns each stored Question into a QuestionItem with formatted dates and posts the
 * list as a refresh message. refreshUI fills or refills the adapter, or shows a message when there
 * are none. The title bar opens the ask screen or closes this one, and tapping a row opens its
 * detail screen with that item.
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
import com.weltevio.fundqa.service.base.GlobleInfo;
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

public class MyAskQuestionActivity extends BaseActivity {
	private TitleBarView titleBarView = null;
	private PullToRefreshListView listView = null;
	private QuestionListAdapter adapter = null;
	private IQuestionsManager questionsManager = null;
	private RelativeLayout msgLayout = null;
	private TextView msgTextView = null;

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.my_ask_question_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		listView = (PullToRefreshListView) findViewById(R.id.lv_my_ask_questions);
		msgLayout = (RelativeLayout) findViewById(R.id.rl_msg);
		msgTextView = (TextView) findViewById(R.id.tv_msg);
		titleBarView.changeMode(TitleBarView.MODEL_BACK_ASK_QUESTION);
		// Pull-to-refresh is turned off; the list is built once, when the screen loads.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The list is visible from the start, so the message layout stays hidden until refreshUI
		// finds no items.
		showListView();
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
		listView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		titleBarView.setTitle("我的问题");
		questionsManager = QuestionsFactory.getQuestionsManager();
	}

	@Override
	protected void onCreateTaskLoadData() {
		// Reads GlobleInfo.userInfo without a null check, so it must already be set, as
		// MainActivity.refreshUI does.
		List<Question> questions = questionsManager
				.getMyAskQuestions(GlobleInfo.userInfo
						.getUserId());
		List<QuestionItem> questionItems = new ArrayList<QuestionItem>();
		if (questions != null) {
			for (Question item : questions) {
				QuestionItem data = new QuestionItem();
				data.setAskContent(item.getAskContent());
				data.setAskName(item.getAskName());
				// Stored times are epoch milliseconds, turned into display strings here, so the
				// detail screen receives text and not numbers.
				data.setAskTime(DateUtil.getDateString(new Date(item
						.getAskTime())));
				data.setAskUserId(item.getAskUserId());
				data.setId(item.getQuestionId());
				data.setIsReplyed(item.getIsReplyed());
				data.setIsValid(item.getIsValid());
				data.setQuestionType(item.getQuestionType());
				data.setReplyContent(item.getReplyContent());
				// A reply time of 0 marks an unanswered question and gives null, rather than a
				// formatted date for the epoch start.
				data.setReplyTime(item.getReplyTime() == 0 ? null : DateUtil.getDateString(new Date(item
						.getReplyTime())));
				data.setTitle(item.getTitle());
				questionItems.add(data);
			}
		}
		sendMessage(obtainMessage(MSG_REFRESH_UI, questionItems));
	}

	@Override
	protected void onCreateTaskAddView() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshUI(Object obj) {
		// A null, non-list or empty object falls through to the "no questions" message. Only a
		// list with at least one item shows the list.
		if (obj != null && obj instanceof List<?>) {
			List<QuestionItem> items = (List<QuestionItem>) obj;
			if (items.size() > 0) {
				// The first list creates the adapter. Later lists clear its contents and append
				// the new items, so the adapter and list view stay the same objects.
				if (adapter == null) {
					adapter = new QuestionListAdapter(this, items);
					listView.setAdapter(adapter);
				} else {
					adapter.clear();
					adapter.appendToBottomList(items);
				}
				invalidate();
				showListView();
				return;
			}
		}
		showMsgLayout("您还没有提过问题哦!");
	}

	private void showListView() {
		listView.setVisibility(View.VISIBLE);
		msgLayout.setVisibility(View.GONE);
	}

	private void showMsgLayout(String msg) {
		listView.setVisibility(View.GONE);
		msgLayout.setVisibility(View.VISIBLE);
		msgTextView.setText(msg);
	}

	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {

		@Override
		public void onRightClick(View view) {
			Intent intent = new Intent(MyAskQuestionActivity.this,
					AskQuestionActivity.class);
			startActivity(intent);
		}

		@Override
		public void onLeftClick(View view) {
			finish();
		}
	};
	private OnItemClickAvoidForceListener onItemClickListener = new OnItemClickAvoidForceListener() {

		@Override
		public void onItemClickAvoidForce(AdapterView<?> parent, View view,
				int position, long id) {
			// The row's item id, not its position, is used as the index into the adapter's list,
			// so QuestionListAdapter.getItemId must return the list index for the right question
			// to open.
			int index = (int) parent.getAdapter()
					.getItemId(position);
			Intent intent = new Intent(MyAskQuestionActivity.this,
					QuestionDetailActivity.class);
			intent.putExtra("questionItem",
					adapter.getList().get(index));
			startActivity(intent);
		}
	};

	private void invalidate() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
