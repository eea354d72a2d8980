/*
 * Binds an existing account using an account number, an ID card number and an image verify code,
 * then returns the account data to the caller. getVerifyCode asks the account manager for a query
 * flag and an image URL, downloads the image to a fixed file and signals handleMessage to decode
 * and show it. It runs on start, after an accepted refresh tap and after every failed login. The
 * login tap sends the three inputs with the latest qryflag. Success stores the results in
 * GlobleInfo.userInfo and finishes with result code 2; failure is reported through
 * MSG_LOGIN_ERROR.
 */
package com.weltevio.fundqa.ui.activities;

import android.content.Intent;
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
import cn.evledex.common.http.filetransfer.FileTransferFactory;
import cn.evledex.common.http.filetransfer.interfaces.IDownloadListener;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.account.AccountFactory;
import com.weltevio.fundqa.logic.account.interfaces.IGetAccountInfoListener;
import com.weltevio.fundqa.logic.account.interfaces.IGetVerifyCodeListener;
import com.weltevio.fundqa.logic.common.BaseConfig;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.exception.FundQAExceptionCode;
import com.weltevio.fundqa.service.utils.EvtLog;
import com.weltevio.fundqa.service.utils.StringUtil;
import com.weltevio.fundqa.ui.common.listener.OnClickAvoidForceListener;
import com.weltevio.fundqa.ui.utils.ToastUtil;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

public class LoginAccountAtivity extends BaseActivity {
	
	/**
	 * Codes that handleMessage dispatches: the two verify codes come from getVerifyCode's
	 * callbacks, and MSG_LOGIN_ERROR comes from the login failure callback.
	 */
	private static final int MSG_GET_VERIFY_FAIL = 1;
	
	private static final int MSG_GET_VERIFY_SUC = 2;
	
	private static final int MSG_LOGIN_ERROR = 3;
	
	private TitleBarView titleBarView = null;
	
	private EditText accountEditText = null;
	
	private EditText idCardEditText = null;
	
	private EditText verifyEditText = null;
	
	private ImageView verifyImageView = null;
	
	private LinearLayout loginLayout = null;
	
	private TextView verifyTextView = null;
	
	private TextView errorInfoTextView = null;
	
	/**
	 * Set when the activity is constructed, so a refresh tap within 3000 ms of creation is already
	 * rejected. It changes only when a refresh is accepted.
	 */
	private long timeStamp = System.currentTimeMillis();
	
	/**
	 * Decoded verify image held by this activity. It is recycled before each replacement and in
	 * onDestroy.
	 */
	private Bitmap imgBitmap = null;
	
	/**
	 * Query flag from the latest verify-code response, passed unchanged to getAccountInfo. It
	 * stays -1 until the first response arrives.
	 */
	private int qryflag = -1;

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.login_account_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		accountEditText = (EditText) findViewById(R.id.et_account);
		idCardEditText = (EditText) findViewById(R.id.et_idcard);
		verifyEditText = (EditText) findViewById(R.id.et_verify);
		verifyImageView = (ImageView) findViewById(R.id.iv_verify);
		verifyTextView = (TextView) findViewById(R.id.tv_verify);
		errorInfoTextView = (TextView) findViewById(R.id.tv_error);
		loginLayout = (LinearLayout) findViewById(R.id.ll_login);
		
		titleBarView.changeMode(TitleBarView.MODEL_BACK);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
		verifyTextView.setOnClickListener(onClickListener);
		loginLayout.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		titleBarView.setTitle("登陆账号");
		
		//获取验证码
		getVerifyCode();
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
		case MSG_GET_VERIFY_FAIL:
			ToastUtil.showToast(LoginAccountAtivity.this, "获取验证码失败，等稍后再试");
			break;
		case MSG_GET_VERIFY_SUC:
			// Recycle the old image before decoding the new one. Each download overwrites the same
			// verify.jpg, and only the newest image is shown.
			if(imgBitmap != null){
				imgBitmap.recycle();
			}
			String imgPath = BaseConfig.CURRENT_USER_HOME_DIR + "verify.jpg";
			// decodeFile returns null when the file cannot be decoded, and the ImageView is then
			// left empty.
			imgBitmap = BitmapFactory.decodeFile(imgPath);
			verifyImageView.setImageBitmap(imgBitmap);
			break;
		case MSG_LOGIN_ERROR:{
			// obj is the Object[]{Integer errorCode, String errorMsg} built in the login failure
			// callback, so the casts depend on that order.
			Object[] objs = (Object[]) msg.obj;
			int errorCode = (Integer) objs[0];
			String errorMsg = (String) objs[1];
			
			EvtLog.e("<<<<<<>>>>>>", errorCode + "===" + errorMsg);
			
			// Server text is shown only for the verifyError code with a non-empty message. The
			// verify field is cleared for every error, because a new image is already being
			// fetched.
			if(FundQAExceptionCode.verifyError.getErrorCode() == errorCode && !StringUtil.isNullOrEmpty(errorMsg)){
				this.showErrorMsg(errorMsg);
			}
			
			verifyEditText.setText("");
		}
			break;
		}
	}
	
	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {
		
		@Override
		public void onRightClick(View v) {
			
		}

		@Override
		public void onLeftClick(View v) {
			// Back returns result code 2, the same code as a successful login, but without a data
			// intent.
			setResult(2);
			LoginAccountAtivity.this.finish();
		}
	};
	
	private OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {
		
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.tv_verify:
				// Throttle example: with the last accepted refresh at time t, a tap at t+2500
				// gives 2500 > 3000 false and shows the error text. A tap at t+3500 fetches a new
				// code and moves timeStamp forward.
				if((System.currentTimeMillis() - timeStamp) > 3000){
					timeStamp = System.currentTimeMillis();
					
					getVerifyCode();
				}
				else{
					showErrorMsg("刷新太频繁!");
				}
				break;
			case R.id.ll_login:
				// Clear any earlier error first, so only the outcome of this attempt is visible.
				hiddenErrorMsg();
				
				String oldAccount = accountEditText.getText().toString();
                String idcard = idCardEditText.getText().toString();
				String verifyCode = verifyEditText.getText().toString();

				// All three fields must be non-empty according to StringUtil.isNullOrEmpty;
				// otherwise no request is sent.
				if(!StringUtil.isNullOrEmpty(oldAccount) && !StringUtil.isNullOrEmpty(idcard) && !StringUtil.isNullOrEmpty(verifyCode)){
					AccountFactory.getAccountManager().getAccountInfo(LoginAccountAtivity.this, oldAccount, idcard, qryflag , verifyCode, new IGetAccountInfoListener() {
						
						@Override
						public void onCallbackSuc(String newaccnum, float money, String peraccstate) {
							// Store the returned data on the shared user info before finishing.
							// Money is also passed back as a string extra in the result intent.
							GlobleInfo.userInfo.setMoney(String.valueOf(money));
							GlobleInfo.userInfo.setNewaccnum(newaccnum);
                            GlobleInfo.userInfo.setPeraccstate(peraccstate);

							Intent intent = new Intent(LoginAccountAtivity.this, MainActivity.class);
							intent.putExtra("money", String.valueOf(money));
							LoginAccountAtivity.this.setResult(2, intent);
							LoginAccountAtivity.this.finish();
						}
						
						@Override
						public void onCallbackFail(int errorCode, String errorMsg) {
							// Report the error, then request a fresh image immediately; this
							// happens after every failed attempt, whatever the error code.
							LoginAccountAtivity.this.sendMessage(LoginAccountAtivity.this.obtainMessage(MSG_LOGIN_ERROR, new Object[]{errorCode,errorMsg}));
							//重新获取验证码
							getVerifyCode();
						}
					});
				}
				else{
					showErrorMsg("内容不能为空");
				}
				break;
			}
		}
	};
	
	private void getVerifyCode(){
		//获取验证码
		AccountFactory.getAccountManager().getVerifycode(LoginAccountAtivity.this, new IGetVerifyCodeListener() {
			
			@Override
			public void onCallbackSuc(final int qryflag, final String verifyCodeData) {
				// Stored before the data check, so even a response with no image replaces the flag
				// that the next login sends.
				LoginAccountAtivity.this.qryflag = qryflag;

				if(StringUtil.isNullOrEmpty(verifyCodeData)){
					LoginAccountAtivity.this.sendMessage(LoginAccountAtivity.this.obtainMessage(MSG_GET_VERIFY_FAIL ,null));
					return;
				}

				// Saves the image to CURRENT_USER_HOME_DIR + verify.jpg, the path handleMessage
				// decodes. The success callback only signals; the bitmap itself is read when
				// MSG_GET_VERIFY_SUC is handled.
				AsyncHttpUtil.simpleDownloadRequest(LoginAccountAtivity.this, verifyCodeData, BaseConfig.CURRENT_USER_HOME_DIR, "verify.jpg", new IDownloadListener() {
					
					@Override
					public void onStartDownload(int downloadId) {
						
					}
					
					@Override
					public void onDownloading(int downloadId, long downloadedSize, long totalSize) {
						
					}
					
					@Override
					public void onDownloadSuccess(int downloadId) {
						LoginAccountAtivity.this.sendMessage(LoginAccountAtivity.this.obtainMessage(MSG_GET_VERIFY_SUC ,null));
					}
					
					@Override
					public void onDownloadPause(int downloadId) {
						// A paused download is removed from the transfer manager and treated as a
						// failed fetch, the same as onDownloadFail below.
						FileTransferFactory.getFileTransferManager().removeDownload(downloadId, null);
						
						LoginAccountAtivity.this.sendMessage(LoginAccountAtivity.this.obtainMessage(MSG_GET_VERIFY_FAIL ,null));
					}
					
					@Override
					public void onDownloadFail(int downloadId, int errorCode,
							String errorMsg) {
						FileTransferFactory.getFileTransferManager().removeDownload(downloadId, null);
						
						LoginAccountAtivity.this.sendMessage(LoginAccountAtivity.this.obtainMessage(MSG_GET_VERIFY_FAIL ,null));
					}
				});
			}
			
			@Override
			public void onCallbackFail(int errorCode, String errorMsg) {
				LoginAccountAtivity.this.sendMessage(LoginAccountAtivity.this.obtainMessage(MSG_GET_VERIFY_FAIL ,null));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Release the last verify bitmap before the activity is torn down.
		if(imgBitmap != null){
			imgBitmap.recycle();
		}
		
		
		super.onDestroy();
	}
	
	private void showErrorMsg(String errorMsg){
		// The error area stays visible until hiddenErrorMsg runs at the next login tap.
		errorInfoTextView.setVisibility(View.VISIBLE);
		errorInfoTextView.setText(errorMsg);
	}
	
	private void hiddenErrorMsg(){
		errorInfoTextView.setVisibility(View.GONE);
	}
}
