package com.zentaria.model;

/**
 * Lists node groups, overriding the inherited create, duplicate, copy, clear and remove to work on
 * NodeGroup and adding ungroup by tag and ungroupAll.
 */
public interface NodeGroupList extends IListMove, PropFeatureList<NodeGroup> {

    NodeGroup create(String s, String tag, String before);

    NodeGroup create(String s);

    @Override
    NodeGroup duplicate(String s, String newTag);

    @Override
    void clear();

    @Override
    NodeGroup copy(String name, String p, String g);

    void ungroupAll();

    void ungroup(String tag);

    @Override
    NodeGroup create(String s, String tag);

    @Override
    void remove(String name);
}
