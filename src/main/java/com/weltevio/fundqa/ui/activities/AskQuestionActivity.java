/*
 * Lets the user submit a question with name, phone, email, title, content and an image
 * verification code. getVerifyCode asks the questions manager for a code image URL tied to the
 * device MAC address and downloads it as verify.jpg into the current user's home directory. On
 * success, handleMessage decodes that file into the image view. Submitting checks the required
 * fields and calls askQuestion; success closes the screen, and failure may show the server's
 * message and always fetches a fresh code. Network callbacks only post messages, so every view
 * change happens in handleMessage.
 */
package com.weltevio.fundqa.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.common.http.asynchttp.AsyncHttpUtil;
import cn.evledex.common.http.asynchttp.interfaces.IBaseListener;
import cn.evledex.common.http.filetransfer.FileTransferFactory;
import cn.evledex.common.http.filetransfer.interfaces.IDownloadListener;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.common.BaseConfig;
import com.weltevio.fundqa.logic.questions.QuestionsFactory;
import com.weltevio.fundqa.logic.questions.interfaces.IGetQuestionVerifyCodeListener;
import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.exception.FundQAExceptionCode;
import com.weltevio.fundqa.service.utils.PackageUtil;
import com.weltevio.fundqa.service.utils.StringUtil;
import com.weltevio.fundqa.ui.common.listener.OnClickAvoidForceListener;
import com.weltevio.fundqa.ui.utils.ToastUtil;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

/**
 * 功能描述：提问界面
 */
public class AskQuestionActivity extends BaseActivity {

	/**
	 * These codes are local to this screen and kept small so they stay apart from the base class
	 * codes; the base handler forwards every message here after its own switch.
	 */
	private static final int MSG_GET_VERIFY_FAIL = 1;

	private static final int MSG_GET_VERIFY_SUC = 2;

	private static final int MSG_INIT_VERIFY = 3;

	private static final int MSG_SUBMIT_SUC = 4;

	private static final int MSG_SUBMIT_FAIL = 5;

	private TitleBarView titleBarView = null;

	private EditText userNameEditText = null;

	private EditText phoneNumberEditText = null;

	private EditText emailEditText = null;

	private EditText titleEditText = null;

	private EditText contentEditText = null;

	private EditText verifyEditText = null;

	private ImageView verifyImageView = null;

	private LinearLayout submitLayout = null;

	private TextView verifyTextView = null;

	private TextView errorInfoTextView = null;

	private IQuestionsManager questionsManager = null;

	/**
	 * Holds the time of the last manual refresh in milliseconds. Because it starts at
	 * construction, a tap on the refresh text in the first 3 seconds is refused.
	 */
	private long timeStamp = System.currentTimeMillis();

	/**
	 * Holds the code image now shown. It is recycled before a new one is decoded and again in
	 * onDestroy, so at most one decoded image is held.
	 */
	private Bitmap imgBitmap = null;

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.ask_question_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		userNameEditText = (EditText) findViewById(R.id.et_user_name);
		phoneNumberEditText = (EditText) findViewById(R.id.et_phone_number);
		emailEditText = (EditText) findViewById(R.id.et_email);
		titleEditText = (EditText) findViewById(R.id.et_title);
		contentEditText = (EditText) findViewById(R.id.et_content);
		verifyEditText = (EditText) findViewById(R.id.et_verify);
		verifyImageView = (ImageView) findViewById(R.id.iv_verify);
		submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
		verifyTextView = (TextView) findViewById(R.id.tv_verify);
		errorInfoTextView = (TextView) findViewById(R.id.tv_error);

		titleBarView.changeMode(TitleBarView.MODEL_BACK);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
		verifyTextView.setOnClickListener(onClickListener);
		submitLayout.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		questionsManager = QuestionsFactory.getQuestionsManager();

		titleBarView.setTitle("提 问");

		// 获取验证码
		getVerifyCode();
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

		switch (msg.what) {
		case MSG_GET_VERIFY_FAIL:
			// Every fetch failure ends here with one fixed message: an empty URL, a failed or
			// paused download, or a manager error.
			showErrorMsg("获取验证码失败，等稍后再试");
			break;
		case MSG_GET_VERIFY_SUC:
			if (imgBitmap != null) {
				imgBitmap.recycle();
			}
			// This path must match the directory and file name passed to simpleDownloadRequest.
			// decodeFile returns null if the file is missing or unreadable, which leaves the image
			// view empty.
			String filePath = BaseConfig.CURRENT_USER_HOME_DIR + "verify.jpg";
			imgBitmap = BitmapFactory.decodeFile(filePath);

			verifyImageView.setImageBitmap(imgBitmap);

			break;
		case MSG_INIT_VERIFY:
			verifyEditText.setText("");
			break;
		case MSG_SUBMIT_SUC:
			ToastUtil.showToast(this, "提交成功");
			AskQuestionActivity.this.finish();
			break;
		case MSG_SUBMIT_FAIL:
			Object[] objs = (Object[]) msg.obj;
			int errCode = (Integer) objs[0];
			String errMsg = (String) objs[1];
			// Only a verification error with a non-empty message is shown; any other failure code
			// shows nothing here.
			if (FundQAExceptionCode.verifyError.getErrorCode() == errCode) {
				if (!StringUtil.isNullOrEmpty(errMsg)) {
					//验证码错，弹出提示
					showErrorMsg(errMsg);
				}

			}
			// A fresh code is fetched after every failed submit, and this also clears the typed
			// code because getVerifyCode empties the field first.
			getVerifyCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// The typed code is cleared first so the field does not keep an answer for the previous
		// image.
		verifyEditText.setText("");
		// The local MAC address goes with the request. Each of the two callbacks either posts a
		// message or starts the image download.
		questionsManager.getVerifyCode(this, PackageUtil.getLocalMacAddress(this), new IGetQuestionVerifyCodeListener() {

			@Override
			public void onCallBackSuc(String verifyCodeUrl) {
				// A success with a null or empty URL counts as a failure, and nothing is
				// downloaded.
				if (StringUtil.isNullOrEmpty(verifyCodeUrl)) {
					sendMessage(obtainMessage(MSG_GET_VERIFY_FAIL, null));
					return;
				}
				AsyncHttpUtil.simpleDownloadRequest(AskQuestionActivity.this, verifyCodeUrl, BaseConfig.CURRENT_USER_HOME_DIR, "verify.jpg", new IDownloadListener() {
						@Override
						public void onStartDownload(int arg0) {
						}

						@Override
						public void onDownloading(int arg0, long arg1, long arg2) {
						}

						@Override
						public void onDownloadSuccess(int arg0) {
							sendMessage(obtainMessage(MSG_GET_VERIFY_SUC, null));
						}

						@Override
						public void onDownloadPause(int arg0) {
							// A pause is handled like a failure: the transfer is dropped and
							// the failure message is shown.
							FileTransferFactory.getFileTransferManager().removeDownload(arg0, null);
							sendMessage(obtainMessage(MSG_GET_VERIFY_FAIL, null));
						}

						@Override
						public void onDownloadFail(int arg0, int arg1, String arg2) {
							// The failed transfer is removed from the file transfer manager, using
							// the callback's first argument, before the failure message is posted.
							FileTransferFactory.getFileTransferManager().removeDownload(arg0, null);
							sendMessage(obtainMessage(MSG_GET_VERIFY_FAIL, null));
						}
					});
			}

			@Override
			public void onCallBackFail(int errCode, String errMsg) {
				sendMessage(obtainMessage(MSG_GET_VERIFY_FAIL, null));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the last decoded code image; the base onDestroy then takes this screen off the
		// activity stack.
		if (imgBitmap != null) {
			imgBitmap.recycle();
		}
		super.onDestroy();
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
			AskQuestionActivity.this.finish();
		}
	};

	/**
	 * 控件点击事件
	 */
	private OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {

		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.tv_verify:
				// Manual refreshes are limited to one per 3000 ms. If the last was at 10000 ms, a
				// tap at 12500 (gap 2500) shows the warning, while a tap at 13001 (gap 3001)
				// refreshes and resets the time. Automatic fetches do not update timeStamp.
				if (System.currentTimeMillis() - timeStamp > 3000) {
					timeStamp = System.currentTimeMillis();
					getVerifyCode();
				} else {
					showErrorMsg("刷新太频繁!");
				}
				break;
			case R.id.ll_submit:
				// Earlier error text is hidden first so only the result of this attempt is shown.
				hiddenErrorMsg();
				String userName = userNameEditText.getText().toString();
				String phoneNumber = phoneNumberEditText.getText().toString();
				String email = emailEditText.getText().toString();
				String title = titleEditText.getText().toString();
				String content = contentEditText.getText().toString();
				String verify = verifyEditText.getText().toString();
				// Phone and email are optional. User name, title, content and the code must all be
				// non-empty before anything is sent.
				if (StringUtil.isNullOrEmpty(userName) || StringUtil.isNullOrEmpty(title) || StringUtil.isNullOrEmpty(content) || StringUtil.isNullOrEmpty(verify)) {
					showErrorMsg("用户名,标题,内容不能为空");
				} else {
					// The user id comes from the global user info and is null when none is set;
					// the literal 1 is passed to the questions manager unchanged.
					questionsManager.askQuestion(AskQuestionActivity.this, 1, GlobleInfo.userInfo == null ? null : GlobleInfo.userInfo.getUserId(), userName, phoneNumber, email, title, content, verify, new IBaseListener() {
							@Override
							public void onSuccess(Object arg0) {
								sendMessage(obtainMessage(MSG_SUBMIT_SUC, null));
							}

							@Override
							public void onFailed(int errCode, String errMsg) {
								// The failure code and message are boxed into a two-element array
								// in the order handleMessage reads them.
								sendMessage(obtainMessage(MSG_SUBMIT_FAIL, new Object[] {errCode,errMsg}));
							}
						});
				}
				break;
			}
		}
	};

	private void showErrorMsg(String errorMsg) {
		errorInfoTextView.setVisibility(View.VISIBLE);
		errorInfoTextView.setText(errorMsg);
	}

	private void hiddenErrorMsg() {
		errorInfoTextView.setVisibility(View.GONE);
	}

}
