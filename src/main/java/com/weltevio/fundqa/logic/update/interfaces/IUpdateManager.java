/*
 * Declares the update check entry point, whose outcome is reported through an IUpdateCheckListener
 * callback.
 */
package com.weltevio.fundqa.logic.update.interfaces;

import android.content.Context;

public interface IUpdateManager {

	void updateCheck(Context context,int currentVersion,String currentVersionCode,IUpdateCheckListener listener);
}
