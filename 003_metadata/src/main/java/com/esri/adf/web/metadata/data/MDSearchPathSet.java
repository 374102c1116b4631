package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchPath;
import com.esri.adf.web.metadata.search.MDSearchCriteria;
import com.esri.adf.web.metadata.util.FacesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * MDSearchPathSet -- a concrete implementation of MDSearchPath that sticks the SearchCriteria into a LinkedList for
 * quick access. Static criteria are kept in their own list and are reset rather than deactivated when the search path
 * is reset.
 */
public class MDSearchPathSet implements MDSearchPath, Serializable {

    private static final long serialVersionUID = 1L;

    protected static final Logger log = Logger.getLogger(MDSearchPathSet.class.getName());

    /**
     * Registration order is the order update() scans criteria in. register() keeps entries unique,
     * so a criterion is pushed onto tempStack at most once per update.
     */
    private List registeredCriteria = new ArrayList();
    /**
     * Holds criteria flagged with empty values during one update. They stay active for that
     * update's second pass and are deactivated at the start of the next update, unless add() takes
     * them off first.
     */
    private final Stack tempStack = new Stack();
    /**
     * Ordered search path. Deactivated criteria stay here until the next _updateSearch removes
     * them, so readers must filter on isActive(). trimSearchPath depends on this order.
     */
    private LinkedList facetList = new LinkedList();
    private boolean isInit = false;
    /**
     * These are activated and joined to the path only on the first update. After that,
     * resetSearchPath resets them instead of deactivating them.
     */
    private List staticCriteria = new ArrayList();

    /**
     * update -- deactivate the criteria left on the stack by the previous update, then update the search. If no
     * criterion is active, scan each registered criterion for init, empty and default values and, if any changed,
     * update the search again. Criteria with empty values are pushed onto the stack and deactivated on the next update.
     *
     * @param search search to adjust
     */
    public void update(MDSearch search) {
        // Static criteria join the path once, before the first search, so that search includes
        // them.
        if (!isInit) {
            if (!staticCriteria.isEmpty()) {
                for (Iterator it = staticCriteria.iterator(); it.hasNext();) {
                    MDSearchCriteria criteria = (MDSearchCriteria)it.next();
                    criteria.active();
                    facetList.add(criteria);
                }
            }
        }
        // Drained before searching, so criteria left with empty values last time drop out of this
        // search.
        while (!this.tempStack.isEmpty()) {

            MDSearchCriteria criteria = (MDSearchCriteria)this.tempStack.pop();

            criteria.inactive();

            if (log.isLoggable(Level.FINE)) {
                log.fine("[removing]" + criteria);
            }
        }
        // The fallback below runs only when no criterion survived the first pass.
        if (!_updateSearch(search)) {
            boolean dirty = false;
            for (int i = 0; i < registeredCriteria.size(); i++) {
                MDSearchCriteria criteria = (MDSearchCriteria)registeredCriteria.get(i);
                // Short-circuit means initValues() is called only on the very first update.
                if (!isInit && criteria.initValues()) {
                    dirty = true;
                    if (log.isLoggable(Level.FINE)) {
                        log.fine("[init value]" + criteria);
                    }
                }
                if (criteria.emptyValues()) {
                    dirty = true;
                    tempStack.push(criteria);
                    if (log.isLoggable(Level.FINE)) {
                        log.fine("[empty value]" + criteria);
                    }
                }
                if (criteria.defaultValues()) {
                    dirty = true;
                    if (log.isLoggable(Level.FINE)) {
                        log.fine("[default value]" + criteria);
                    }
                }
            }
            if (dirty) {
                _updateSearch(search);
            }
        }
        // Set last, so both first-call steps above see isInit as false.
        isInit = true;
    }

    /**
     * _updateSearch Walk through the list, updating the search. If the sc have become inactive, remove them from the
     * list.
     *
     * @param search search to adjust
     * @return true if at least one criterion is still active.
     */
    private boolean _updateSearch(MDSearch search) {

        boolean isActive = false;

        // Every criterion gets updateSearch() before its state is checked. Any deactivated since
        // the last call are removed here, after that call.
        if (0 < facetList.size()) {
            ListIterator it = facetList.listIterator();
            while (it.hasNext()) {
                MDSearchCriteria criteria = (MDSearchCriteria)it.next();
                criteria.updateSearch(search);
                if (!criteria.isActive()) {
                    it.remove();
                } else {
                    isActive = true;
                }
            }
        }
        return isActive;
    }

    /**
     * register -- add some SC to the registered criteria.
     *
     * @param criteria search criteria to register
     */
    public void register(MDSearchCriteria criteria) {
        // Duplicates are ignored, as judged by the criteria's equals.
        if (!registeredCriteria.contains(criteria)) {
            registeredCriteria.add(criteria);
        }
    }

    /**
     * removeCriteria -- deactivate the search criteria with the given schema.
     *
     * @param schema the schema of the offending MDCriteria
     * @return true if we deactivated at least one criterion.
     */
    public boolean removeCriteria(String schema) {

        boolean wasFound = false;

        if (0 < facetList.size()) {
            ListIterator it = facetList.listIterator();
            while (it.hasNext()) {

                MDSearchCriteria criteria = (MDSearchCriteria)it.next();

                // schema must not be null, because equals is called on it. Matches are only marked
                // inactive and are removed from the path at the next _updateSearch.
                if (schema.equals(criteria.getSchema())) {
                    criteria.inactive();
                    wasFound = true;
                }
            }
        }
        return wasFound;
    }

    /**
     * add -- drop the specified search criteria onto the end of the list. If the stack had it, remove it before making
     * the addition.
     *
     * @param criteria the search criteria to add.
     */
    public void add(MDSearchCriteria criteria) {
        // Taking it off the stack keeps the next update from deactivating a criterion that was
        // just added again.
        if (this.tempStack.contains(criteria)) {
            this.tempStack.remove(criteria);
        }
        if (!facetList.contains(criteria)) {
            facetList.add(criteria);
        }
    }

    /**
     * Non-static criteria are deactivated and drop out at the next update. Static ones stay on the
     * path and are reset instead. Returns "success" regardless.
     */
    public String resetSearchPath() {

        if (0 < facetList.size()) {
            ListIterator it = facetList.listIterator();
            while (it.hasNext()) {

                MDSearchCriteria criteria = (MDSearchCriteria)it.next();

                if (!staticCriteria.contains(criteria)) {
                    criteria.inactive();
                } else {
                    criteria.reset();
                }
            }
        }

        return "success";
    }

    public String searchButton() {

        return "success";
    }

    /**
     * trimSearchPath -- walk the facetList. Once we find the sc with the given id, turn off every search criterion
     * behind it.
     *
     * @param id the id of the sc that we pick at.
     * @return "success" if the sc was found, otherwise "failure"
     */
    public String trimSearchPath(String id) {

        // A null or empty id fails without touching the path.
        if (null == id || 0 == id.length()) {
            return "failure";
        }

        boolean found = false;

        if (0 < facetList.size()) {
            ListIterator it = facetList.listIterator();
            while (it.hasNext()) {
                MDSearchCriteria criteria = (MDSearchCriteria)it.next();
                // The matched criterion stays active; only the ones after it are turned off. For
                // example, path A,B,C,D with B's id deactivates C and D.
                if (found) {
                    criteria.inactive();
                } else if (id.equals(criteria.getId())) {
                    found = true;
                }
            }
        }

        return found ? "success" : "failure";
    }

    public String trimSearchPath() {
        // Reads the id from the "selected" parameter of the current request.
        return trimSearchPath(FacesUtil.getRequestParameter("selected"));
    }

    /**
     * Returns active criteria in path order, in a new list on each call.
     */
    public List getAllSearchCriteria() {

        List list = new ArrayList();

        if (0 < facetList.size()) {
            ListIterator it = facetList.listIterator();
            while (it.hasNext()) {

                MDSearchCriteria criteria = (MDSearchCriteria)it.next();

                if (criteria.isActive()) {
                    list.add(criteria);
                }
            }
        }
        return list;
    }

    /**
     * Same as getAllSearchCriteria, but also requires isVisible().
     */
    public List getVisibleSearchCriteria() {

        List list = new ArrayList();

        if (0 < facetList.size()) {
            ListIterator it = facetList.listIterator();
            while (it.hasNext()) {

                MDSearchCriteria criteria = (MDSearchCriteria)it.next();

                if (criteria.isActive() && criteria.isVisible()) {
                    list.add(criteria);
                }
            }
        }
        return list;
    }

    /**
     * isEmptySearchPath -- determine whether the user has added anything to this search path.
     *
     * @return true if we cannot find a sc that is both active and visible.
     */
    public boolean isEmptySearchPath() {

        boolean isEmpty = true;

        if (0 < facetList.size()) {
            ListIterator it = facetList.listIterator();
            while (it.hasNext()) {
                MDSearchCriteria criteria = (MDSearchCriteria)it.next();

                if (criteria.isActive() && criteria.isVisible()) {
                    isEmpty = false;
                    break;
                }
            }
        }
        return isEmpty;
    }

    /**
     * Returns the live list, so changes to it change which criteria this set treats as static.
     */
    public List getStaticCriteria() {
        return staticCriteria;
    }

    /**
     * Stored without copying, so the caller's list is shared.
     */
    public void setStaticCriteria(List staticCriteria) {
        this.staticCriteria = staticCriteria;
    }
}
