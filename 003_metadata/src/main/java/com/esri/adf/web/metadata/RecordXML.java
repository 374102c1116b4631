/*
 * Element names for result record XML; interface fields are implicitly public, static and final,
 * so implementing classes use them unqualified.
 */
package com.esri.adf.web.metadata;

public interface RecordXML
{

    /**
     * Container element names for a result, a result set and a collection of result sets.
     */
    static final String TAG_RESULT = "result";
    static final String TAG_RESULT_SET = "result-set";
    static final String TAG_RESULT_SET_COLLECTION = "result-set-collection";

    /**
     * Per-record field names; each value is the literal tag, so changing one changes the tag used
     * wherever the constant is referenced.
     */
    static final String TAG_ID = "id";
    static final String TAG_NAME = "name";
    static final String TAG_SERVER = "server";
    static final String TAG_SERVICE = "service";
    static final String TAG_SERVICE_TYPE = "servicetype";
    static final String TAG_WESTBC = "westbc";
    static final String TAG_NORTHBC = "northbc";
    static final String TAG_SOUTHBC = "southbc";
    static final String TAG_EASTBC = "eastbc";
    static final String TAG_THUMBNAIL = "thumbnail";
    static final String TAG_UPDATED = "updated";
    static final String TAG_URL = "url";
    static final String TAG_CONTENT = "content";
    static final String TAG_ONLINK = "onlink";
    static final String TAG_GND = "gnd";
    static final String TAG_RELATED_RELATED = "relatedRecord";
}
