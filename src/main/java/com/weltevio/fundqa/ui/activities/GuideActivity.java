/*
 * Shows a static page under a back-mode title bar whose left button finishes the activity and
 * whose right button does nothing.
 */
package com.weltevio.fundqa.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

/**
 * 使用指南
 * All content comes from guide_layout. The screen loads no data, so the task and refresh hooks
 * stay empty.
 */
public class GuideActivity extends BaseActivity {
	
	private TitleBarView titleBarView = null;

	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.guide_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		// Back mode: the listener registered in onCreateAddListener turns the left-button click
		// into finish().
		titleBarView.changeMode(TitleBarView.MODEL_BACK);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		titleBarView.setTitle("使用指南");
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
	
	/**
	 * Kept as a field so onCreateAddListener can register this instance. Only onLeftClick has any
	 * effect.
	 */
	private ITitleBarOnClickListener titleBarOnClickListener = new ITitleBarOnClickListener() {
		
		@Override
		public void onRightClick(View v) {
			
		}

		@Override
		public void onLeftClick(View v) {
			GuideActivity.this.finish();
		}
	};

}
