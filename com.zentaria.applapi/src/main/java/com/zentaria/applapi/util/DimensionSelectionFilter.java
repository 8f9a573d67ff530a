package com.zentaria.applapi.util;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;

/**
 * The selection filter of a feature of an interface that lives on entities of some dimensions
 * only (a shell on surfaces): the feature's entities, of its dimension, are those of the
 * interface's selection, or those adjacent to the interface's entities; every other entity is not
 * applicable.
 */
public class DimensionSelectionFilter extends GeometrySelectionFilter {

    private final Physics physics;
    private final int edim;
    private final int dim;

    /** The filter of the feature's entities, of dimension edim, among the interface's entities of the dimensions. */
    public DimensionSelectionFilter(Physics physics, PhysicsFeature feature, int[] dims, int edim) {
        this(physics, feature, dims, physics.getApp().getSDimMax() > max(dims), edim, max(dims));
    }

    /**
     * The filter of the feature's entities, of dimension edim, adjacent to the interface's
     * entities of dimension dim (the interface's own where edim is dim). Whether those entities
     * are boundaries of a geometry of more dimensions (onBoundaries) or its domains, they are
     * the interface's selection's entities of dimension dim.
     */
    public DimensionSelectionFilter(Physics physics, PhysicsFeature feature, int[] dims, boolean onBoundaries, int edim,
            int dim) {
        super(physics.getGeom(), new int[] { edim });
        this.physics = physics;
        this.edim = edim;
        this.dim = dim;
    }

    private static int max(int[] dims) {
        int max = -1;
        for (int d : dims)
            max = Math.max(max, d);
        return max;
    }

    /** The entities are filtered by their status (getDomainStatus). */
    @Override
    public boolean domainFiltering() {
        return true;
    }

    @Override
    public ISelectionFilter.DomainStatusInfo getDomainStatus(int level, boolean mustNotAlready) {
        GeomSequence geom = this.physics.getGeom();
        int n = geom.getNEntities()[level];
        if (level != this.edim)
            return new ISelectionFilter.DomainStatusInfo(n, ISelectionFilter.DomainStatus.NOTAPPLICABLE);
        ISelectionFilter.DomainStatusInfo info = new ISelectionFilter.DomainStatusInfo(n,
                ISelectionFilter.DomainStatus.NOTAPPLICABLE);
        int[] own = this.physics.selection().entities(this.dim);
        for (int entity : own) {
            if (level == this.dim) {
                info.setStatus(entity, ISelectionFilter.DomainStatus.VALID);
                continue;
            }
            for (int e : geom.getAdj(this.dim, level, entity))
                if (e <= n)
                    info.setStatus(e, ISelectionFilter.DomainStatus.VALID);
        }
        return info;
    }
}
