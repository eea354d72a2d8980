/*
 * Click helpers: a time-based repeat-click check, a short dimming animation, and a toast asking
 * the user to slow down.
 */
package com.weltevio.fundqa.ui.common.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.weltevio.fundqa.ui.utils.ToastUtil;

/**
 * 点击效果: 防重复点击判断、点击动画、点击过快提示
 */
public class ClickEffectUtil {
    /**
     * 上一次点击的时间,所有点击共用
     */
    private static long lastClickTime = 0;

    /**
     * 距上一次点击不足lockTime毫秒时返回false;每次点击都记为上一次点击
     */
    public boolean isSmoothClick(long lockTime) {
        long now = System.currentTimeMillis();
        // With lockTime 500, clicks at 1000 ms and 1300 ms make the second one false. Rejected
        // clicks are recorded too, so a third click at 1600 ms is also false.
        boolean smooth = now - lastClickTime >= lockTime;
        lastClickTime = now;
        return smooth;
    }

    /**
     * 点击动画: 100ms内变暗再恢复
     */
    public void playAnimation(View v) {
        if (v != null) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0.5f);
            animation.setDuration(100);
            // One repeat in REVERSE mode fades the view to half opacity and back. Each half lasts
            // 100 ms.
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
            v.startAnimation(animation);
        }
    }

    /**
     * 提示用户点击太快
     */
    public void slowDownDialog(Context context) {
        ToastUtil.showToast(context, "您点击得太快了,请稍后再试");
    }
}
