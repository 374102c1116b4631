/*
 * A JSP tag handler that creates an MDPageControl and copies the tag's string attributes onto it.
 * The value, search, map, view and results attributes must be value binding expressions and become
 * bindings on the control. The style, styleClass, mode and buffer attributes may be a binding or a
 * literal, and a literal is set directly. setProperties does its work once per control: it returns
 * early when the control's init flag is already set and sets that flag at the end. reset clears
 * every attribute both on construction and on release, so a reused tag instance carries nothing
 * into its next use.
 */
package com.esri.adf.web.metadata.faces.taglib;

import com.esri.adf.web.metadata.faces.component.MDPageControl;
import com.esri.adf.web.util.WebUtil;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

public class MDPageTag extends UIComponentTag
{
    private static final long serialVersionUID = 1L;
    private String value = null;
    private String style = null;
    private String styleClass = null;
    private String search = null;
    private String map = null;
    private String view = null;
    private String mode = null;
    private String results = null;
    private String buffer = null;

    private void reset()
    {
        this.value = null;
        this.style = null;
        this.styleClass = null;
        this.search = null;
        this.map = null;
        this.view = null;
        this.mode = null;
        this.results = null;
        this.buffer = null;
    }

    public MDPageTag()
    {
        reset();
    }

    @Override
    public void release()
    {
        super.release();
        reset();
    }

    /**
     * The component type and renderer type are one id, matching the renderer type the control sets
     * in its own constructor.
     */
    public String getComponentType()
    {
        return (MDPageControl.COMPONENT_TYPE);
    }

    public String getRendererType()
    {
        return (MDPageControl.COMPONENT_TYPE);
    }

    @Override
    protected void setProperties(UIComponent component)
    {
        // The superclass runs first, so standard attributes are still applied when the early
        // return below skips the rest.
        super.setProperties(component);

        MDPageControl control = (MDPageControl)component;

        // The init flag is part of the control's saved state, so a restored control returns here
        // and keeps its existing bindings and values.
        if (control.isInit())
            return;

        Application application = WebUtil.getFacesContext().getApplication();

        if (value != null)
        {
            // A literal such as "page" throws IllegalArgumentException, while "#{bean.page}"
            // becomes a binding, which the control then checks resolves to an MDPage.
            if (!isValueReference(value))
                throw new IllegalArgumentException(
                    "'value' attribute must be a value binding expression.");
            control.setValueBinding("value", application.createValueBinding(value));
        } // if

        if (style != null)
        {
            if (isValueReference(style))
                control.setValueBinding("style", application.createValueBinding(style));
            else
                control.setStyle(style);
        } // if

        if (styleClass != null)
        {
            if (isValueReference(styleClass))
                control.setValueBinding("styleClass", application.createValueBinding(styleClass));
            else
                control.setStyleClass(styleClass);
        } // if

        if (search != null)
        {
            if (!isValueReference(search))
                throw new IllegalArgumentException(
                    "'search' attribute must be a value binding expression.");
            control.setValueBinding("search", application.createValueBinding(search));
        } // if

        if (map != null)
        {
            if (!isValueReference(map))
                throw new IllegalArgumentException(
                    "'map' attribute must be a value binding expression.");
            control.setValueBinding("map", application.createValueBinding(map));
        } // if

        if (view != null)
        {
            if (!isValueReference(view))
                throw new IllegalArgumentException(
                    "'view' attribute must be a value binding expression.");
            control.setValueBinding("view", application.createValueBinding(view));
        } // if

        if (mode != null)
        {
            if (isValueReference(mode))
                control.setValueBinding("mode", application.createValueBinding(mode));
            else
                control.setMode(mode);
        } // if

        if (buffer != null)
        {
            if (isValueReference(buffer))
                control.setValueBinding("buffer", application.createValueBinding(buffer));
            else
                control.setBuffer(buffer);
        } // if

        // When this binding is set, the renderer feeds these results instead of the page's own
        // results.
        if (results != null)
        {
            if (!isValueReference(results))
                throw new IllegalArgumentException(
                    "'results' attribute must be a value binding expression.");
            control.setValueBinding("results", application.createValueBinding(results));
        }

        // The flag is set last, so if an exception is thrown above it stays false and the next
        // call runs the setup again.
        control.setInit(true);
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    public void setStyleClass(String styleClass)
    {
        this.styleClass = styleClass;
    }

    public void setMap(String map)
    {
        this.map = map;
    }

    public void setSearch(String search)
    {
        this.search = search;
    }

    public void setView(String view)
    {
        this.view = view;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public String getMode()
    {
        return mode;
    }

    public void setResults(String results)
    {
        this.results = results;
    }

    public String getBuffer()
    {
        return buffer;
    }

    public void setBuffer(String buffer)
    {
        this.buffer = buffer;
    }
}
