/*
 * Runs the app's home screen: eight tiles that each open a screen, counters for three question
 * types, saved and asked questions, and a balance field. Loading starts an update check and
 * account data; refreshUI then fills the counters and balance from the account's user info and
 * stores it in GlobleInfo.userInfo, which onResume reads to count the user's asked questions. All
 * eight tiles share one touch listener that gives a press effect on the parent and opens a screen
 * on a quick release. When no balance is known, tapping the balance field opens the login screen,
 * and its result writes the balance back. Back asks for confirmation before finishing.
 */
package com.weltevio.fundqa.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.common.http.asynchttp.interfaces.IBaseListener;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.account.AccountFactory;
import com.weltevio.fundqa.logic.common.value.QuestionType;
import com.weltevio.fundqa.logic.db.model.Question;
import com.weltevio.fundqa.logic.db.model.UserInfo;
import com.weltevio.fundqa.logic.questions.QuestionsFactory;
import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.utils.StringUtil;
import com.weltevio.fundqa.ui.common.listener.OnClickAvoidForceListener;
import com.weltevio.fundqa.ui.widgets.CommonDialog;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class MainActivity extends BaseActivity {
	private RelativeLayout jiaocunLayout = null;
	private RelativeLayout tiquLayout = null;
	private RelativeLayout daikuanLayout = null;
	private RelativeLayout wodetiwenLayout = null;
	private RelativeLayout shoucangLayout = null;
	private RelativeLayout aboutLayout = null;
	private RelativeLayout banshizhinanLayout = null;
	private RelativeLayout xinxigongkaiLayout = null;
	private TextView jiaocunTextView = null;
	private TextView tiquTextView = null;
	private TextView daikuanTextView = null;
	private TextView myAskNumTextView = null;
	private TextView myFavNumTextView = null;
	private TextView yuerTextView = null;

	private IQuestionsManager questionsManager = null;
	/**
	 * Time of the last touch-down on any tile, shared by every tile through the one touch
	 * listener. The up branch compares against it, so only one press is timed at a time. It starts
	 * at creation time so that it always holds a value.
	 */
	private long timeStemp = System.currentTimeMillis();

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.main_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		jiaocunLayout = (RelativeLayout) findViewById(R.id.rl_jiaocun);
		tiquLayout = (RelativeLayout) findViewById(R.id.rl_tiqu);
		daikuanLayout = (RelativeLayout) findViewById(R.id.rl_daikuan);
		wodetiwenLayout = (RelativeLayout) findViewById(R.id.rl_wodetiwen);
		shoucangLayout = (RelativeLayout) findViewById(R.id.rl_shoucang);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		banshizhinanLayout = (RelativeLayout) findViewById(R.id.rl_banshizhinan);
		xinxigongkaiLayout = (RelativeLayout) findViewById(R.id.rl_xinxigongkai);

		yuerTextView = (TextView) findViewById(R.id.tv_yuer);
		jiaocunTextView = (TextView) findViewById(R.id.tv_jiaocun);
		tiquTextView = (TextView) findViewById(R.id.tv_tiqu);
		daikuanTextView = (TextView) findViewById(R.id.tv_daikuan);
		myAskNumTextView = (TextView) findViewById(R.id.tv_wodetiwen);
		myFavNumTextView = (TextView) findViewById(R.id.tv_shoucang);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		jiaocunLayout.setOnTouchListener(onTouchListener);
		tiquLayout.setOnTouchListener(onTouchListener);
		daikuanLayout.setOnTouchListener(onTouchListener);
		wodetiwenLayout.setOnTouchListener(onTouchListener);
		shoucangLayout.setOnTouchListener(onTouchListener);
		aboutLayout.setOnTouchListener(onTouchListener);
		banshizhinanLayout.setOnTouchListener(onTouchListener);
		xinxigongkaiLayout.setOnTouchListener(onTouchListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		questionsManager = QuestionsFactory.getQuestionsManager();
	}

	/**
	 * The UI is refreshed twice: once at once from whatever user info is already stored, and again
	 * after the account data loads. On failure the first display stays as it is. The update check
	 * is allowed on any network, not only wifi.
	 */
	@Override
	protected void onCreateTaskLoadData() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		this.sendMessage(obtainMessage(MSG_REFRESH_UI, null));
		AccountFactory.getAccountManager().initData(this, new IBaseListener() {

			@Override
			public void onSuccess(Object result) {
				sendMessage(obtainMessage(MSG_REFRESH_UI, null));
			}

			@Override
			public void onFailed(int errorCode, String errorMessage) {
			}
		});
	}

	@Override
	protected void onCreateTaskAddView() {
	}

	/**
	 * obj is ignored; all data comes from the account manager. A missing user is replaced by an
	 * empty UserInfo, so GlobleInfo.userInfo is set on every call.
	 */
	@Override
	protected void refreshUI(Object obj) {
		UserInfo info = AccountFactory.getAccountManager().getUserInfo(this);
		if (info == null) {
			info = new UserInfo();
		}
		GlobleInfo.userInfo = info;
		if (info != null) {
			// A negative count leaves the counter's current text unchanged; zero is shown as "0条".
			if (info.getJiaocunNums() >= 0) {
				jiaocunTextView.setText(info.getJiaocunNums() + "条");
			}
			if (info.getTiquNums() >= 0) {
				tiquTextView.setText(info.getTiquNums() + "条");
			}
			if (info.getDaikuanNums() >= 0) {
				daikuanTextView.setText(info.getDaikuanNums() + "条");
			}
			// A card state of -1 means no balance is known yet. The field then shows a prompt and
			// becomes tappable to open the login screen. Any other state shows the money and
			// removes the click listener, so a later refresh can switch the field either way.
			if (info.getCardstat() == -1) {
				yuerTextView.setText("查询余额");
				yuerTextView.setOnClickListener(onClickListener);
			} else {
				yuerTextView.setText("￥:" + info.getMoney());
				yuerTextView.setOnClickListener(null);
			}
		}
	}

	/**
	 * Counts are recomputed on every resume, so saving a question or asking one elsewhere shows
	 * here on return. An empty or null list shows blank text instead of "0条".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		List<Question> favQuestions = questionsManager.getFavQuestions();
		if (favQuestions != null && favQuestions.size() > 0) {
			myFavNumTextView.setText(favQuestions.size() + "条");
		} else {
			myFavNumTextView.setText("");
		}
		// GlobleInfo.userInfo is assigned in refreshUI. Until that has run, a null user id is
		// passed to the manager.
		List<Question> myQuestions = questionsManager
				.getMyAskQuestions(GlobleInfo.userInfo == null ? null
						: GlobleInfo.userInfo.getUserId());
		if (myQuestions != null && myQuestions.size() > 0) {
			myAskNumTextView.setText(myQuestions.size() + "条");
		} else {
			myAskNumTextView.setText("");
		}
	}

	public void onRefreshing() {

	}

	/**
	 * This gives a press effect and dispatches taps. On down, the parent's padding grows by
	 * dip2Px(4) on all sides; on up or cancel, it shrinks back. Only the left padding is read, so all four
	 * sides end up equal to it. For example, with a left padding of 10 and dip2Px(4) of 8, down
	 * sets 18 and up sets 10 again.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		// The padding changes go to the tile's parent, not the tile itself. The method returns
		// false, so the event is also left to the view's own handling.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			View viewGroup = (View) v.getParent();
			int padding = viewGroup.getPaddingLeft();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Records the down time so the up branch can tell a tap from a long hold.
				timeStemp = System.currentTimeMillis();
				padding += dip2Px(4);
				switch (v.getId()) {
				case R.id.rl_jiaocun:
				case R.id.rl_tiqu:
				case R.id.rl_daikuan:
				case R.id.rl_wodetiwen:
				case R.id.rl_shoucang:
				case R.id.rl_about:
				case R.id.rl_banshizhinan:
				case R.id.rl_xinxigongkai:
					// Every one of the eight tiles gets the same press effect. Each is listed so
					// that touches from views outside this set cause no padding change.
					viewGroup.setPadding(padding, padding, padding,
							padding);
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				// The padding is read again on up, so it undoes the dip2Px(4) added on down only
				// if nothing else changed the parent's padding in between.
				padding -= dip2Px(4);
				switch (v.getId()) {
				case R.id.rl_jiaocun:
					viewGroup.setPadding(padding, padding, padding,
							padding);
					// A release within 2000 ms of the down opens the screen. For example, down at
					// 10000 and up at 11500 gives 1500 and opens the list, while up at 12500 gives
					// 2500 and only restores the padding. The three list tiles differ only in the
					// questionType extra they pass.
					if ((System.currentTimeMillis() - timeStemp) <= 2000) {
						Intent intent = new Intent(MainActivity.this,
								QuestionsListActivity.class);
						intent.putExtra("questionType",
								QuestionType.jiaocun.getValue());
						startActivity(intent);
					}
					break;
				case R.id.rl_tiqu:
					viewGroup.setPadding(padding, padding, padding,
							padding);
					if ((System.currentTimeMillis() - timeStemp) <= 2000) {
						Intent intent = new Intent(MainActivity.this,
								QuestionsListActivity.class);
						intent.putExtra("questionType",
								QuestionType.tiqu.getValue());
						startActivity(intent);
					}
					break;
				case R.id.rl_daikuan:
					viewGroup.setPadding(padding, padding, padding,
							padding);
					if ((System.currentTimeMillis() - timeStemp) <= 2000) {
						Intent intent = new Intent(MainActivity.this,
								QuestionsListActivity.class);
						intent.putExtra("questionType",
								QuestionType.daikuan.getValue());
						startActivity(intent);
					}
					break;
				case R.id.rl_wodetiwen:
					viewGroup.setPadding(padding, padding, padding,
							padding);
					if ((System.currentTimeMillis() - timeStemp) <= 2000) {
						Intent intent = new Intent(MainActivity.this,
								MyAskQuestionActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.rl_shoucang:
					viewGroup.setPadding(padding, padding, padding,
							padding);
					if ((System.currentTimeMillis() - timeStemp) <= 2000) {
						Intent intent = new Intent(MainActivity.this,
								MyFavQuestionActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.rl_about:
					viewGroup.setPadding(padding, padding, padding,
							padding);
					if ((System.currentTimeMillis() - timeStemp) <= 2000) {
						Intent intent = new Intent(MainActivity.this,
								AboutUsActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.rl_banshizhinan:
					viewGroup.setPadding(padding, padding, padding,
							padding);
					if ((System.currentTimeMillis() - timeStemp) <= 2000) {
						Intent intent = new Intent(MainActivity.this,
								LawGuideActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.rl_xinxigongkai:
					viewGroup.setPadding(padding, padding, padding,
							padding);
					if ((System.currentTimeMillis() - timeStemp) <= 2000) {
						Intent intent = new Intent(MainActivity.this,
								InfoPublishActivity.class);
						startActivity(intent);
					}
					break;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A press taken over by the parent shrinks back as on up, and opens nothing.
				padding -= dip2Px(4);
				viewGroup.setPadding(padding, padding, padding, padding);
				break;
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * Set on the balance field only while no balance is known. It opens the login screen with
	 * request code 1, which onActivityResult matches.
	 */
	private OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {

		@Override
		public void onClickAvoidForce(View v) {
			Intent intent = new Intent(MainActivity.this,
					LoginAccountAtivity.class);
			startActivityForResult(intent, 1);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				String money = data.getStringExtra("money");
				if (!StringUtil.isNullOrEmpty(money)) {
					yuerTextView.setText("￥:" + money);
					yuerTextView.setOnClickListener(null);
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				onBackPressed();
				result = true;
				break;
			}
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setTitle(R.string.title_prompt);
		builder.setMessage(R.string.exit_confirm);
		builder.setPositiveButton(R.string.common_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.this.finish();
					}
				});
		builder.setNegativeButton(R.string.common_cancel, null);
		builder.create().show();
	}
}
