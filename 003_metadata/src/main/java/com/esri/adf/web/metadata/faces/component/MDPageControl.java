/*
 * A JSF command component that holds the settings used to render one page of metadata results: a
 * page object reached through the "value" binding, plus style, style class, search, map, view,
 * mode, results and buffer. Each getter returns a locally set field first and reads the binding of
 * the same name only while that field is null. Outside design time, setValueBinding checks at once
 * that the "value" binding resolves to an MDPage. At design time, getRenderer loads a separate
 * renderer by class name and caches it. saveState and restoreState carry the init flag and the
 * local fields in a fixed slot order, taking the component off its own listener list while the
 * superclass state is handled.
 */
package com.esri.adf.web.metadata.faces.component;

import com.esri.adf.web.ADFException;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDResults;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.data.MDView;

import java.beans.Beans;

import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.render.Renderer;

public class MDPageControl extends UICommand implements ActionListener
{
    private static final long serialVersionUID = 1L;

    public static final String COMPONENT_FAMILY = "com.esri.adf.web.metadata.MDPage";

    public static final String COMPONENT_TYPE = "com.esri.adf.web.metadata.MDPage";

    private static final String MAP_DESIGN_TIME_RENDERER =
        "com.esri.adf.web.faces.renderkit.dt.PageRenderer";

    /**
     * Cached design-time renderer; it stays null when loading fails, so each later design-time
     * call tries the load again.
     */
    private Renderer designTime_Renderer = null;

    // Variable used to determine component initialization
    private boolean init = false;

    private String style;
    private String styleClass;
    private MDSearch search;
    private WebMap map;
    private MDView view;

    // Mode; "gazetteer" selects gazetteer output for the task
    private String mode;

    // MDResults holds task results
    private MDResults results;

    // Optional buffering mode...
    // "async" causes the getRecords request
    // to be submitted asynchronously during rendering
    private String buffer;

    // Constructor
    public MDPageControl()
    {
        // The renderer type is the same string as the component type, so the renderer must be
        // registered under that id.
        setRendererType(COMPONENT_TYPE);
        // With itself as listener, processAction runs for each action event the component
        // broadcasts; its empty body means such events change nothing here.
        addActionListener(this);
    }

    @Override
    public String getFamily()
    {
        return (COMPONENT_FAMILY);
    }

    @Override
    protected Renderer getRenderer(FacesContext context)
    {

        // Beans.isDesignTime is true only inside a visual builder; at run time the renderer comes
        // from the render kit through the superclass.
        if (Beans.isDesignTime())
        {

            // If no renderer has been found return one
            // specific for design time
            if (designTime_Renderer == null)
            {
                Object renderer = null;

                try
                {
                    // The class is loaded by name, so it is only needed when design time is
                    // active; any failure is printed and leaves renderer null.
                    renderer = Class.forName(MAP_DESIGN_TIME_RENDERER).newInstance();
                } // try
                catch (Exception e)
                {
                    e.printStackTrace();
                } // catch

                if (renderer != null)
                {
                    designTime_Renderer = (Renderer)renderer;
                } // if
            } // if

            return (designTime_Renderer);
        } // if

        return (super.getRenderer(context));
    }

    public void processAction(ActionEvent actionEvent) throws AbortProcessingException
    {
    }

    public void setInit(boolean init)
    {
        this.init = init;
    }

    public boolean isInit()
    {
        return (init);
    }

    @Override
    public void setValueBinding(String name, ValueBinding valueBinding)
    {

        // Only the "value" binding is checked, and only at run time; all other names go straight
        // to the superclass.
        if (!Beans.isDesignTime())
        {
            if ("value".equals(name))
            {
                if (valueBinding == null)
                {
                    throw new NullPointerException("Value binding is null.");
                }

                // The binding is evaluated here, so the bean it names must already resolve to an
                // MDPage when the tag sets it; otherwise an ADFException is thrown.
                if (!(valueBinding.getValue(getFacesContext()) instanceof MDPage))
                {
                    throw new ADFException("Value attribute is not an instance of PageTask.");
                }
            }
        }

        super.setValueBinding(name, valueBinding);
    }

    public MDPage getPage()
    {
        // Throws NullPointerException when no "value" binding was set, because getValueBinding
        // then returns null.
        return (MDPage)getValueBinding("value").getValue(getFacesContext());
    }

    public String getStyle()
    {
        // A local value wins over a binding, and the binding is read again on each call, so
        // changes to the bound bean show up without touching the component; setStyle(null) makes
        // the "style" binding take effect again.
        if (style != null)
            return style;

        ValueBinding vb = getValueBinding("style");

        if (vb != null)
            return (String)vb.getValue(getFacesContext());

        // Reached only when both the field and the binding are absent, so null is returned.
        return style;
    }

    public void setStyle(String st)
    {
        style = st;
    }

    public String getStyleClass()
    {
        if (styleClass != null)
            return styleClass;

        ValueBinding vb = getValueBinding("styleClass");

        if (vb != null)
            return (String)vb.getValue(getFacesContext());

        return styleClass;
    }

    public void setStyleClass(String styleClass)
    {
        this.styleClass = styleClass;
    }

    public WebMap getMap()
    {
        if (map != null)
            return map;

        ValueBinding vb = getValueBinding("map");

        if (vb != null)
            return (WebMap)vb.getValue(getFacesContext());

        return map;
    }

    public void setMap(WebMap map)
    {
        this.map = map;
    }

    public MDSearch getSearch()
    {
        if (search != null)
            return search;

        ValueBinding vb = getValueBinding("search");

        if (vb != null)
            return (MDSearch)vb.getValue(getFacesContext());

        return search;
    }

    public void setSearch(MDSearch search)
    {
        this.search = search;
    }

    public MDView getView()
    {
        if (view != null)
            return view;

        ValueBinding vb = getValueBinding("view");

        if (vb != null)
            return (MDView)vb.getValue(getFacesContext());

        return view;
    }

    public void setView(MDView view)
    {
        this.view = view;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public String getMode()
    {
        if (mode != null)
            return mode;

        ValueBinding vb = getValueBinding("mode");

        if (vb != null)
            return (String)vb.getValue(getFacesContext());

        return mode;
    }

    public void setResults(MDResults results)
    {
        this.results = results;
    }

    public MDResults getResults()
    {
        if (results != null)
            return results;

        ValueBinding vb = getValueBinding("results");

        if (vb != null)
            return (MDResults)vb.getValue(getFacesContext());

        return results;
    }

    public void setBuffer(String buffer)
    {
        this.buffer = buffer;
    }

    public String getBuffer()
    {
        if (buffer != null)
            return buffer;

        ValueBinding vb = getValueBinding("buffer");

        if (vb != null)
            return (String)vb.getValue(getFacesContext());

        return buffer;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Taking this component off its own listener list keeps it out of the superclass state; it
        // is added back afterwards so the live component still receives its events.
        removeActionListener(this);

        // The slot order here must match the reads in restoreState; slot 0 holds the superclass
        // state.
        Object[] state = new Object[11];
        state[0] = super.saveState(context);
        state[1] = init ? Boolean.TRUE : Boolean.FALSE;
        state[2] = style;
        state[3] = styleClass;
        // Only locally set objects are stored; values reached through bindings are not saved,
        // since they are resolved again from the bindings.
        state[4] = search;
        state[5] = map;
        state[6] = view;
        state[7] = mode;
        state[8] = results;
        state[9] = buffer;

        addActionListener(this);

        return state;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        // The superclass restore rebuilds the listener list from saved state, so this component is
        // added back only after that has run.
        removeActionListener(this);

        Object[] s = (Object[])state;
        super.restoreState(context, s[0]);
        // Unboxes the Boolean written into slot 1 by saveState.
        init = (Boolean)s[1];
        style = (String)s[2];
        styleClass = (String)s[3];
        search = (MDSearch)s[4];
        map = (WebMap)s[5];
        view = (MDView)s[6];
        mode = (String)s[7];
        results = (MDResults)s[8];
        buffer = (String)s[9];

        addActionListener(this);
    }
}
