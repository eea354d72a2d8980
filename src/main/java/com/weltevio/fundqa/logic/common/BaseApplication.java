/*
 * Sets up process-wide state when the application starts. It registers the ad SDK keys and points
 * BaseConfig's database and config paths at the app's private storage. It also records the device
 * model, location, screen scale and screen size in GlobleInfo and installs a global handler for
 * uncaught exceptions. Code that reads BaseConfig.DATABASE_PATH or GlobleInfo depends on onCreate
 * having run first.
 */
package com.weltevio.fundqa.logic.common;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import cn.evledex.common.http.filetransfer.FileTransferFactory;
import cn.evledex.common.singletonfactory.SingletonFactory;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mobads.AdView;
import com.weltevio.fundqa.logic.errorreport.AppUncaughtExceptionHandler;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.utils.EvtLog;
import com.weltevio.fundqa.service.utils.PackageUtil;

/**
 * 
 * 公共的application,所有的通用的都在这里， 只有一些公共的配置可以放这里
 * 
 */
public class BaseApplication extends FrontiaApplication {
	private static BaseApplication mInstance;
	private static final String TAG = "BaseApplication";
	/**
	 * Application context, null until onCreate runs.
	 */
	public static Context CONTEXT = null;

	public BaseApplication() {
		// The framework constructs the application, so this records that instance for instance().
		mInstance = this;
	}

	public static BaseApplication instance() {
		return mInstance != null ? mInstance : (mInstance = new BaseApplication());
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		CONTEXT = this.getApplicationContext();
		AdView.setAppSid(this, "BAIDU_APP_ID_PLACEHOLDER"); //百度广告平台注册应用标示
		AdView.setAppSec(this, "BAIDU_APP_ID_PLACEHOLDER");//百度广告平台注册应用标示
		//数据库路径设置
		BaseConfig.DATABASE_PATH = this.getDatabasePath(BaseConfig.DATABASE_NAME).getAbsolutePath();
		// Uses the path set on the line above, so the file transfer data goes into the app
		// database; running this first would give it the default path.
		FileTransferFactory.getFileTransferManager().setDbPath(BaseConfig.DATABASE_PATH);// 设置断点数据存放路径
		BaseConfig.SYS_CONFIG_DIR = this.getFilesDir().getAbsolutePath() + "/";// 系统配置(含登录密码)存放路径
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  

		GlobleInfo.phoneModel = Build.MODEL;
		GlobleInfo.location = PackageUtil.getPhoneLocation(this);
		GlobleInfo.screenScale = PackageUtil.getScreenScale(this);

		GlobleInfo.screenWidth = wm.getDefaultDisplay().getWidth(); //获取屏幕分辨率宽度  
		GlobleInfo.screenHeight = wm.getDefaultDisplay().getHeight();  

		//设置未能捕获的异常的统一捕获类
		Thread.setDefaultUncaughtExceptionHandler(SingletonFactory.getInstance(AppUncaughtExceptionHandler.class));
		
		EvtLog.i(TAG, "Application启动完成...");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
