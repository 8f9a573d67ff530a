/*
 * Hide-geometry selection inside a save point view. It ignores stored-parent updates and reports
 * itself as not save-point aware. It finds its current counterpart as the hide selection with the
 * same tag in the main model's view that has its container view's tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointHideGeom;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.View;

import org.eclipse.emf.ecore.EClass;

public class SavePointHideGeomImpl extends HideGeomImpl implements SavePointHideGeom {

    protected SavePointHideGeomImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SAVE_POINT_HIDE_GEOM;
    }

    /**
     * Intentionally empty: stored-parent updates are ignored.
     */
    @Override
    public void setStoredParent(ModelNode p) {
    }

    @Override
    protected Selection findCurrentSelection() {
        // The container is the hide list, and that list's container is the View.
        View view = ((View) getContainer().getContainer());
        return getModel().view(view.tag()).hideEntities(tag());
    }

    @Override
    protected boolean isSavePointAware() {
        return false;
    }

}
