/*
 * Generic entity list of Weak entries, exposed as an EMap from tag to entry.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface WeakList extends GenericModelEntityList<Weak> {
    EMap<String,com.zentaria.model.internal.Weak> getObjects();
    void createReset(com.zentaria.model.internal.WeakList init, boolean oldReset);
}
