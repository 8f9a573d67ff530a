/*
 * Declares a tagged, iterable list of entities that is itself a ModelEntity. Members are found by
 * tag or by position, and can be removed, cleared, duplicated or copied under a new tag.
 */
package com.zentaria.model;

public interface ModelEntityList<T extends ModelEntity> extends ModelEntity, Iterable<T> {

    String[] tags();

    int index(String tag);

    int size();

    T get(String tag);

    boolean hasTag(String tag);

    void clear();

    /**
     * duplicate and copy take the original's tag and return the new entry; the three-string forms
     * take two more strings named p and g.
     */
    T duplicate(String original, String newTag);

    T duplicateTo(String original, String p, String g);

    T copy(String original, String newTag);

    T copy(String original, String p, String g);

    T copyTo(String original, String p, String g);

    void remove(String tag);

    String uniquetag(String tag);

    /** Written by the history's Java export, as the model records the call. */
    T copyFromModel(String newTag, String tag, String modelTag);
}
