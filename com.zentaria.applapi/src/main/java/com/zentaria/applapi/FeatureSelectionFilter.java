package com.zentaria.applapi;

import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;

import java.util.Iterator;

/**
 * The filter of a feature's selection: the entities of the feature's dimension, each shown as
 * overridden where a feature after it in the interface's list overrides it (matchesSelection).
 */
public abstract class FeatureSelectionFilter extends GeometrySelectionFilter {

    protected final Physics physics;
    protected final PhysicsFeature ownerFeature;

    public FeatureSelectionFilter(Physics physics, PhysicsFeature ownerFeature) {
        super(physics.getGeom(), new int[] { ownerFeature.getEdim() });
        this.physics = physics;
        this.ownerFeature = ownerFeature;
    }

    /** Whether the other feature overrides the filter's feature on entities of the dimension. */
    protected abstract boolean matchesSelection(int edim, PhysicsFeature other);

    /** The dimension of the entities the filter's feature is on. */
    public int getEntityDim() {
        return this.ownerFeature.getEdim();
    }

    /** The entities of the selection that the filter counts: those of the filter's dimension. */
    public int[] getSelectedEntities(Selection selection) {
        return selection.entities(getEntityDim());
    }

    @Override
    public ISelectionFilter.DomainStatusInfo getDomainStatus(int dim, boolean mustNotAlready) {
        int n = this.physics.getGeom().getNEntities()[dim];
        if (dim != getEntityDim())
            return new ISelectionFilter.DomainStatusInfo(n, ISelectionFilter.DomainStatus.NOTAPPLICABLE);
        ISelectionFilter.DomainStatusInfo info = new ISelectionFilter.DomainStatusInfo(n, ISelectionFilter.DomainStatus.VALID);
        boolean after = false;
        for (Iterator<PhysicsFeature> it = this.physics.feature().iterator(); it.hasNext();) {
            PhysicsFeature other = it.next();
            if (other == this.ownerFeature) {
                after = true;
            } else if (after && matchesSelection(dim, other)) {
                for (int entity : getSelectedEntities(other.selection()))
                    info.setStatus(entity, ISelectionFilter.DomainStatus.SHADOWED);
                info.addOverriddenBy(other);
            }
        }
        return info;
    }
}
