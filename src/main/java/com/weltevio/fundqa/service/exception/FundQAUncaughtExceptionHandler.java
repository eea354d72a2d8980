/*
 * Uncaught-exception handler that turns the stack trace into text and hands it to the subclass's
 * report(). Afterwards it either passes the crash to the handler that was the default when this
 * object was built, or waits and then kills the process. A manifest meta-data flag read through
 * MetaDataUtil chooses between the two paths.
 */
package com.weltevio.fundqa.service.exception;

import android.content.Context;

import com.weltevio.fundqa.service.utils.MetaDataUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 全局异常捕获处理类
 */
public abstract class FundQAUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{
	
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
	private Context context = null;
	
	public FundQAUncaughtExceptionHandler(Context context){
		// Saved so that crashes can still reach the handler that was the default before this one.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.context = context;
	}
	// 当有未处理的异常发生时，就会来到这里。。
	/**
	 * 捕获未知异常，供应用程序结束时提示
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
	  ByteArrayOutputStream errorOs = new ByteArrayOutputStream();
      // 把异常信息输出打印流中
      throwable.printStackTrace(new PrintStream(errorOs));
      //此异常信息可以输入出来，或者是保存为日志体，或者Toast框，或者系统框都可以，
      this.report(context,"testUser", errorOs.toString());
       
          	// The flag picks between the system's usual crash handling and a quiet exit of the
          	// process.
          	if(MetaDataUtil.isShowUncaughtexception(context)){
        		uncaughtExceptionHandler.uncaughtException(thread, throwable);//如果打开弹出系统的“强制关闭”面板，就交给系统对捕获的异常进行处理
        	}else{
		        // 睡眠后杀掉程序
		        try {
		            // Any work that report() started elsewhere gets two seconds before the process
		            // ends.
		            Thread.sleep(2000);
		        } catch (InterruptedException e) {
		            e.printStackTrace();
		        }
		        android.os.Process.killProcess(android.os.Process.myPid());
        	}
       
	}
	
	/**
	 * Receives the full stack-trace text; the only caller here always passes "testUser" as the
	 * user name.
	 */
	public abstract void report(Context context,String userName, String errorInfo);
	
}
