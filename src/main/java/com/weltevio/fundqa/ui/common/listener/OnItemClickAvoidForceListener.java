/*
 * Item-click counterpart of the single-view click guard. Each item click builds a ClickEffectUtil
 * and asks it whether the click passes for lockTime. It then either animates the tapped row and
 * forwards to onItemClickAvoidForce, or shows the slow-down dialog.
 */
package com.weltevio.fundqa.ui.common.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 防重复点击
 */
public abstract class OnItemClickAvoidForceListener implements AdapterView.OnItemClickListener {
    private long lockTime = -1;

    /**
     * 设置锁定的时长
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickEffectUtil clickEffClazz = new ClickEffectUtil();
        if (clickEffClazz.isSmoothClick(lockTime)) {
            clickEffClazz.playAnimation(view);
            onItemClickAvoidForce(parent, view, position, id);
        } else {
            clickEffClazz.slowDownDialog(view.getContext());
        }
    }

    public abstract void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id);
}
