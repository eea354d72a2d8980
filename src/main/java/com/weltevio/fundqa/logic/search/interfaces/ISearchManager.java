/*
 * Declares the search manager contract, which holds no methods for callers to invoke.
 */
package com.weltevio.fundqa.logic.search.interfaces;

public interface ISearchManager {

}
