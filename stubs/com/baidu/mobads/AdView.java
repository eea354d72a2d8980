/*
 * Plain stand-in for AdView of the Baidu Mobads SDK, not the SDK: the app id and secret are
 * accepted and ignored, no ads are shown.
 */
package com.baidu.mobads;

import android.content.Context;

public class AdView {

	public static void setAppSid(Context context, String appSid) {
	}

	public static void setAppSec(Context context, String appSec) {
	}
}
