package com.esri.adf.web.metadata.aims.data;

import com.esri.adf.web.metadata.data.MDReturnables;

import java.io.Serializable;

/**
 * AIMSMDReturnables allows for communication of verbosity level of returned search
 * results.  Brief and full verbosities are provided.
 */
public class AIMSMDReturnables implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static class Brief extends MDReturnables
    {
        private static final long serialVersionUID = 1L;
        
        public Brief()
        {
            elementSet = "brief";
        }
    }
    
    private static class Full extends MDReturnables
    {
        private static final long serialVersionUID = 1L;
        
        public Full()
        {
            elementSet = "full";
        }
    }
    
    /**
     * Shared instances. Translators match them by element set ignoring case, so "brief" and "full"
     * must agree with the entries they accept.
     */
    public static final MDReturnables BRIEF = new Brief();
    public static final MDReturnables FULL = new Full();
}
