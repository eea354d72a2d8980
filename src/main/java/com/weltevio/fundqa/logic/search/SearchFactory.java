/*
 * Hands out the shared SearchManager as an ISearchManager, obtained from SingletonFactory keyed by
 * the implementing class.
 */
package com.weltevio.fundqa.logic.search;

import cn.evledex.common.singletonfactory.SingletonFactory;

import com.weltevio.fundqa.logic.search.interfaces.ISearchManager;
import com.weltevio.fundqa.logic.search.manager.SearchManager;

public class SearchFactory {
	public static ISearchManager getSearchManager(){
	 	return SingletonFactory.getInstance(SearchManager.class);
	}
}
