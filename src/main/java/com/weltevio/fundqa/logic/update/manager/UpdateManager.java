/*
 * Answers update checks from a ThreadTaskObject task. After sleeping about three seconds, it
 * reports a fixed success result meaning no update is needed (version "V1.0", null download URL)
 * to the listener.
 */
package com.weltevio.fundqa.logic.update.manager;

import android.content.Context;

import cn.evledex.common.threadpool.manager.ThreadTaskObject;

import com.weltevio.fundqa.logic.update.interfaces.IUpdateCheckListener;
import com.weltevio.fundqa.logic.update.interfaces.IUpdateManager;

public class UpdateManager implements IUpdateManager {

	@Override
	public void updateCheck(final Context context, final int currentVersion,
			final String currentVersionCode, final IUpdateCheckListener listener) {
		new ThreadTaskObject() {

			@Override
			public void run() {
				try {
					// An interrupt during the wait is swallowed, so the listener is still
					// notified, only sooner.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				if (listener != null) {
					listener.onUpdateCheckSuc(false, 0, 1, "V1.0", null, "已经是最新版本!");
				}
			}
		}.start();
	}

}
