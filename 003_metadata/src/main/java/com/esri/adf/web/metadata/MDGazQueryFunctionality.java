package com.esri.adf.web.metadata;

/**
 * Query functionality that searches the catalog gazetteer.
 */
public interface MDGazQueryFunctionality extends MDQueryFunctionality
{

}
