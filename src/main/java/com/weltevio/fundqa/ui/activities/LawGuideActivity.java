/*
 * Shows the static page from law_guide_layout under a back-mode title bar. No data is loaded, so
 * the load, add-view and refresh hooks stay empty and the left button closes the screen.
 */
package com.weltevio.fundqa.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.ui.widgets.titlebar.ITitleBarOnClickListener;
import com.weltevio.fundqa.ui.widgets.titlebar.TitleBarView;

public class LawGuideActivity extends BaseActivity {
	
	private TitleBarView titleBarView = null;
	
	@Override
	protected int getContentViewLayoutResId() {
		return R.layout.law_guide_layout;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		// Back mode: the left click finishes the activity through titleBarOnClickListener, and the
		// right click does nothing.
		titleBarView.changeMode(TitleBarView.MODEL_BACK);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		titleBarView.setTitleBarOnClickListener(titleBarOnClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		titleBarView.setTitle("办事指南");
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
			LawGuideActivity.this.finish();
		}
	};

}
