package com.esri.adf.web.metadata.data;

import com.esri.adf.web.data.geometry.WebExtent;

import java.io.Serializable;

/**
 * {@link WebExtentOp} is a decorator that encapsulates both an {@link WebExtent} and one of several
 * possible spatial operations.
 */
public class WebExtentOp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The reference is final. The setters below change the coordinates of this same extent object.
     */
    final private WebExtent extent;
    /**
     * constraint = 0 within
     */
    public static final int WITHIN = 0;
    /**
     * constraint = 1 overlaps
     */
    public static final int OVERLAPS = 1;
    /**
     * constraint = 2 overlaps2
     */
    public static final int OVERLAPS2 = 2;
    /**
     * constraint = 3 fuzzywithin
     */
    public static final int FUZZYWITHIN = 3;
    /**
     * constraint = 4 fuzzyequals
     */
    public static final int FUZZYEQUALS = 4;
    /**
     * -1 means no operator, and getOpAsString returns null for it.
     */
    private int op = -1;

    /**
     * Starts with its own new WebExtent.
     */
    public WebExtentOp() {
        extent = new WebExtent();
    }
    /**
     * Constructs an {@link WebExtentOp} object using a {@link WebExtent}.
     * @param extent the extent to encapsulate
     */
    public WebExtentOp(WebExtent extent) {
        // Kept by reference, not copied, so setMinX and the other setters also change the caller's
        // extent.
        this.extent = extent;
    }

    /**
     * Sets the spatial operator. Should be one of:
     * {@link #WITHIN},
     * {@link #OVERLAPS},
     * {@link #OVERLAPS2},
     * {@link #FUZZYEQUALS},
     * {@link #FUZZYWITHIN},
     * @param newop spatial operator.
     */
    public void setSpatialOperator(int newop) {
        // Any int is accepted. Values outside WITHIN..FUZZYEQUALS make getOpAsString return null.
        op = newop;
    }

    /**
     * Gets the current spatial operator.
     * @return the current spatial operator.
     * Defaults to -1.
     */
    public int getSpatialOperator() {
        return op;
    }

    /**
     * Returns the operator as a user friendly string, or null if the operator is unknown.
     */
    public String getOpAsString() {
        return getStringOP(op);
    }

    /**
     * Gets the {@link WebExtent} that is encapsulated by this class.
     * @return {@link WebExtent}
     */
    public WebExtent getExtent() {
        return this.extent;
    }
    
    /**
     * Matching ignores case: "Within" sets WITHIN, and getOpAsString then gives "within". Unknown
     * names reset op to -1. op must not be null.
     */
    public void setOpFromString(String op) {
        if (op.equalsIgnoreCase("within")) {
            this.op = WITHIN;
        } else if (op.equalsIgnoreCase("overlaps")) {
            this.op = OVERLAPS;
        } else if (op.equalsIgnoreCase("overlaps2")) {
            this.op = OVERLAPS2;
        } else if (op.equalsIgnoreCase("fuzzywithin")) {
            this.op = FUZZYWITHIN;
        } else if (op.equalsIgnoreCase("fuzzyequals")) {
            this.op = FUZZYEQUALS;
        } else { this.op = -1; }
    }
    
    /**
     * The inverse of setOpFromString for the five operators; any other value gives null.
     */
    private static String getStringOP(final int op) {
         String str_op = null;
         switch(op) {
             case WITHIN: 
                 str_op = "within";
                 break;
             case OVERLAPS: 
                 str_op = "overlaps";
                 break;
             case OVERLAPS2:
                 str_op = "overlaps2";
                 break;
             case WebExtentOp.FUZZYWITHIN:
                 str_op = "fuzzywithin";
                 break;
             case WebExtentOp.FUZZYEQUALS:
                 str_op = "fuzzyequals";
                 break;
         }
         return str_op;
    }
    
    // Pass-through accessors to the encapsulated extent.
    
    /**
     * Gets the value of the x coordinate of the minimum coordinate of the
     * {@link WebExtent}.
     * @return x coordinate of the minimum coordinate.
     */
    public double getMinX() {
        return extent.getMinX();
    }

    /**
     * Sets the x coordinate of the minimum coordinate of the {@link WebExtent}.
     * @param minX
     */
    public void setMinX(double minX) {
        this.extent.setMinX(minX);
    }
    
    /**
     * Sets the y coordinate of the minimum coordinate of the {@link WebExtent}.
     * @param minY
     */
    public void setMinY(double minY) {
        this.extent.setMinY(minY);
    }

    /**
     * Gets the value of the y coordinate of the minimum coordinate of the
     * {@link WebExtent}.
     * @return y coordinate of the minimum coordinate.
     */
    public double getMinY() {
        return this.extent.getMinY();
    } 
    
    /**
     * Sets the x coordinate of the maximum coordinate of the {@link WebExtent}.
     * @param maxX
     */
    public void setMaxX(double maxX) {
         this.extent.setMaxX(maxX);
    }

    /**
     * Gets the value of the x coordinate of the maximum coordinate of the
     * {@link WebExtent}.
     * @return x coordinate of the maximum coordinate.
     */
    public double getMaxX() {
        return this.extent.getMaxX();
    }

    /**
     * Sets the y coordinate of the maximum coordinate of the {@link WebExtent}.
     * @param maxY
     */
    public void setMaxY(double maxY) {
        this.extent.setMaxY(maxY);
    }
    
    /**
     * Gets the value of the y coordinate of the maximum coordinate of the
     * {@link WebExtent}.
     * @return y coordinate of the maximum coordinate.
     */
    public double getMaxY() {
        return this.extent.getMaxY();
    }
}
