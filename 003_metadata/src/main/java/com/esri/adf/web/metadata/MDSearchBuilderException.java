/*
 * Unchecked exception for search building; its four constructors pass message and cause straight
 * to RuntimeException, so builder methods may throw it without declaring it.
 */
package com.esri.adf.web.metadata;

/**
 * Runtime exception thrown during building operations.
 */
public class MDSearchBuilderException extends RuntimeException 
{
	private static final long serialVersionUID = 1L;

	public MDSearchBuilderException() 
	{
		super();
	}
	public MDSearchBuilderException(String message) 
	{
		super(message);
	}
	public MDSearchBuilderException(Throwable cause) 
	{
		super(cause);
	}
	public MDSearchBuilderException(String message, Throwable cause) 
	{
		super(message, cause);
	}
}
