/*
 * Static report hook called by AppUncaughtExceptionHandler with a context, user name and message.
 */
package com.weltevio.fundqa.logic.errorreport;

import android.content.Context;

public class ErrorReportUtil {

    public static void Report(Context context, String userName, String content) {
    }

}
