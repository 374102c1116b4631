package com.esri.adf.web.metadata;

/**
 * Object that can describe itself to a search builder.
 * 
 */
public interface MDSearchBuildable
{
	/**
	 * Describes itself by calling methods on the builder; the builder holds the product.
	 */
	public void buildSearch(MDSearchBuilder builder);
}
