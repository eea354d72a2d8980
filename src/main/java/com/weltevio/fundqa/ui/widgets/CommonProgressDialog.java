/*
 * Loading dialog whose one-argument constructor applies the CommonProgressDialog style, inflates
 * loading_layout and finds the message TextView. setMessage writes to that view and returns this
 * for chaining.
 */
package com.weltevio.fundqa.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.weltevio.fundqa.R;

/**
 * 加载提示Dialog
 */
public class CommonProgressDialog extends Dialog {
    private TextView msgTextView = null;
    public CommonProgressDialog(Context context) {
        super(context, R.style.CommonProgressDialog);
        setContentView(R.layout.loading_layout);
        msgTextView = (TextView)findViewById(R.id.tv_progress_dialog_msg);
    }

    /**
     * Neither this constructor nor the protected one sets a content view, so msgTextView stays
     * null and setMessage does nothing.
     */
    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CommonProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public CommonProgressDialog setMessage(String msg){
        if(msgTextView != null){
            msgTextView.setText(msg);
        }
        return this;
    }

    public CommonProgressDialog setMessage(int msgResId){
        if(msgTextView != null){
            msgTextView.setText(msgResId);
        }

        return this;
    }

}
