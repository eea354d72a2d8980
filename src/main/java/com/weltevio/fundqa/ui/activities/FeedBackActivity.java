/*
 * Collects free-text feedback and posts it to the feedback service. A tap on the submit area goes
 * through handleMessage as MSG_SEND_FEEDBACK, which calls feedBack(). feedBack() checks the text,
 * opens a progress dialog and sends a FeedbackReq asynchronously. The HTTP callbacks answer with
 * MSG_SEND_SUC or MSG_SEND_FAIL, and handleMessage then hides the dialog, shows a toast and, on
 * success only, closes the screen.
 */
package com.weltevio.fundqa.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.common.http.asynchttp.AsyncHttpUtil;
import cn.evledex.common.http.asynchttp.interfaces.ISimpleJsonRequestListener;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.common.value.ResultCode;
import com.weltevio.fundqa.logic.http.model.request.FeedbackReq;
import com.weltevio.fundqa.logic.http.model.response.BaseRsp;
import com.weltevio.fundqa.logic.http.utils.HttpApiUtil;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.utils.PackageUtil;
import com.weltevio.fundqa.ui.common.listener.OnClickAvoidForceListener;
import com.weltevio.fundqa.ui.utils.ToastUtil;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

public class FeedBackActivity extends BaseActivity {
	
	/**
	 * Used only to compute the remaining-characters label in this class, for example 300 − 120
	 * typed = 180 left.
	 */
	private static final int INPUT_MAX_LENGTH = 300;
	
	/**
	 * Codes that handleMessage dispatches: MSG_SEND_SUC and MSG_SEND_FAIL come from the request
	 * callbacks, and MSG_SEND_FEEDBACK comes from the submit click.
	 */
	private static final int MSG_SEND_SUC = 1;
	
	private static final int MSG_SEND_FAIL = 2;
	
	private static final int MSG_SEND_FEEDBACK = 3;
	
	private TitleBarView titleBarView = null;
	
	private EditText feedbackContentEditText = null;
	
	private TextView inputLeftTextView = null;
	
	private LinearLayout submitLayout = null;

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.feedback_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		feedbackContentEditText = (EditText) findViewById(R.id.et_feedback_content);
		inputLeftTextView = (TextView) findViewById(R.id.tv_left);
		submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
		// Back mode: the left-button click reaches titleBarOnClickListener, which finishes the
		// activity.
		titleBarView.changeMode(TitleBarView.MODEL_BACK);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
		feedbackContentEditText.addTextChangedListener(textWatcher);
		submitLayout.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		titleBarView.setTitle("意见反馈");
		
		//展示
		inputLeftTextView.setText("还可以输入" + INPUT_MAX_LENGTH + "个字");
	}

	@Override
	protected void onCreateTaskLoadData() {

	}

	@Override
	protected void onCreateTaskAddView() {

	}

	@Override
	protected void refreshUI(Object data) {

	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SEND_SUC:
			// The dialog was opened by feedBack(), so both result branches hide it before the
			// toast appears.
			hiddenProgressDialog();
			ToastUtil.showToast(FeedBackActivity.this, "感谢您的宝贵意见!");
			// Only success closes the screen; on failure the typed text stays in place so it can
			// be sent again.
			finish();
			break;
		case MSG_SEND_FAIL:
			hiddenProgressDialog();
			ToastUtil.showToast(FeedBackActivity.this, "发送失败,请检查网络..");
			break;
		case MSG_SEND_FEEDBACK:
			feedBack();
			break;
		}
	}
	
	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {
		
		@Override
		public void onRightClick(View v) {
			
		}

		@Override
		public void onLeftClick(View v) {
			FeedBackActivity.this.finish();
		}
	};
	
	private OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {
		
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.ll_submit:
				// Submission is routed to handleMessage instead of calling feedBack() directly;
				// the message carries no payload.
				FeedBackActivity.this.sendMessage(FeedBackActivity.this.obtainMessage(MSG_SEND_FEEDBACK, null));
				break;
			}
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Remaining count is 300 minus the current length, e.g. 300 − 45 = 255. Past 300
			// characters the result is negative, so the label is not updated and keeps its last
			// value.
			int length = INPUT_MAX_LENGTH - s.length();
			if (length >= 0) {
				inputLeftTextView.setText("还可以输入" + length + "个字");
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * 意见反馈
	 */
	private void feedBack() {
		 // Empty input only shows a toast, with no dialog and no request. Text made only of spaces
		 // is not empty and is sent.
		 if (feedbackContentEditText.getText().length() == 0)
		 {
		   ToastUtil.showToast(this,"内容不能为空!");
		 }
		 else
		 {
		   // The dialog opened here is hidden again only in handleMessage, when MSG_SEND_SUC or
		   // MSG_SEND_FAIL arrives.
		   setHideProgressDialog(false);
		   showProgressDialog("提示", "正在发送");
		   
		   FeedbackReq req = new FeedbackReq();
		   // The device id is the MAC address PackageUtil reports. The user id is null when
		   // GlobleInfo.userInfo is null, i.e. no user info is held.
		   req.setDeviceId(PackageUtil.getLocalMacAddress(this));
		   req.setUserId((GlobleInfo.userInfo == null)? null : GlobleInfo.userInfo.getUserId());
		   req.setContent(feedbackContentEditText.getText().toString());
		   
		   AsyncHttpUtil.simpleJsonRequest(this, HttpApiUtil.getFullUrl(this, HttpApiUtil.URL_SERVICE_FEEDBACK), req, BaseRsp.class, new ISimpleJsonRequestListener<BaseRsp>() {
			
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(BaseRsp rsp) {
					// Only a non-null response that has a server result with the
					// ResultCode.success value counts as sent. A null body, a missing server
					// result or any other code gets the same failure toast as a network error.
					if(rsp != null && rsp.getServerResult() != null && rsp.getServerResult().getResultCode() == ResultCode.success.getValue()){
						FeedBackActivity.this.sendMessage(FeedBackActivity.this.obtainMessage(MSG_SEND_SUC, null));
					}
					else{
						FeedBackActivity.this.sendMessage(FeedBackActivity.this.obtainMessage(MSG_SEND_FAIL, null));
					}
				}
				
				@Override
				public void onFailed(int errorCode, String errorMsg) {
					// Transport failure: errorCode and errorMsg are dropped, and the user sees the
					// generic network message.
					FeedBackActivity.this.sendMessage(FeedBackActivity.this.obtainMessage(MSG_SEND_FAIL, null));
				}
			});
		 }
	}
}
