/*
 * Keyed list of views, exposed as an EMap. create takes a tag and either a view name, a name plus
 * a base name, or an int, and getCurrentView takes a GeomSequence.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface ViewList extends ModelEntityList<View> {
    EMap<String,com.zentaria.model.internal.View> getViews();
    com.zentaria.model.internal.View create(java.lang.String tag, java.lang.String nameofView);
    com.zentaria.model.internal.View create(java.lang.String tag, java.lang.String nameofView, String nameOfBase);
    com.zentaria.model.internal.View create(java.lang.String tag, int nameofView);
    void createReset(com.zentaria.model.internal.ViewList init, boolean oldReset);
    com.zentaria.model.internal.View getCurrentView(GeomSequence gs);
}
