/*
 * Implements a view feature that hides geometric entities through a local selection, and keeps the
 * same-tagged features in the hide-geometry lists that ViewUtil returns for this model and view
 * tag in step with it. When it is switched on or off, it pushes the new state to the matching
 * feature in each other list. Save-point lists and selections are reached through the save point's
 * view with this view's tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.View;
import com.zentaria.model.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class HideGeomImpl extends LocalSelectionImpl implements HideGeom {
    protected HideGeomImpl() {
        super();
    }
    
    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.HIDE_GEOM;
    }
    
    @Override
    protected String getOwnModel() {
        return "view_hidegeom";
    }
    
    @Override
    protected String doGetDefaultName() {
        return "Hide_geometric_entities";
    }
    
    @Override
    ModelEntity setActive(final boolean flag) {
        // The state of this feature changes first. Nothing is passed on while propagating is set
        // or while getHelpText is false, that is, while the feature is not in the model.
        super.setActive(flag);
        if (this.propagating || !this.getHelpText()) {
            return this;
        }
        // Mirror the active state to the same hide feature in the other lists
        this.propagating = true;
        // propagating stays set for the whole loop and is cleared in finally even if a call
        // throws. Only lists other than the holder that contain this tag are updated.
        try {
            final ModelEntityList theholder = (ModelEntityList)this.getContainer();
            List<ModelEntityList<? extends ModelEntity>> allihides = this.getSelectionLists();
            for (ModelEntityList hidelist : allihides) {
                if (hidelist != theholder && hidelist.index(this.tag()) >= 0) {
                    ((Selection)hidelist.get(this.tag())).active(flag);
                }
            }
        }
        finally {
            this.propagating = false;
        }
        return this;
    }
    
    protected boolean getHelpText() {
        // True only while this feature is part of the model; getShortXmeshScopeDot and
        // isLinkedCopy build on this result.
        return this.isInModel();
    }
    
    protected boolean getShortXmeshScopeDot() {
        return this.getHelpText();
    }
    
    @Override
    protected boolean isLinkedCopy() {
        // A linked copy is a feature that is in the model and has no named selection.
        return this.getHelpText() && this.getNamedSelection() == null;
    }
    
    @Override
    protected List<ModelEntityList<? extends ModelEntity>> getSelectionLists() {
        // Returns a fresh ArrayList, so callers can change it without changing what ViewUtil
        // returned.
        return new ArrayList<ModelEntityList<? extends ModelEntity>>(ViewUtil.getAllHideGeomLists(this.getModel(), this.getView().tag()));
    }
    
    private View getView() {
        // The feature's container is its hide list, and that list's container is the View.
        return (View)this.getContainer().getContainer();
    }
    
    @Override
    protected ModelEntityList<?> savePointList(final SavePointGeom spholder) {
        return spholder.view(this.getView().tag()).hideEntities();
    }
    
    @Override
    protected Selection savePointSelection(final SavePointGeom spholder) {
        return spholder.view(this.getView().tag()).hideEntities(this.tag());
    }
    
    @Override
    protected Selection createSavePointSelection(final SavePointGeom spholder) {
        // Creates the save-point entry under this feature's own tag in the save point's view that
        // has this view's tag.
        return spholder.view(this.getView().tag()).hideEntities().create(this.tag());
    }
}
