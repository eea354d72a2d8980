/*
 * Shows short or long text toasts from any thread. The public entry points check whether the
 * caller is on the main thread and either call showMsg directly or hop to the main thread first.
 * showMsg builds a plain TextView toast placed above the bottom of the screen. The error-code
 * variant logs the caller's text but displays the message that DataCheckUtil maps from the code.
 */
package com.weltevio.fundqa.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.weltevio.fundqa.service.utils.DataCheckUtil;
import com.weltevio.fundqa.service.utils.EvtLog;

/**
 * Toast提示类
 */
public class ToastUtil {

    private static final String TAG = "ToastUtil";

    /**
     * 根据资源id，显示提示信息
     */
    public static void showToast(Context context, int toastId) {
        showToast(context, context.getString(toastId));
    }

    /**
     * 根据文字，显示提示信息，不在主线程时通过Activity.runOnUiThread显示
     */
    public static void showToast(final Context context, final String msg) {
        // Off the main thread the toast is posted through the Activity; for any other kind of
        // context nothing is shown.
        if (!ToastUtil.isRunOnUiThread()) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showMsg(context, msg, Toast.LENGTH_SHORT);
                    }
                });
            }

        } else {
            ToastUtil.showMsg(context, msg, Toast.LENGTH_SHORT);
        }

    }

    /**
     * 根据错误码，统一弹出错误信息
     */
    public static void showToast(Context context, int errorCode, String msg) {
        EvtLog.w(TAG, msg);

        // The incoming msg is only logged. What is displayed comes from the error code, and a null
        // or empty mapping shows nothing.
        msg = DataCheckUtil.errorCodeCheck(errorCode);

        if (msg != null && !"".equals(msg)) {
            showToast(context, msg);
        }
    }

    /**
     * 根据文字，显示更长的提示信息，不在主线程时交给主线程显示
     */
    public static void showToastLongTime(final Context context, final String formatStr) {
        if (!ToastUtil.isRunOnUiThread()) {
            // Posting to a Handler on the main Looper works with any Context, not only an
            // Activity.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    ToastUtil.showMsg(context, formatStr, Toast.LENGTH_LONG);
                }
            });
        } else {
            ToastUtil.showMsg(context, formatStr, Toast.LENGTH_LONG);
        }
    }

    /**
     * 判断当前是否运行在主UI线程上
     *
     * @return 是主线程返回true，否则返回false
     */
    public static boolean isRunOnUiThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();

    }

    /**
     * 正式显示提示信息接口
     *
     * @param msg
     *            字符串
     * @param cycle
     *            时长
     */
    private static void showMsg(Context context, String msg, int cycle) {
        if (msg == null || "".equals(msg)) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHight = wm.getDefaultDisplay().getHeight();

        Toast toast = new Toast(context);
        TextView msgView = new TextView(context);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        msgView.setText(msg);
        toast.setView(msgView);
        toast.setDuration(cycle);
        // The offset is a sixth of the screen height above the bottom edge, e.g. a 1920 px tall
        // screen gives 320 px.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (screenHight / 6));
        toast.show();
    }

}
