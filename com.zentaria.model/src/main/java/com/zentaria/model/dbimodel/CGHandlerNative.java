/*
 * Lets a model entity hold a native geometry handler and, by default, leaves it out of
 * comparisons.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.nativemph.geom.CGHandler;

public interface CGHandlerNative extends ModelEntity
{
    void setCgHandler(CGHandler cgHandler);

    CGHandler getCgHandler(boolean create);

    CGHandler getCgHandlerNoCreate();

    @Override
    default boolean includeInComparison() {
        return false;
    }
}
