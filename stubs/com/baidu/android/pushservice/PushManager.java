/*
 * Plain stand-in for PushManager of the Baidu Push SDK, not the SDK: no push channel is opened,
 * startWork only logs the call.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork(" + loginType + ", " + apiKey + "): push stand-in, nothing started");
	}
}
