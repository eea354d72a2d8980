/*
 * Shows the about screen: a title bar in back mode with a fixed title, the installed version name,
 * and rows that open the introduction, feedback and guide screens. Tapping the update row hides
 * the status text, shows a spinner and hands the installed version code and name to the update
 * manager. The check's two callbacks only post MSG_UPDATE or MSG_UPDATE_ERROR through the base
 * class, and handleMessage then swaps the spinner back for the result text.
 */
package com.weltevio.fundqa.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.update.UpdateFactory;
import com.weltevio.fundqa.logic.update.interfaces.IUpdateCheckListener;
import com.weltevio.fundqa.service.utils.PackageUtil;
import com.weltevio.fundqa.ui.common.listener.OnClickAvoidForceListener;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

/**
 * 功能描述：关于我们界面
 */
public class AboutUsActivity extends BaseActivity {

	/**
	 * These codes are small so they stay clear of the base class codes near Integer.MAX_VALUE,
	 * which also reach this handleMessage.
	 */
	private static final int MSG_UPDATE_ERROR = 1;
	private static final int MSG_UPDATE = 2;

	private TitleBarView titleBarView = null;

	private TextView versionTextView = null;

	private TextView feedBackTextView = null;

	private TextView guideTextView = null;

	private RelativeLayout updateLayout = null;

	private TextView updateTextView = null;

	private ProgressBar updateProgressBar = null;

	private TextView introduceTextView = null;

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.aboutus_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		versionTextView = (TextView) findViewById(R.id.tvVersion);
		feedBackTextView = (TextView) findViewById(R.id.ilFeedBack);
		guideTextView = (TextView) findViewById(R.id.ilGuide);
		updateLayout = (RelativeLayout) findViewById(R.id.ilUpdate);
		updateTextView = (TextView) findViewById(R.id.textUpdate);
		updateProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		introduceTextView = (TextView) findViewById(R.id.ilIntroduce);

		titleBarView.changeMode(TitleBarView.MODEL_BACK);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
		feedBackTextView.setOnClickListener(onClickListener);
		guideTextView.setOnClickListener(onClickListener);
		updateLayout.setOnClickListener(onClickListener);
		introduceTextView.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		titleBarView.setTitle("关于我们");
		// The version shown is read from the installed package at runtime, not taken from the
		// layout.
		versionTextView.setText("版本 " + PackageUtil.getVersionName(this));
	}

	@Override
	protected void onCreateTaskLoadData() {

	}

	@Override
	protected void onCreateTaskAddView() {

	}

	@Override
	protected void refreshUI(Object obj) {

	}

	@Override
	protected void handleMessage(Message msg) {
		// This runs on the base handler's thread, so views can be changed here even though the
		// update callbacks only post messages.
		switch (msg.what) {
		case MSG_UPDATE_ERROR:
			// 失败消息直接携带错误信息字符串
			String errorMsg = (String) msg.obj;
			updateProgressBar.setVisibility(View.GONE);
			updateTextView.setVisibility(View.VISIBLE);
			updateTextView.setText(errorMsg);
			break;
		case MSG_UPDATE:
			// The payload is the six-element array built in onUpdateCheckSuc, but only index 0
			// (need update) and index 1 (message) are read; for example {false, msg, ...} shows
			// msg.
			Object[] objs = (Object[]) msg.obj;
			boolean isNeedUpdate = (Boolean) objs[0];
			String msgStr = (String) objs[1];
			updateProgressBar.setVisibility(View.GONE);
			// When an update is needed the spinner is hidden and the text stays hidden; only the
			// no-update case shows the returned message.
			if (!isNeedUpdate) {
				updateTextView.setVisibility(View.VISIBLE);
				updateTextView.setText(msgStr);
			}
			break;
		default:
			break;
		}
	}

	/*----------------------------------------监听器---------------------------------------------*/

	/**
	 * TitleBar点击监听事件
	 */
	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {

		@Override
		public void onRightClick(View v) {
		}

		@Override
		public void onLeftClick(View v) {
			// The left title-bar button only closes this screen.
			AboutUsActivity.this.finish();
		}
	};

	/**
	 * 控件点击事件
	 */
	private OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {

		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.ilUpdate:
				// The old result is hidden and the spinner is shown before the check starts;
				// handleMessage reverses this when either callback fires.
				updateTextView.setVisibility(View.GONE);

				updateProgressBar.setVisibility(View.VISIBLE);
				// The installed version code and name go to the update manager with a listener
				// whose two callbacks each post exactly one message.
				UpdateFactory.getUpdateManager().updateCheck(AboutUsActivity.this, PackageUtil.getVersionCode(AboutUsActivity.this), PackageUtil.getVersionName(AboutUsActivity.this), new IUpdateCheckListener() {

					@Override
					public void onUpdateCheckSuc(boolean isNeedUpdate, int updateLevel, int newVersionCode, String newVersionName, String appUrl, String msg) {
						// All six success values are packed in a fixed order, and handleMessage
						// depends on isNeedUpdate being at index 0 and msg at index 1.
						sendMessage(obtainMessage(MSG_UPDATE, new Object[] { isNeedUpdate, msg, updateLevel, newVersionCode, newVersionName, appUrl }));
					}

					@Override
					public void onUpdateCheckFail(int errorCode, String errorMsg) {
						sendMessage(obtainMessage(MSG_UPDATE_ERROR, errorMsg));
					}
				});

				break;
			case R.id.ilIntroduce:
				Intent introduceIntent = new Intent(AboutUsActivity.this, IntroduceActivity.class);
				startActivity(introduceIntent);
				break;
			case R.id.ilFeedBack:
				Intent feedBackIntent = new Intent(AboutUsActivity.this, FeedBackActivity.class);
				startActivity(feedBackIntent);
				break;
			case R.id.ilGuide:
				Intent guideIntent = new Intent(AboutUsActivity.this, GuideActivity.class);
				startActivity(guideIntent);
				break;
			}
		}
	};

}
