/*
 * Plain stand-in for UmengUpdateAgent of the Umeng Update SDK, not the SDK: the check always
 * finds no update, so, as the SDK does without a listener when there is none, nothing is shown.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update stand-in: no update");
	}
}
