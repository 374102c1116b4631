package com.esri.adf.web.metadata;

import java.io.IOException;
import java.io.InputStream;

/**
 * A resource used for metadata related functionality (Web search, etc)
 * 
 */
public interface MetadataResource
{
	
    public String getTargetName();
    /**
     * Sends a request for the given resource id and returns the response stream. Read or
     * connection failures surface as IOException.
     */
    public InputStream sendRequest(String resourceId) throws IOException;
    public int getMajorVersion();
    public int getMinorVersion();
    public String getId();
    public String getDigest();
    
    /**
     * @return True if the metadata resource accepts login information 
     */
    public boolean isAcceptsLogin();
    
    /**
     * @param acceptsLogin True if metadata resource can accept login information
     */
	public void setAcceptsLogin(boolean acceptsLogin);
	
	/**
	 * Resets the login information 
	 */
	public void resetLogin();    
}
