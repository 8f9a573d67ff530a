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

    protected void addVariables(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addSettings(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void fillEntries(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addSelectionEntries(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addFeatureDefaults(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void collectEntries(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addStudyParams(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addPrimaryFeature(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addSecondaryFeature(ArrayList<ApplProp> list, ApplMode mode) {
    }

    protected void addFeatureData(ArrayList<ApplProp> list, ApplMode mode) {
    }

    /** Adds properties given as a raw list. */
    protected void addProperties(ArrayList list, ApplMode mode) {
    }

    /** The properties in the order the hooks add them. */
    List<ApplProp> getAllProperties(ApplMode mode) {
        ArrayList<ApplProp> list = new ArrayList<ApplProp>();
        createVariables(list, mode);
        addOptionalVariables(list, mode);
        addAnalysisFeature(list, mode);
        addFeatures(list, mode);
        addDefaults(list, mode);
        addVariables(list, mode);
        addSettings(list, mode);
        fillEntries(list, mode);
        addSelectionEntries(list, mode);
        addFeatureDefaults(list, mode);
        collectEntries(list, mode);
        addStudyParams(list, mode);
        addPrimaryFeature(list, mode);
        addSecondaryFeature(list, mode);
        addFeatureData(list, mode);
        addProperties(list, mode);
        list.removeIf(prop -> prop == null);
        return list;
    }
}
