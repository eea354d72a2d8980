/*
 * Receives search-row events: confirming a typed keyword and tapping the search back icon.
 */
package com.weltevio.fundqa.ui.widgets.titlebar;

import android.view.View;

public interface ITitleBarSearchListener {
	public void onSearchConfirm(View view, String keyword);

	public void onCancelBtnClick(View view);

	public void onClearBtnClick(View view);
}
