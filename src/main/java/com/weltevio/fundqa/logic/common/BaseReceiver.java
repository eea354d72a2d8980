/*
 * Listens for the game score broadcast and shows a short toast when it arrives; any other action
 * is ignored.
 */
package com.weltevio.fundqa.logic.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltevio.fundqa.ui.utils.ToastUtil;

/**
 * 
 * 公共的广播,所有的通用的都在这里， 只有一些公共的配置可以放这里
 * 
 */
public class BaseReceiver extends BroadcastReceiver {
	
	/** 游戏分数广播*/
	public static final String BROADCAST_GAMESCORE = "com.weltevio.gamepk.action.GAMESCORE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Comparing from the constant's side keeps a null action from throwing.
		if(BROADCAST_GAMESCORE.equals(action))
		{
			ToastUtil.showToast(context, "111111");
		}
	}
}
