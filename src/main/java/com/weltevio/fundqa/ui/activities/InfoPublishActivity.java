/*
 * Shows static disclosure content under a back-mode title bar and offers a customer-service entry.
 * A tap on that entry passes through an OnClickAvoidForceListener and starts an ACTION_CALL intent
 * for a fixed number. The left title button finishes the activity and the right one does nothing.
 */
package com.weltevio.fundqa.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.ui.common.listener.OnClickAvoidForceListener;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

/**
 * 信息公开
 * Information disclosure screen with a customer-service entry that places a phone call.
 */
public class InfoPublishActivity extends BaseActivity {

	private TitleBarView titleBarView = null;
	
	private TextView kefuTextView = null;
	
	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.info_publish_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		// ilKefu is the only view given onClickListener, which is why the switch in
		// onClickAvoidForce has a single case.
		kefuTextView = (TextView) findViewById(R.id.ilKefu);
		titleBarView.changeMode(TitleBarView.MODEL_BACK);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
		kefuTextView.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		titleBarView.setTitle("信息公开");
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
	
	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {
		
		@Override
		public void onRightClick(View v) {
			
		}

		@Override
		public void onLeftClick(View v) {
			InfoPublishActivity.this.finish();
		}
	};
	
	private OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {
		
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.ilKefu:
				// ACTION_CALL places the call directly instead of opening the dialer. Android
				// requires the CALL_PHONE permission for this; if it is not granted, startActivity
				// throws a SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:075512329"));
				startActivity(intent);
				break;
			}
		}
	};
}
