/*
 * Base activity that fixes the order of screen setup and routes messages for every screen.
 * onCreate drops the title, sets the layout, records screen size and density, and starts Baidu
 * push. It then calls the find-view, add-listener and init-data hooks, posts MSG_INIT and pushes
 * the activity onto a static stack. Handling MSG_INIT runs onCreateTaskLoadData on a background
 * thread and then onCreateTaskAddView on the main thread. baseHandler handles the base codes and
 * then passes each message to the subclass handleMessage.
 */
package com.weltevio.fundqa.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;
import com.weltevio.fundqa.R;
import com.weltevio.fundqa.service.utils.EvtLog;
import com.weltevio.fundqa.service.utils.MetaDataUtil;
import com.weltevio.fundqa.ui.widgets.CommonProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 功能描述：所有Activity基类
 *
 */
public abstract class BaseActivity extends Activity {

	/**
	 * These codes sit just below Integer.MAX_VALUE so they stay apart from the small codes
	 * subclasses use, because both sets pass through the same handler and the same subclass
	 * handleMessage.
	 */
	protected static final int MSG_SDCARD_UN_READY = 2147483644;
	protected static final int MSG_NETWORK_INVALID = 2147483645;
	protected static final int MSG_EXCEPTION = 2147483642;
	protected static final int MSG_REFRESH_UI = 2147483643;

	/**
	 * 页面初始化
	 */
	private static final int MSG_INIT = 2147483646;

	private CommonProgressDialog progressDialog = null;

	/**
	 * Each activity is pushed here in onCreate and removed in onDestroy, so the top entry is the
	 * most recently created one not yet destroyed.
	 */
	private static Stack<BaseActivity> activities = null;

	/**
	 * 需要刷新UI的Activity
	 */
	private static List<BaseActivity> refreshActivities = null;

	/**
	 * Dialogs are suppressed by default; showProgressDialog and hiddenProgressDialog do nothing
	 * until a subclass calls setHideProgressDialog(false).
	 */
	private boolean isHiddenProgressDialog = true;

	/**
	 * This density is shared by all screens and updated on each onCreate. It stays 0 until the
	 * first activity is created, so dip2Px returns 0 before then.
	 */
	public static float scale = 0;

	/**
	 * 手机分辨率参数
	 */
	protected int screenWidth = 0;
	protected int screenHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, which is why it precedes both the
		// superclass call and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		if (getContentViewLayoutResId() != 0) {
			setContentView(getContentViewLayoutResId());
		}
		
		// 初始化分辨率参数
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		this.screenWidth = wm.getDefaultDisplay().getWidth();
		this.screenHeight = wm.getDefaultDisplay().getHeight();
		scale = this.getResources().getDisplayMetrics().density;

		//百度推送API
		PushManager.startWork(getApplicationContext(), 0, MetaDataUtil.getBaiduPushApiKey(this));

		// 初始化界面
		onCreateFindView(savedInstanceState);
		// 监听事件
		onCreateAddListener(savedInstanceState);
		// 初始化数据
		onCreateInitData(savedInstanceState);

		// The message is posted rather than run directly, so InitTask starts after onCreate
		// returns and after the hooks have found views and set listeners.
		sendMessage(obtainMessage(MSG_INIT, null));
		addActivity(this);
	}

	@Override
	protected void onDestroy() {
		EvtLog.d("BaseActivity", "正在关闭activity" + this);
		removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		this.refreshActivityUI(this);
	}

	/**
	 * 添加需要刷新UI的Activity
	 */
	public static void addRefreshActivity(BaseActivity activity) {
		if (refreshActivities == null) {
			refreshActivities = new ArrayList<BaseActivity>();
		}

		if (refreshActivities != null) {
			synchronized (refreshActivities) {
				if (!refreshActivities.contains(activity)) {
					refreshActivities.add(activity);
				}
			}
		}
	}

	/**
	 * 移除需要刷新UI的Activity
	 */
	public static void removeRefreshActivity(BaseActivity activity) {
		if (refreshActivities != null) {
			synchronized (refreshActivities) {
				if (refreshActivities.contains(activity)) {
					refreshActivities.remove(activity);
				}
			}
		}
	}

	private void refreshActivityUI(BaseActivity activity) {
		// The registration is removed after posting, so each addRefreshActivity call leads to at
		// most one refreshUI call.
		if (refreshActivities != null && refreshActivities.contains(activity)) {
			this.sendMessage(this.obtainMessage(MSG_REFRESH_UI, null));
			removeRefreshActivity(activity);
		}
	}

	protected void setHideProgressDialog(boolean isHide) {
		isHiddenProgressDialog = isHide;
	}

	protected void setCancelable(boolean flag){
		progressDialog.setCancelable(flag);
	}

	protected void showProgressDialog(String title, String msg) {
		if (!isHiddenProgressDialog) {
			progressDialog = new CommonProgressDialog(this);
			if (msg == null) {
				msg = this.getResources().getString(R.string.msg_loading);
			}
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	protected void hiddenProgressDialog() {
		if (!isHiddenProgressDialog && progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public static int dip2Px(int dip) {
		// Rounds to the nearest pixel. With density 1.5, 15 dip gives 22.5 + 0.5 = 23 px; with
		// density 2.0, 10 dip gives 20.5, which truncates to 20.
		return (int) ((dip * scale) + 0.5f);
	}

	private void addActivity(BaseActivity baseActivity) {
		if (activities == null) {
			activities = new Stack<BaseActivity>();
		}
		activities.push(this);
	}

	private void removeActivity(BaseActivity baseActivity) {
		if (activities != null && activities.contains(baseActivity)) {
			activities.remove(baseActivity);
		}
	}

	/**
	 * 销毁所有Activity
	 */
	public static void releaseAllActivities() {
		if (activities != null && !activities.empty()) {
			// finish() does not destroy the activity at once, so removeActivity in onDestroy does
			// not change the stack during this loop. Those later removals find an already cleared
			// stack.
			Iterator<BaseActivity> iterator = activities.iterator();
			while (iterator.hasNext()) {
				BaseActivity baseActivity = iterator.next();
				if (baseActivity != null) {
					baseActivity.finish();
				}
			}
			activities.clear();
		}
	}

	public static BaseActivity getTopActivity() {
		// Returns the most recently pushed activity, or null when none was created or all were
		// released.
		return (activities != null && !activities.empty()) ? activities.peek() : null;
	}

	/**
	 * 获取异常信息，子类实现处理异常信息
	 *
	 * @param errorCode
	 * @param errorMsg
	 */
	protected void handleErrorMsg(int errorCode, String errorMsg) {
	}

	protected abstract int getContentViewLayoutResId();

	protected abstract void onCreateFindView(Bundle savedInstanceState);

	protected abstract void onCreateAddListener(Bundle savedInstanceState);

	protected abstract void onCreateInitData(Bundle savedInstanceState);

	protected abstract void onCreateTaskLoadData();

	protected abstract void onCreateTaskAddView();

	protected abstract void refreshUI(Object obj);

	protected void handleMessage(Message msg) {
	}

	protected Message obtainMessage(int what, Object obj) {
		// baseHandler is set by a field initializer before onCreate runs. Only if it is null is
		// the message built by hand or handled at once on the calling thread, with any delay
		// ignored.
		if (baseHandler != null) {
			return baseHandler.obtainMessage(what, obj);
		} else {
			Message message = Message.obtain();
			message.what = what;
			message.obj = obj;
			return message;
		}
	}

	protected void sendMessage(Message message) {
		if (baseHandler != null) {
			baseHandler.sendMessage(message);
		} else {
			handleMessage(message);
		}
	}

	protected void sendMessage(Message message, long delayMillis) {
		if (baseHandler != null) {
			baseHandler.sendMessageDelayed(message, delayMillis);
		} else {
			handleMessage(message);
		}
	}

	/**
	 * The handler is created without a Looper while the activity is constructed on the main
	 * thread, so messages sent from callback threads are handled on the main thread.
	 */
	private Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SDCARD_UN_READY:
				break;
			case MSG_NETWORK_INVALID:
				break;

			case MSG_EXCEPTION:
				// Expects an Object[] of at least two items, an Integer code and then a String
				// message, for example {500, "msg"}; any other payload is ignored.
				if (msg.obj != null && (msg.obj instanceof Object[])) {
					Object[] errorInfo = (Object[]) msg.obj;
					if (errorInfo.length >= 2 && errorInfo[0] instanceof Integer && errorInfo[1] instanceof String) {
						handleErrorMsg((Integer) errorInfo[0], (String) errorInfo[1]);
					}
				}
				break;
			case MSG_REFRESH_UI:
				refreshUI(msg.obj);
				break;
			case MSG_INIT:
				InitTask initTask = new InitTask();
				initTask.execute();
				break;
			default:
				super.handleMessage(msg);
			}
			// Every message, base codes included, also reaches the subclass handleMessage after
			// this switch.
			BaseActivity.this.handleMessage(msg);
		}
	};

	private class InitTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// This hook runs on a background thread, so it must not touch views;
			// onCreateTaskAddView runs on the main thread after it returns.
			onCreateTaskLoadData();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			onCreateTaskAddView();
		}
	}

}
