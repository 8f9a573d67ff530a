/*
 * Design entity list returned by Design.xdimComponent(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignXDimList<T extends PropFeature>
        extends DesignEntityList<T> {
}
