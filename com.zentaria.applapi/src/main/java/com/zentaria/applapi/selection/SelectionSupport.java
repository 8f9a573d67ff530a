package com.zentaria.applapi.selection;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.variables.VariableCollection;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The selection of a feature that pairs an interface's boundaries (a periodic condition), for the
 * feature that hands its selection handling to it: the feature applies on the boundaries of the
 * interface's geometry, its selection is where its values are taken (the destination) and what it
 * gives the features that read it (its output). The support keeps no state of its own, so the
 * model's events leave it as it is.
 */
public class SelectionSupport {

    private final ApplMode mode;

    public SelectionSupport(ApplMode mode) {
        this.mode = mode;
    }

    public void onModelEvent(ModelEventManager manager, ApplMode mode, PhysicsFeature feature) {
    }

    public void onEntityEvent(ModelEntityEvent event, PhysicsFeature feature, ApplMode mode) {
    }

    public void onEntityListEvent(ModelEntityListEvent event, PhysicsFeature feature, ApplMode mode) {
    }

    /** The feature's selection. */
    public Selection getSelection(PhysicsFeature feature) {
        return feature.selection();
    }

    /** The selection the feature gives the features that read it: its own. */
    public Selection getOutputSelection(PhysicsFeature feature) {
        return getSelection(feature);
    }

    /** The entity dimensions the feature applies to: the boundaries of a geometry of the dimension. */
    public int[] getDomainLevels(ApplMode mode, int sdim) {
        return new int[] { sdim - 1 };
    }

    /** The kinds of entities of the dimension the feature applies to: exterior and interior boundaries. */
    public DomainType[] getDomainTypes(int dim, ApplMode mode) {
        return dim == this.mode.getSDimMax() - 1 ? new DomainType[] { DomainType.EXTERIOR_BOUNDARY, DomainType.INTERIOR_BOUNDARY }
                : new DomainType[0];
    }

    public boolean hasBoundaries() {
        return true;
    }

    /** The variables the selection gives on the feature: none of its own. */
    public VariableCollection getVariables(PhysicsFeature feature, boolean orMesh, boolean needStorage) {
        return new VariableCollection();
    }

    /** The feature's label: its name. */
    public String getLabel(PhysicsFeature feature, boolean geomdep) {
        return feature.name();
    }

    public boolean isEnabled() {
        return true;
    }
}
