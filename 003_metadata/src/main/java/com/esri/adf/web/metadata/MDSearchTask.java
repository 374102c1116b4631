/*
 * Runnable search task; MDGetRecordsTask runs the same search from run() and execute().
 */
package com.esri.adf.web.metadata;

public interface MDSearchTask extends Runnable
{
	public boolean isGazetteerSearch();
	public void execute();
	public boolean isResultsComplete();
	public boolean isSuccess();
	public Throwable getError();
}
