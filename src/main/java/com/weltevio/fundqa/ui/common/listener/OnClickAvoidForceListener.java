/*
 * Click listener base that runs the subclass's onClickAvoidForce only when ClickEffectUtil accepts
 * the click for the current lock time. Accepted clicks play an animation first; rejected ones show
 * ClickEffectUtil's slow-down dialog instead.
 */
package com.weltevio.fundqa.ui.common.listener;

import android.view.View;

/**
 * 防重复点击
 */
public abstract class OnClickAvoidForceListener implements View.OnClickListener {
    private long lockTime = -1;

    /**
     * 设置锁定的时长
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    @Override
    public void onClick(View v) {

        ClickEffectUtil clickEffClazz = new ClickEffectUtil();

        if (clickEffClazz.isSmoothClick(lockTime)) {
            // 此处开始自定义的动画
            clickEffClazz.playAnimation(v);
            onClickAvoidForce(v);

        } else {
            clickEffClazz.slowDownDialog(v.getContext());
        }

    }

    public abstract void onClickAvoidForce(View v);
}
