/*
 * Uncaught-exception handler for the app that routes each error report from
 * FundQAUncaughtExceptionHandler to ErrorReportUtil.Report.
 */
package com.weltevio.fundqa.logic.errorreport;

import android.content.Context;

import com.weltevio.fundqa.logic.common.BaseApplication;
import com.weltevio.fundqa.service.exception.FundQAUncaughtExceptionHandler;

public class AppUncaughtExceptionHandler extends FundQAUncaughtExceptionHandler {


    /**
     * Uses the static BaseApplication.CONTEXT as it stands when the handler is built.
     */
    public AppUncaughtExceptionHandler()
    {
        super(BaseApplication.CONTEXT);

    }
    
    public AppUncaughtExceptionHandler(Context context){
        super(context);
    }

    @Override
    public void report(Context context, String userName, String msg) {
        // The report is sent under the user name the handler passes.
        ErrorReportUtil.Report(context, userName, msg);

    }

}
