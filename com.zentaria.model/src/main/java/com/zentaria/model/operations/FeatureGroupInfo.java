/*
 * Holds display data for a named group of features: whether it is expanded and expandable, its
 * ordered item names and an optional map of shared property names. Only the item names can change
 * after construction.
 */
package com.zentaria.model.operations;

import com.zentaria.util.methods.FlStringUtil;

import java.util.LinkedHashMap;

public class FeatureGroupInfo {

    private final String groupName;
    private final boolean expanded;
    private final boolean expandable;
    private String[] itemNames;
    private final LinkedHashMap<String, Object> sharedPropNames;

    public FeatureGroupInfo(String groupName, boolean expanded, boolean expandable, final String... itemNames) 
    {
        // The varargs form leaves the shared property map null.
        this(groupName, expanded, expandable, itemNames, null);
    }

    public FeatureGroupInfo(String groupName, boolean expanded, boolean expandable, final String[] itemNames, LinkedHashMap<String, Object> sharedPropNames) {
        this.groupName = groupName;
        this.expanded = expanded;
        this.expandable = expandable;
        this.itemNames = itemNames;
        this.sharedPropNames = sharedPropNames;
    }

    /**
     * merge builds a new array that replaces the field, so arrays returned earlier by getItemNames
     * keep their old contents.
     */
    public void addItemName(String stepId) {
        itemNames = FlStringUtil.merge(itemNames, new String[]{stepId});
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public String[] getItemNames() {
        return itemNames;
    }

    public LinkedHashMap<String, Object> getSharedPropNames() {
        return sharedPropNames;
    }
}
