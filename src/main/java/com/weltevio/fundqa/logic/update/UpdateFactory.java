/*
 * Hands out the shared UpdateManager as an IUpdateManager, obtained from SingletonFactory keyed by
 * the implementing class.
 */
package com.weltevio.fundqa.logic.update;

import cn.evledex.common.singletonfactory.SingletonFactory;

import com.weltevio.fundqa.logic.update.interfaces.IUpdateManager;
import com.weltevio.fundqa.logic.update.manager.UpdateManager;

public class UpdateFactory {
	public static IUpdateManager getUpdateManager() {
		return SingletonFactory.getInstance(UpdateManager.class);
	}
}
