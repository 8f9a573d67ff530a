package com.zentaria.model;

/**
 * Declares an iterable group of model entities, reached by index through get and size and placed
 * after another node. Members are added and removed by tag, optionally with a type, and removal
 * takes a recursive flag. Groups nest through feature().
 */
public interface NodeGroup extends PropFeature, Iterable<ModelEntity> {

    String[] members(String type);

    String[] members();

    ModelEntity getAfter();

    NodeGroup placeAfter(String after);

    NodeGroup placeAfter(String after, String tag);

    ModelEntity get(int i);

    int size();

    NodeGroup add(String type, String tag);

    NodeGroup add(String tag);

    NodeGroup remove(String type, String tag, boolean recursive);

    NodeGroup remove(String tag, boolean recursive);

    NodeGroup create(String type);

    NodeGroupList feature();

    NodeGroup feature(String name);

    @Override
    ModelEntity active(boolean active);
}
