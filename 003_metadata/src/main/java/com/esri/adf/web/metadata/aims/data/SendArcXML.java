package com.esri.adf.web.metadata.aims.data;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.AuthenticationFailedException;
import com.esri.aims.mtier.io.http.AuthenticationRequiredException;
import com.esri.aims.mtier.io.http.BaseEsrimap;
import com.esri.aims.mtier.io.http.BaseEsrimapSimpleServiceProxy;
import com.esri.aims.mtier.io.http.Esrimap;
import com.esri.aims.mtier.io.http.Protocol;
import com.esri.aims.mtier.io.http.SimpleServiceProxy;
import com.esri.aims.mtier.io.http.StatelessChannel;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.io.http.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Utility class for sending ArcXML across the wire to an ArcIMS instance.
 */
public class SendArcXML
{
    private static final boolean DEBUG = false;
    private static final String IO_ENCODING = "UTF-8";

   /**
    * Uses aims provided classes to send an ArcXML request to an ArcIMS
    * metadata service.
    *
    * @param url URL of the ArcIMS server.
    * @param serviceName name of service to send xml to.
    * @param arcxml is an XML request.
    * @return InputStream response from ArcIMS MD service.
    * @throws IOException
    */
    public static InputStream send(String url, String serviceName, String arcxml) throws IOException
    {
        // This path never sets credentials, and any send failure becomes a RuntimeException
        // carrying only the message; the declared IOException comes only from a malformed URL.
        ConnectionProxy cp = new ConnectionProxy();
        cp.setUrl(new URL(url));
        cp.setConnectionType(1); // HTTP connection
        cp.setService(serviceName);
        // Send request to the service
        InputStream in = null;
        try
        {
            in = sendRequest(cp, arcxml);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        return in;
    }

    /**
    * Uses aims provided classes to send an ArcXML request to an ArcIMS
    * metadata service.
    *
    * @param conProxy is a ConnectionProxy instance.
    * @param arcxml is an XML request.
    * @return InputStream response from ArcIMS MD service.
    * @throws ConnectionParameterException
    * @throws IOException
    * @throws UnableToPingEsrimapException
    * @throws AuthenticationException
    */
    public static InputStream sendRequest(ConnectionProxy conProxy, String arcxml)
        throws ConnectionParameterException, UnableToPingEsrimapException, IOException, AuthenticationException
    {
        // Types 1 and 0 are the values AIMSMDResource.init sets for URL and host / port
        // connections; any other value is rejected.
        if (1 == conProxy.getConnectionType()) // HTTP connection
            return sendHTTPRequest(conProxy, arcxml);
        else if (0 == conProxy.getConnectionType()) // direct host / port connection
            return conProxy.sendGetStream(arcxml);
        else
            throw new RuntimeException("No method set for ArcIMS ConnectionProxy.");
    }

    // Uses tier request and response API
    private static InputStream sendHTTPRequest(ConnectionProxy connection, String given)
        throws ConnectionParameterException, UnableToPingEsrimapException, AuthenticationException
    {
        InputStream response = null; 
        Protocol.initialize();
        try
        {
            Esrimap esrimap = new BaseEsrimap(connection.getUrl());
            esrimap.setUserCredentials(connection.getUsername(), connection.getPassword());
            SimpleServiceProxy ssp = new BaseEsrimapSimpleServiceProxy(connection.getService(), esrimap, false);
            StatelessChannel sc = ssp.getChannel();
            // The whole request is written in UTF-8 before the response stream is opened; the
            // returned stream belongs to the caller to close.
            Util.writeAllData(new DataOutputStream(sc.getOutputStream()), given, IO_ENCODING);
            response = new DataInputStream(sc.getInputStream());
        }
        catch (AuthenticationRequiredException e)
        {
            // Only authentication problems stay checked; every other I/O failure, including EOF,
            // is rethrown unchecked.
            throw new AuthenticationException(e.getMessage());
        }
        catch (AuthenticationFailedException e)
        {
            throw new AuthenticationException(e.getLocalizedMessage());
        }
        catch (EOFException e)
        {
            throw new RuntimeException(e);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        return response;
    }
}
