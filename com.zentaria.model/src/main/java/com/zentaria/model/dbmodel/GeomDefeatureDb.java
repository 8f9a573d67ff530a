/*
 * Defeature feature whose delete and deleteAll both call the method layer's delete with the given
 * tag. They differ only in the boolean passed, false for delete and true for deleteAll. Each call
 * is wrapped in a history log handle that is given the resulting feature.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.method.GeomDefeatureMethod;
import com.zentaria.model.method.internal.IGeomDefeatureInternal;

public class GeomDefeatureDb extends GeomFeatureDb implements IGeomDefeatureInternal {
    public GeomDefeatureDb(final Node nd) {
        super(nd);
    }

    @Override
    public GeomDefeatureMethod method() {
        return (GeomDefeatureMethod) this.resolveMethod();
    }

    @Override
    public GeomFeature delete(final String fTag) {

        // Try-with-resources closes the log handle even if the delete throws, and completeLog
        // receives the result before it is returned.
        try (final ModelDbUtil.MethodHandle logHandleY = ModelDbUtil.beginHistoryLog(this, fTag)) {
            return logHandleY.completeLog(this.method().delete(fTag, false));
        }
    }

    @Override
    public GeomFeature deleteAll(final String fTag) {

        try (final ModelDbUtil.MethodHandle logHandleY = ModelDbUtil.beginHistoryLog(this, fTag)) {
            return logHandleY.completeLog(this.method().delete(fTag, true));
        }
    }
}
