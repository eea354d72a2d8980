/*
 * Implements the search contract with no state or behavior of its own.
 */
package com.weltevio.fundqa.logic.search.manager;

import com.weltevio.fundqa.logic.search.interfaces.ISearchManager;

public class SearchManager implements ISearchManager {

}
