/*
 * Exposes an internal HideDraw as the external type, reusing the selection calls inherited from
 * LocalGeomObjectSelectionImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.HideDraw;

public class HideDrawImpl extends LocalGeomObjectSelectionImpl implements HideDraw
{
    private com.zentaria.model.dbimodel.HideDraw internal;

    protected HideDrawImpl(com.zentaria.model.dbimodel.HideDraw internal) {
        super(internal);
        this.internal = internal;
    }
}
