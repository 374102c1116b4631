/*
 * Record selection action, plus the id of the selected record.
 */
package com.esri.adf.web.metadata;

public interface MDRecordSelect
{
	public String select();
	public String getSelectedId();
}
