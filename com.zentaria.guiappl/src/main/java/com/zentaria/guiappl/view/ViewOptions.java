/*
 * Fluent holder of display options. Three visibility flags start true and are cleared only by
 * their hide methods. The dimension starts at 1, and advancedOnly sets a separate flag. Each
 * setter returns this, so calls can be chained.
 */
package com.zentaria.guiappl.view;

/**
 * Options with three visibility flags and a dimension.
 */
public class ViewOptions {

    private boolean showFirst = true;
    private boolean showSecond = true;
    private boolean showThird = true;
    /**
     * Stored as given by setDimension, with no range check.
     */
    private int dimension = 1;
    private boolean advancedOnly;

    public ViewOptions hideFirst() {
        showFirst = false;
        return this;
    }

    public boolean isShowFirst() {
        return showFirst;
    }

    public ViewOptions hideSecond() {
        showSecond = false;
        return this;
    }

    public boolean isShowSecond() {
        return showSecond;
    }

    public ViewOptions hideThird() {
        showThird = false;
        return this;
    }

    public boolean isShowThird() {
        return showThird;
    }

    /**
     * Marks the field as one of the advanced physics settings.
     */
    public ViewOptions advancedOnly() {
        advancedOnly = true;
        return this;
    }

    public ViewOptions setDimension(int dimension) {
        this.dimension = dimension;
        return this;
    }

    public int getDimension() {
        return dimension;
    }
}
