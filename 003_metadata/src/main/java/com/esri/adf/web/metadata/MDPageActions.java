/*
 * Page action handlers: run a search, or go to the next, previous or first page.
 */
package com.esri.adf.web.metadata;

public interface MDPageActions
{
	public String searchButton();
	public String gotoNextPage();
	public String gotoPrevPage();
	public String gotoFirstPage();
}
