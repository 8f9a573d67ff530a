/*
 * Declares a list of FileResource entries that can be reset from another such list.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Model entity holding resources that are referenced from model objects.
 *
 */
@TypeDoc(value = "This list contains files that are referenced by model features. The files are stored in the .mph file; they are never stored in memory")
public interface FileResourceList<T extends FileResource> extends GenericModelEntityList<T> {

    void createReset(FileResourceList<? extends FileResource> other, boolean reset);

    @Override
    default boolean includeInComparison() {
        // Fixed to false, matching the includeInComparison default of FileResource itself.
        return false;
    }

}
