package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A field of a set of components whose number the user chooses among given counts (the
 * directions of a discrete ordinates method, S2 to S8), each count described, with a default.
 */
public class ComponentSetField extends ApplField {

    private final int[] counts;
    private final String[] countDescrs;
    private String title;

    public ComponentSetField(com.zentaria.model.internal.physics.Physics physics, String name, String descr, PhysicalQuantityID quantity,
            int[] counts, String[] countDescrs, int defaultCount) {
        super(physics, name, descr, quantity, "", defaultCount);
        this.counts = counts.clone();
        this.countDescrs = countDescrs.clone();
    }

    /** The title the settings show the choice of the count under. */
    public void setTitle(String title) {
        this.title = title;
        setCountLabel(title);
    }

    public void setMethodDescr(String title) {
        setTitle(title);
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int[] getAllowedDim() {
        return this.counts.clone();
    }

    @Override
    public String[] getAllowedDimDescrs() {
        return this.countDescrs.clone();
    }
}
