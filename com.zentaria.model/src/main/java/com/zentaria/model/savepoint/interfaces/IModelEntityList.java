/*
 * Iterable entity list with tag lookup, all tags and the active entries.
 */
package com.zentaria.model.savepoint.interfaces;

import java.util.List;

public interface IModelEntityList<T> extends IModelEntity, Iterable<T> {

    boolean hasTag(String tag);
    String[] tags();
    List<T> getActiveList();
    
}
