/*
 * Connects a web resource to an ArcIMS metadata service, either directly by host and port or over
 * HTTP through a URL. The setters only store connection properties; init turns them into a new
 * ConnectionProxy, checks the service by fetching its root dataset, and computes a digest of the
 * settings. sendRequest and getId both use the proxy built by the last init, so the properties
 * must be set and init called before either one. resetLogin and refresh rebuild the connection by
 * calling init again with the context kept from an earlier init.
 */
package com.esri.adf.web.metadata.aims.data;

import com.esri.adf.web.ADFException;
import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.metadata.MetadataResource;
import com.esri.adf.web.metadata.util.Digest;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.query.Browse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * AIMSMDResource contains functionality for ArcIMS based metadata interaction.
 */
public class AIMSMDResource extends GISResource implements MetadataResource, Serializable
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(AIMSMDResource.class.getName());
    
    private ConnectionProxy connection = null;
    private String hostName = null;
    /**
     * The default port is used only in direct host/port mode, never for HTTP URLs.
     */
    private int port = 5300;
    private String serviceName = null;
    private String userName = null;
    private String password = null;
    private String generatedAlias = null;
    /**
     * Both version numbers stay 0 unless an HTTP host is configured and its GetVersion reply is
     * parsed.
     */
    private int majorVersion = 0;
    private int minorVersion = 0;
    /**
     * browse and rootId cache what getId looks up, and init clears them so a new connection is
     * queried again.
     */
    private Browse browse = null;
    private String rootId = null;
    private String digestId = null;
    private boolean acceptsLogin = false;
    /**
     * initUserName and initPassword hold the first non-null credentials passed to the setters, for
     * resetLogin.
     */
    private String initUserName = null;
    private String initPassword = null;
    
    public void refresh()
    {
        if (logger.isLoggable(Level.FINE))
            logger.fine("AIMSMetadataResource.refresh");
        // Rebuilds the whole connection from the current properties, using the context stored by
        // an earlier init.
        init(context);
    }
    
    public String getTargetName()
    {
        return connection.getService();
    }
    
    public InputStream sendRequest(final String req) throws IOException
    {
        try
        {
            // Any failure is turned into an IOException that keeps only the message.
            return SendArcXML.sendRequest(connection, req);
        }
        catch (Exception e)
        {
            logger.severe(e.getMessage());
            throw new IOException(e.getMessage());
        }
    }
    
    public void resetLogin()
    {
        setUserName(initUserName);
        setPassword(initPassword);
        // Like any init, this throws ADFException if the host or service name is unusable.
        init(context);
    }

    @Override 
    public void init(WebContext wctx) throws ADFException
    {
        if (logger.isLoggable(Level.FINE))
            logger.fine("AIMSMetadataResource.init");
        // A fresh proxy is created and the cached lookups and digest are cleared, so nothing from
        // the previous connection survives a re-init.
        connection = new ConnectionProxy();
        browse = null;
        rootId = null;
        digestId = null;
        StringBuffer buf = new StringBuffer();
        // A host that starts with "http" in any letter case selects URL mode. Any other non-null
        // host selects direct mode, and a null host is rejected.
        if ((null != hostName) && !hostName.toLowerCase().startsWith("http"))
        {
            connection.setHost(hostName);
            connection.setPort(port);
            connection.setConnectionType(0); // direct host / port connection
            // For example, host "gis" and port 5300 give "gis:5300" here, and the service name is
            // added in front of it later.
            generatedAlias = hostName + ":" + port;
            // The digest input is the parts joined with no separators: host, port or URL, user,
            // password and service.
            buf.append(hostName).append(port);
        }
        else if ((null != hostName) && hostName.toLowerCase().startsWith("http"))
        {
            URL url = null;
            try
            {
                url = new URL(hostName);
            }
            catch (Exception e)
            {
                throw new ADFException("Invalid URL: " + hostName, e);
            }
            connection.setUrl(url);
            connection.setConnectionType(1); // HTTP connection via URL
            generatedAlias = hostName;
            buf.append(hostName);
            // The version is looked up only in HTTP mode, and if that lookup fails, init fails
            // too.
            this.populateVersionInfo(hostName);
        }
        else
        {
            throw new ADFException("Host / URL is invalid.");
        }
        // Empty credentials count as absent, so they are neither set on the proxy nor added to the
        // digest.
        if ((null != userName) && (0 < userName.length()))
        {
            connection.setUsername(userName);
            buf.append(userName);
        }
        if ((null != password) && (0 < password.length()))
        {
            connection.setPassword(password);
            buf.append(password);
        }
        // The proxy shows its own messages only when this logger is at FINE or a finer level.
        connection.setDisplayMessages(logger.isLoggable(Level.FINE) || logger.isLoggable(Level.ALL));
        if (null != serviceName)
        {
            connection.setService(serviceName);
            generatedAlias = serviceName + "@" + generatedAlias;
            buf.append(serviceName);
        }
        else
            throw new ADFException("Service name is null.");
        // super.init runs only with a non-null context, so a null context skips the base
        // initialization.
        if (null != wctx)
            super.init(wctx);
        // catch ArcIMS exceptions here for early feedback
        try
        {
            // A probe fetches the root dataset early. Any Throwable becomes an ADFException, but a
            // null root is only logged and init still succeeds.
            Browse b = new Browse();
            b.setConnectionProxy(connection);
            Dataset root = b.getRootDataset();
            if (null != root)
                logger.fine("Found ArcIMS Metadata Server root dataset: " + root.getDocID());
            else
                logger.severe("Couldn't obtain ArcIMS Metadata Server root dataset!");
        }
        catch (Throwable t)
        {
            logger.severe(t.getMessage());
            throw new ADFException(t.getMessage());
        }
        // The digest is set last, so it stays null after a failed init. Changing any connection
        // setting changes the digest.
        digestId = Digest.md5(buf.toString());
    }
    
    /**
     * @see com.esri.adf.web.metadata.MetadataResource#getDigest()
     */
    public String getDigest()
    {
        return digestId;
    }
    
    private void populateVersionInfo(String baseURL) throws ADFException
    {
        BufferedReader read = null;
        try 
        {
            URL url = new URL(baseURL + "/servlet/com.esri.esrimap.Esrimap?cmd=GetVersion");
            InputStreamReader isr = new InputStreamReader(url.openStream());
            read = new BufferedReader(isr);
            // Only the first line of the reply is read, and it is parsed only if it starts with
            // "Version=".
            String line = read.readLine();
            if (line.startsWith("Version="))
            {
                // For example, "Version=9.2" gives the token "9.2", so major is 9 and minor is 2.
                // Any token after the second is ignored.
                String version = line.substring(8);
                StringTokenizer st = new StringTokenizer(version,".");
                String major = null;
                if (st.hasMoreTokens())
                {
                    major = st.nextToken();
                    majorVersion = Integer.parseInt(major);
                    minorVersion = Integer.parseInt(st.nextToken());
                }
            }
        }
        catch (Throwable t)
        {
            // Any error, including a missing minor token or a number that can't be parsed, ends as
            // an ADFException that keeps only the message.
            throw new ADFException(t.getMessage());
        }
        finally
        {
            try
            {
                if (null != read)
                    read.close();
            }
            catch (IOException e)
            {
                // A failure to close is only logged, so it never hides the result or an earlier
                // exception.
                logger.fine(e.getMessage());
            }
        }
    }
    
    /**
     * @see com.esri.adf.web.metadata.MetadataResource#getId()
     */
    public String getId()
    {
        if (null == browse)
        {
            browse = new Browse();
            browse.setConnectionProxy(connection);
        }
        // The root ID is cached only after a successful lookup. A null dataset or an error returns
        // null, and the lookup is tried again on the next call.
        if (null == rootId)
        {
            try
            {
                Dataset ds = browse.getRootDataset();
                if (null == ds)
                {
                    logger.severe("The root dataset was null!");
                    return null;
                }
                rootId = ds.getDocID();
            }
            catch (Throwable t)
            {
                logger.severe(t.getMessage());
                return null;
            }
        }
        return rootId;
    }
    
    /**
     * @see com.esri.adf.web.data.GISResource#getAlias()
     */
    @Override
    public String getAlias()
    {
        // An explicitly set alias wins, and before the first init the generated alias is still
        // null.
        return (null != alias) ? alias : generatedAlias;
    }
    
    public String getHostName()
    {
        return hostName;
    }
    
    public int getPort()
    {
        return port;
    }
    
    public String getServiceName()
    {
        return serviceName;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public String getPassword()
    {
        return password;
    }
    
    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }
    
    public void setPort(int port)
    {
        // Changes to connection properties take effect only at the next init or refresh.
        this.port = port;
    }
    
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
    
    public void setUserName(String userName)
    {
        // remember the first user name so resetLogin can restore it
        if (null == initUserName)
            initUserName = userName;
        // If the first value passed is null, initUserName stays null and the next non-null value
        // becomes the one resetLogin restores.
        this.userName = userName;
    }
    
    public void setPassword(String password)
    {
        // remember the first password so resetLogin can restore it
        if (null == initPassword)
            initPassword = password;
        this.password = password;
    }

    public int getMajorVersion()
    {
        return majorVersion;
    }

    public int getMinorVersion()
    {
        return minorVersion;
    }

    public boolean isAcceptsLogin()
    {
        return acceptsLogin;
    }

    public void setAcceptsLogin(boolean acceptsLogin)
    {
        this.acceptsLogin = acceptsLogin;
    }
    
}
