/*
 * Receives taps on the title bar's back and right-hand icons.
 */
package com.weltevio.fundqa.ui.widgets.titlebar;

import android.view.View;

public interface ITitleBarOnClickListener {
	public void onLeftClick(View view);
	public void onRightClick(View view);
}
