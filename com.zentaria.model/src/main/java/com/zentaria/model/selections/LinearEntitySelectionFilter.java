/*
 * Marks the entities of one dimension of a geometry object valid where the object reports them
 * linear, and not applicable otherwise; objects from both model layers go through the same helper.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;

public class LinearEntitySelectionFilter extends GeomObjectSelectionFilter {
    public LinearEntitySelectionFilter(final GeomSequence geomSequence, final GeomFeature geomFeature, final int[] array) {
        super(geomSequence, geomFeature, array);
    }

    @Override
    public boolean domainFiltering() {
        return true;
    }

    @Override
    public DomainStatus[] getDomainStatus(final DrawObject drawObject, final int n) {
        // When the object does not exist, no flags are read and every entity counts as valid.
        return linearStatus(drawObject.getNEntities()[n], drawObject.exists() ? drawObject.getEntityLinear(n) : null);
    }

    @Override
    public DomainStatus[] getDomainStatus(final com.zentaria.model.internal.GeomObject geomObject, final int n) {
        return linearStatus(geomObject.getNEntities()[n], geomObject.exists() ? geomObject.getEntityLinear(n) : null);
    }

    /**
     * Entity i lands in slot i + 1, and slot 0 stays NOTAPPLICABLE. For example, n2 = 2 with flags
     * {true, false} gives NOTAPPLICABLE, VALID, NOTAPPLICABLE.
     */
    private static DomainStatus[] linearStatus(final int n2, final boolean[] array) {
        final DomainStatus[] allNotApplicable = DomainStatus.allNotApplicable(n2);
        for (int i = 0; i < n2; ++i) {
            if (array == null || array[i]) {
                allNotApplicable[i + 1] = DomainStatus.VALID;
            }
        }
        return allNotApplicable;
    }
}
