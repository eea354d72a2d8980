/*
 * Plain stand-in for FrontiaApplication of the Baidu Frontia SDK, not the SDK: the SDK is not
 * served, and the app only needs its Application base class.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
