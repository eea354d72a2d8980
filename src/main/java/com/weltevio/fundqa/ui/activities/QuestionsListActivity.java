/*
 * Lists questions of one business type, fetched from the server page by page, with a search box in
 * the title bar. The type comes from the questionType extra and sets the title. getDataFromService
 * asks the questions manager for page pageNum with the current searchKey and order; its callback
 * posts the page as MSG_REFRESH_UI or sends MSG_LOAD_FAIL. refreshUI builds the adapter from the
 * first page and appends later pages after dropping ids already shown. Pulling up from the end
 * asks for the next page until a short page marks the last one, and a search clears the list and
 * starts again from page one.
 */
package com.weltevio.fundqa.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.common.value.QuestionOrderType;
import com.weltevio.fundqa.logic.common.value.QuestionType;
import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;
import com.weltevio.fundqa.logic.questions.QuestionsFactory;
import com.weltevio.fundqa.logic.questions.interfaces.IGetQuestionsListListener;
import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.utils.StringUtil;
import com.weltevio.fundqa.ui.adapters.QuestionListAdapter;
import com.weltevio.fundqa.ui.common.listener.OnItemClickAvoidForceListener;
import com.weltevio.fundqa.ui.widgets.pulltorefresh.PullToRefreshBase;
import com.weltevio.fundqa.ui.widgets.pulltorefresh.PullToRefreshListView;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarSearchListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class QuestionsListActivity extends BaseActivity {

	private TitleBarView titleBarView = null;
	
	private PullToRefreshListView listView = null;
	
	private QuestionListAdapter adapter = null;
	
	private IQuestionsManager questionsManager = null;
	
	// 列表类型
	private int questionType = QuestionType.jiaocun.getValue();
	
	// 要搜索的关键字
	private String searchKey = null;
	
	// 页码
	private int pageNum = 1;
	
	// 每页条数
	private int pageSize = 20;
	
	// 排序
	private int orderType = QuestionOrderType.date.getValue();
	
	/**
	 * Set from each successful response for this type. While it is true, a pull-up ends at once
	 * without a request.
	 */
	private boolean isLastPage = false;
	
	// ----------------------------加载消息提示用----------------------
	private LinearLayout msgTipLayout = null;
	
	// 进度条
	private RelativeLayout progressLayout = null;
	
	// 列表消息提示布局
	private RelativeLayout msgLayout = null;
	
	// 消息提示TextView控件
	private TextView msgTextView = null;
	// --------------------------------------------------------------
	
	private static final int MSG_LOAD_FAIL = 1;
	
	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.question_list_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		listView = (PullToRefreshListView) findViewById(R.id.lv_questions_list);
		msgTipLayout = (LinearLayout) findViewById(R.id.ll_msg_tip);
		progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
		msgLayout = (RelativeLayout) findViewById(R.id.rl_msg);
		msgTextView = (TextView) findViewById(R.id.tv_msg);
		titleBarView.changeMode(TitleBarView.MODEL_BACK_SEARCH);
		// PULL_FROM_END allows only the pull-up that loads the next page; the pull-down handler is
		// empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
		titleBarView.setTitleBarSearchListener(titleBarSearchListener);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		// When the extra is missing, jiaocun is used. Any value other than jiaocun or tiqu gets
		// the third title.
		questionType = getIntent().getIntExtra("questionType", QuestionType.jiaocun.getValue());
		if(questionType == QuestionType.jiaocun.getValue()) {
			titleBarView.setTitle("公积金缴存业务");
		} else if(questionType == QuestionType.tiqu.getValue()) {
			titleBarView.setTitle("公积金提取业务");
		} else {
			titleBarView.setTitle("公积金贷款业务");
		}
		questionsManager = QuestionsFactory.getQuestionsManager();
		// The list stays hidden behind the progress layout until the first page or a failure
		// arrives.
		showProgressDialog();
	}

	@Override
	protected void onCreateTaskLoadData() {
		getDataFromService();
	}

	@Override
	protected void onCreateTaskAddView() {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshUI(Object data) {
		// A null page still ends the pull and shows the list again, so the progress layout does
		// not stay up after a response.
		if(data != null && (data instanceof List<?>)) {
			List<QuestionItem> questionItems = (List<QuestionItem>) data;
			// The first page goes in unfiltered and later pages go through dataFilter. After a
			// search has cleared the adapter its list is empty, so the whole new first page passes
			// the filter and is appended.
			if(adapter == null) {
				adapter = new QuestionListAdapter(this, questionItems);
				listView.setAdapter(adapter);
			} else {
				adapter.appendToBottomList(dataFilter(questionItems));
			}
			invalidate();
		}
		listView.onRefreshComplete();
		hiddenProgressDialogSuc();
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_FAIL:
			listView.onRefreshComplete();
			// If rows are already shown, a failed later page just leaves them visible. Only a
			// failure with nothing loaded replaces the spinner with the fixed failure text.
			if(adapter != null && adapter.getCount() > 0) {
				hiddenProgressDialogSuc();
			} else {
				hiddenProgressDialogFail("加载数据失败!");
			}
			break;

		default:
			break;
		}
	}
	
	// --------------------------------------------private method--------------------------------------------------------
	private void getDataFromService()
	{
		questionsManager.getQuestionsList(QuestionsListActivity.this, 
				searchKey, 
				questionType, 
				pageNum, 
				pageSize, 
				orderType, 
				new IGetQuestionsListListener() {
					
					@Override
					public void onCallbackSuc(int questionType, List<QuestionItem> list) {
						// Responses for a type other than this screen's are dropped without
						// touching isLastPage or the list.
						if(QuestionsListActivity.this.questionType == questionType) {
							// A full page keeps paging open: 20 items means the next pull asks for
							// page 2, while 7 items sets isLastPage so later pulls only stop the
							// spinner.
							if(list == null || list.size() < pageSize) {
								isLastPage = true;
							} else {
								isLastPage = false;
							}
							sendMessage(obtainMessage(MSG_REFRESH_UI, list));
						}
					}
					
					@Override
					public void onCallbackFail(int errorCode, String errorMessage) {
						// The error code and message are discarded; handleMessage shows its own
						// fixed text. The page was not loaded, so the next pull-up asks for it again.
						pageNum -= 1;
						sendMessage(obtainMessage(MSG_LOAD_FAIL, null));
					}
				});
	}
	
	// 刷新
	private void invalidate()
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	// 显示进度条浮层
	private void showProgressDialog() {
		// Hides the list and shows the tip layout with its progress bar, hiding any earlier
		// failure message.
		listView.setVisibility(View.GONE);
		msgTipLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		msgLayout.setVisibility(View.GONE);
	}

	// 隐藏进度条浮层交互成功
	protected void hiddenProgressDialogSuc() {
		// Only the outer tip layout is hidden, so its inner progress and message states stay as
		// they were until showProgressDialog resets them.
		listView.setVisibility(View.VISIBLE);
		msgTipLayout.setVisibility(View.GONE);
	}

	// 隐藏进度条浮层交互失败
	protected void hiddenProgressDialogFail(String msg) {
		// The tip layout stays visible and the list stays hidden; only the progress bar is swapped
		// for the message.
		progressLayout.setVisibility(View.GONE);
		msgLayout.setVisibility(View.VISIBLE);
		msgTextView.setText(msg);
	}
	
	/**
	 * 过滤重复数据
	 * @param questions
	 * @return
	 */
	private List<QuestionItem> dataFilter(List<QuestionItem> questions) {
		List<QuestionItem> tempQuestions = null;
		// Returns null when the page or the adapter is missing, and returns the page unchanged
		// when the adapter has no list.
		if(questions != null && adapter != null) {
			tempQuestions = adapter.getList();
			if(tempQuestions != null) {
				List<QuestionItem> dataBuffer = new ArrayList<QuestionItem>();
				// Each new item is compared by id against every shown item, so the cost grows with
				// page size times shown rows. Example: shown ids A and B with a page of B and C
				// leaves only C.
				for(int nIndex = 0; nIndex < questions.size(); nIndex++) {
					boolean bIsExist = false;
					QuestionItem questionItem = questions.get(nIndex);
					for(int n = 0; n < tempQuestions.size(); n++) {
						if(tempQuestions.get(n).getId().equals(questionItem.getId())) {
							bIsExist = true;
							break;
						}
					}
					if(!bIsExist) {
						dataBuffer.add(questionItem);
					}
				}
				return dataBuffer;
			}
			return questions;
		}
		return null;
	}
	
	// --------------------------------------------Listener-------------------------------------------------------------
	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {
		
		@Override
		public void onRightClick(View v) {
			titleBarView.changeMode(TitleBarView.MODEL_SEARCH);
		}
		
		@Override
		public void onLeftClick(View v) {
			finish();
		}
	};
	
	// 搜索接口
	private ITitleBarSearchListener titleBarSearchListener = new ITitleBarSearchListener() {
		
		@Override
		public void onSearchConfirm(View v, String text) {
			// Null or empty text is ignored, which leaves the current list and paging as they are.
			if(!StringUtil.isNullOrEmpty(text)) {
				showProgressDialog();
				if(adapter != null) {
					adapter.clear();
				}
				// Paging starts again at page 1 for the new key. The old rows were cleared just
				// above, so none of them stay in the results.
				pageNum = 1;
				searchKey = text;
				getDataFromService();
				// Records the search for the current user, whose id is read from
				// GlobleInfo.userInfo.
				questionsManager.searchRecord(QuestionsListActivity.this, GlobleInfo.userInfo.getUserId(), searchKey);
				titleBarView.changeMode(TitleBarView.MODEL_BACK_SEARCH);
			}
		}
		
		@Override
		public void onClearBtnClick(View v) {
			
		}
		
		@Override
		public void onCancelBtnClick(View v) {
			// Cancelling only puts the bar back in its normal mode; searchKey keeps its last value
			// for later pages.
			titleBarView.changeMode(TitleBarView.MODEL_BACK_SEARCH);
		}
	};
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Each pull-up requests the next page until isLastPage is set; after that it only ends
			// the pull.
			if(!isLastPage) {
				pageNum += 1;
				getDataFromService();
			} else {
				listView.onRefreshComplete();
			}
		}
	};
	
	private OnItemClickAvoidForceListener onItemClickListener = new OnItemClickAvoidForceListener() {
		
		@Override
		public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
			// As in the favourites screen, the row's item id is used as the index into the
			// adapter's list.
			int index = (int) (parent.getAdapter().getItemId(position));
			Intent intent = new Intent(QuestionsListActivity.this, QuestionDetailActivity.class);
			intent.putExtra("questionItem", adapter.getList().get(index));
	        QuestionsListActivity.this.startActivity(intent);
		}
	};
}
