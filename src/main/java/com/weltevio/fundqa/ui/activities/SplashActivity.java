/*
 * Shows the splash layout and then hands straight on to MainActivity.
 */
package com.weltevio.fundqa.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.weltevio.fundqa.R;

public class SplashActivity extends BaseActivity {

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.splash_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onCreateTaskLoadData() {
		
	}

	@Override
	protected void onCreateTaskAddView() {
		// finish takes the splash off the back stack, so pressing back in MainActivity does not
		// return here.
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void refreshUI(Object data) {
		
	}
}
