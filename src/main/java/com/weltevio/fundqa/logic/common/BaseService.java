/*
 * A started service that cannot be bound; it logs its creation and sets a static flag once
 * started.
 */
package com.weltevio.fundqa.logic.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weltevio.fundqa.service.utils.EvtLog;

/**
 * 
 * 公共的service,所有的通用的都在这里， 只有一些公共的配置可以放这里
 * 
 */
public class BaseService extends Service {
	/**是否初始化成功*/
	public static boolean isInitService = false;
	/** 该服务是否已经退出 */
	private boolean isExit = false;
	private final static String TAG = "ThinkDriveService";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public void onCreate() {
		EvtLog.i(TAG, "正在启动服务...");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (isExit)
			isExit = false;

		super.onStart(intent, startId);
		// Set after the superclass call and never cleared here, so it stays true even after
		// onDestroy.
		isInitService = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
