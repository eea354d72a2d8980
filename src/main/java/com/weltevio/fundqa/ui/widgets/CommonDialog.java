/*
 * Builds the app's styled dialogs. Builder collects the title, message, icon, content views,
 * buttons and cancel flags, and create() inflates common_dialog, fills or hides each region from
 * those values and returns an unshown CommonDialog. The CommonDialog instance methods are
 * shortcuts that drive a Builder with the context from the one-argument constructor, show the
 * result immediately and return it. Builder keeps the inflated layout so that modifyTitle can
 * change the title after create().
 */
package com.weltevio.fundqa.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevio.fundqa.R;

/**
 * App内部自定义dialog
 */
public class CommonDialog extends Dialog {
    /**
     * Read by the createDialog shortcuts. Only the one-argument constructor sets it; the other
     * constructors leave it null.
     */
    private Context context = null;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Used by Builder.create() with the CommonDialog style. Instances made here have no context
     * field for the shortcuts.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    /**
     * A null or whitespace-only title or message is left unset, so create() hides the title row
     * and keeps the layout's default message text. Each button appears only when its listener is
     * given, and it is labelled with the shared confirm or cancel string. With no listeners the
     * whole button row is hidden. The dialog is already showing when returned.
     */
    public CommonDialog createDialog(String title, String message, DialogInterface.OnClickListener positiveClickListener,
                                     DialogInterface.OnClickListener negativeClickListener) {
        Builder builder = new CommonDialog.Builder(context);

        if ((title != null && !"".equals(title.trim()))) {
            builder.setTitle(title);
        }

        if (message != null && !"".equals(message.trim())) {
            builder.setMessage(message);
        }
        if (positiveClickListener != null) {
            builder.setPositiveButton(context.getResources().getText(R.string.common_confirm).toString(), positiveClickListener);
        }

        if (negativeClickListener != null) {
            builder.setNegativeButton(context.getResources().getText(R.string.common_cancel).toString(), negativeClickListener);
        }

        CommonDialog createDialog = builder.create();
        createDialog.show();

        return createDialog;
    }

    /**
     * Same as the String version, but takes string resource ids. The title is trimmed before the
     * emptiness check while the message is not, so a whitespace-only message resource is still
     * set.
     */
    public CommonDialog createDialog(int title, int message, DialogInterface.OnClickListener positiveClickListener,
                                     DialogInterface.OnClickListener negativeClickListener) {
        Builder builder = new CommonDialog.Builder(context);

        if ((context.getResources().getText(title) != null && !"".equals(context.getResources().getText(title).toString().trim()))) {
            builder.setTitle(context.getResources().getText(title).toString());
        }

        if (context.getResources().getText(message) != null && !"".equals(context.getResources().getText(message).toString())) {
            builder.setMessage(context.getResources().getText(message).toString());
        }
        if (positiveClickListener != null) {
            builder.setPositiveButton(context.getResources().getText(R.string.common_confirm).toString(), positiveClickListener);
        }

        if (negativeClickListener != null) {
            builder.setNegativeButton(context.getResources().getText(R.string.common_cancel).toString(), negativeClickListener);
        }

        CommonDialog createDialog = builder.create();
        createDialog.show();

        return createDialog;
    }

    /**
     * Hands v to setLayoutView, so create() clears the inflated dialog_layout container and puts v
     * in it on a transparent background. The dialog is shown before returning.
     */
    public Dialog createDialogWithView(View v) {
        Builder builder = new CommonDialog.Builder(context);
        builder.setLayoutView(v);

        final CommonDialog createDialog = builder.create();
        createDialog.show();

        return createDialog;
    }

    /**
     * Setters only record values and return this for chaining. Nothing is inflated or applied to a
     * dialog until create() reads them.
     */
    public static class Builder {
        private Context context = null;
        private int icon = 0;
        private String title = null;
        private String message = null;

        private String positiveBtnTxt = null;
        private String negativeBtnTxt = null;

        private View view = null;

        /**
         * When set, replaces the contents of the dialog_layout container in create(). This differs
         * from view, which only fills layout_content.
         */
        private View layoutView = null;
        private boolean cancelable = true;

        /**
         * Inflated layout of the most recent create() call. It is null until then, and modifyTitle
         * reads it.
         */
        private View layout = null;

        //设置是否点击外部退出
        private boolean isCanceledOnTouchOutside = true;

        /**
         * The click handlers built in create() read these fields at click time. A later
         * setPositiveButton or setNegativeButton therefore changes which listener an existing
         * dialog calls, though not its button text.
         */
        DialogInterface.OnClickListener positiveBtnClickListener = null;
        DialogInterface.OnClickListener negativeBtnClickListener = null;

        /**
         * 按键事件监听
         */

        private DialogInterface.OnKeyListener keyListener = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getResources().getText(message);
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setHiddenLine(boolean isLineHidden) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getResources().getText(title);
            return this;
        }

        public Builder setView(View v) {
            view = v;
            return this;
        }

        /**
         * 直接自定义整个对话框显示的效果
         */
        public Builder setLayoutView(View v) {
            layoutView = v;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置是否点击外部退出
         */
        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        public Builder setPositiveButton(String positiveBtnTxt, DialogInterface.OnClickListener listener) {
            this.positiveBtnTxt = positiveBtnTxt;
            this.positiveBtnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveBtnTxt, DialogInterface.OnClickListener listener) {
            this.positiveBtnTxt = (String) context.getText(positiveBtnTxt);
            this.positiveBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeBtnTxt, DialogInterface.OnClickListener listener) {
            this.negativeBtnTxt = negativeBtnTxt;
            this.negativeBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeBtnTxt, DialogInterface.OnClickListener listener) {
            this.negativeBtnTxt = (String) context.getText(negativeBtnTxt);
            this.negativeBtnClickListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            keyListener = listener;
            return this;
        }

        /**
         * Only valid after create(), since layout is null before that. A null title leaves the
         * current text.
         */
        public void modifyTitle(String title) {
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            }
        }

        /**
         * Resource-id form; 0 is treated as no title and leaves the text unchanged.
         */
        public void modifyTitle(int title) {
            if (title != 0) {
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            }
        }

        /**
         * Each call inflates a fresh layout and a new dialog and overwrites layout, so modifyTitle
         * affects only the latest one. Regions are decided in this order: icon, title, message,
         * custom content, buttons, key listener, full-layout override, then cancel flags.
         */
        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            final CommonDialog dialog = new CommonDialog(context, R.style.CommonDialog);

            layout = inflater.inflate(R.layout.common_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // An icon of 0 means none was set, so the layout's default image stays.
            if (icon != 0) {
                ((ImageView) layout.findViewById(R.id.dialog_icon)).setBackgroundResource(icon);
            }

            // A null title hides the whole ll_title row rather than showing an empty title.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            } else {
                ((LinearLayout) (layout.findViewById(R.id.ll_title))).setVisibility(View.GONE);
            }

            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            }

            // A custom view clears layout_content. Alongside a message it wraps its width; on its
            // own it fills the width.
            if (message != null && view != null) {
                LinearLayout contentLayout = (LinearLayout) layout
                        .findViewById(R.id.layout_content);
                contentLayout.removeAllViews();
                contentLayout.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置内容区域布局
            } else if (view != null) {
                LinearLayout contentLayout = (LinearLayout) layout
                        .findViewById(R.id.layout_content);
                contentLayout.removeAllViews();
                contentLayout.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置内容区域布局
            }

            // The button is shown only for non-empty text. A tap calls the listener, if there is
            // one, with this dialog and BUTTON_POSITIVE, then always dismisses the dialog.
            if (positiveBtnTxt != null && !"".equals(positiveBtnTxt)) {
                LinearLayout positiveBtn = (LinearLayout) layout
                        .findViewById(R.id.dialog_button_ok);

                TextView positiveTextView = (TextView) layout.findViewById(R.id.tv_dialog_button_ok);
                positiveTextView.setText(positiveBtnTxt);

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveBtnClickListener != null) {
                            positiveBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                layout.findViewById(R.id.dialog_button_ok).setVisibility(View.GONE);
            }

            // Mirrors the positive button, using BUTTON_NEGATIVE and dialog_button_cancel.
            if (negativeBtnTxt != null && !"".equals(negativeBtnTxt)) {
                LinearLayout negativeBtn = (LinearLayout) layout
                        .findViewById(R.id.dialog_button_cancel);

                TextView negativeTextView = (TextView) layout.findViewById(R.id.tv_dialog_button_cancel);
                negativeTextView.setText(negativeBtnTxt);

                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeBtnClickListener != null) {
                            negativeBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }

                        dialog.dismiss();
                    }
                });
            } else {
                layout.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
            }

            // With neither button text set, the whole button row is hidden, not just the two
            // buttons.
            if ((positiveBtnTxt == null || "".equals(positiveBtnTxt)) &&
                    (negativeBtnTxt == null || "".equals(negativeBtnTxt))) {
                layout.findViewById(R.id.ll_dialog_btn).setVisibility(View.GONE);
            }

            if (keyListener != null) { // 设置按键事件
                dialog.setOnKeyListener(keyListener);
            }

            // The full-layout override strips the container's background and minimum size, so
            // layoutView alone sets the look and size.
            if (layoutView != null) {
                LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.dialog_layout);
                mainLayout.removeAllViews();
                mainLayout.setBackgroundColor(Color.TRANSPARENT);
                mainLayout.setMinimumHeight(0);
                mainLayout.setMinimumWidth(0);
                mainLayout.addView(layoutView);
                // The setCanceledOnTouchOutside call below overrides this, so the builder's flag
                // (true by default) decides the final behaviour.
                dialog.setCanceledOnTouchOutside(true);
            }

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
