/*
 * Design entity list returned by Design.include(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignImportsList<T extends PropFeature>
        extends DesignEntityList<T> {
}
