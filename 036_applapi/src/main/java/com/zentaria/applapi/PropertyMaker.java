package com.zentaria.applapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties of one physics interface (settings shown on the interface's node, each a
 * group of parameters): the hooks add them to the list in order. The interfaces' property
 * lists name these hooks in several ways; each name below is one of them.
 */
public abstract class PropertyMaker {

    protected void createVariables(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addOptionalVariables(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addAnalysisFeature(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addFeatures(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addDefaults(ArrayList<ApplProp> list, ApplMode mode) {
    }

    /** The properties in the order the hooks add them. */
    List<ApplProp> getAllProperties(ApplMode mode) {
        ArrayList<ApplProp> list = new ArrayList<ApplProp>();
        createVariables(list, mode);
        addOptionalVariables(list, mode);
        addAnalysisFeature(list, mode);
        addFeatures(list, mode);
        addDefaults(list, mode);
        list.removeIf(prop -> prop == null);
        return list;
    }
}
