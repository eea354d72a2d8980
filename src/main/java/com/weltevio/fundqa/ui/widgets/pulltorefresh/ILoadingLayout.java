package com.weltevio.fundqa.ui.widgets.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Label, typeface and icon setters for a pull-to-refresh loading view; each label matches one pull
 * state: pull, release or refreshing.
 */
public interface ILoadingLayout {
	/**
	 * Set the sub header only text label for when the Panel can be pulled down.
	 * 
	 * @param pullLabel - CharSequence to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the text to display whilst tha Panel is refreshing.
	 * 
	 * @param refreshingLabel - CharSequence to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the text label for when the Panel can be be released.
	 * 
	 * @param releaseLabel - CharSequence to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setTextTypeface(Typeface tf);
	
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Text for the last-refresh line, shown apart from the three state labels.
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
