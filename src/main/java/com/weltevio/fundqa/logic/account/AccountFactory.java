package com.weltevio.fundqa.logic.account;

import cn.evledex.common.singletonfactory.SingletonFactory;

import com.weltevio.fundqa.logic.account.interfaces.IAccountManager;
import com.weltevio.fundqa.logic.account.manager.AccountManager;

/**
 * @category Account 工厂，创建 IAccountManager 实例
 */
public class AccountFactory {

	/**
	 * 创建 IAccountManager 实例
	 * 
	 * @return IAccountManager 接口
	 */
	public static IAccountManager getAccountManager()
	{
		// Delegates to SingletonFactory keyed by AccountManager.class instead of constructing the
		// manager directly.
		return SingletonFactory.getInstance(AccountManager.class);
	}
}
