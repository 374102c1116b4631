package com.esri.adf.web.metadata.data;

import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.metadata.ResponseTranslator;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * AResponseTranslator allows access to the resources used for the translation.
 */
public abstract class AResponseTranslator implements ResponseTranslator
{
    /**
     * Named after this base class until initFunctionality renames it after the concrete subclass.
     */
    private Logger logger = Logger.getLogger(AResponseTranslator.class.getName());
    
    private GISResource resource;

    protected List acceptableReturnables = null;

    public AResponseTranslator()
    {}

    public final void initFunctionality(GISResource gisRes)
    {
        logger = Logger.getLogger(this.getClass().getName());
        if (logger.isLoggable(Level.FINE))
            logger.fine("ARenderFunction.initFunctionality(" + gisRes + ")");
        resource = gisRes;
    }

    public final GISResource getResource()
    {
        return resource;
    }
    
    /**
     * Whether the given verbosity matches one of the acceptable returnables.
     */
    public boolean accept(MDReturnables expected)
    {
        // A null or empty list accepts nothing. Entries must be MDReturnables and expected must be
        // non-null, or this throws.
        if ((null == acceptableReturnables) || acceptableReturnables.isEmpty())
            return false;
        else
        {
            for (int i = 0; i < acceptableReturnables.size(); i++)
            {
                MDReturnables supported = (MDReturnables)acceptableReturnables.get(i);
                if (supported.getElementSet().equalsIgnoreCase(expected.getElementSet()))
                    return true;
            }
            return false;
        }
    }
    
    /**
     * List of supported return document structures, that is verbosity.
     *
     * @return List of com.esri.adf.web.metadata.data.MDReturnables types.
     */
    public List getAcceptableReturnables()
    {
        return acceptableReturnables;
    }
    
    /**
     * Sets the acceptable return structures.
     *
     * @param acceptableReturnables List of MDReturnables.
     */
    public void setAcceptableReturnables(List acceptableReturnables)
    {
        // The list is kept by reference, so later changes to it change what accept returns.
        this.acceptableReturnables = acceptableReturnables;
    }
    
}
