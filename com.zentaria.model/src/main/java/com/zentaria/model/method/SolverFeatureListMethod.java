/*
 * Narrows the property feature list method to solver feature lists and casts the entity to
 * SolverFeatureList in getMe. allowsCreate refuses any operation listed in VARS_ATTRIB. Tree views
 * hide the sub-operations of the VARS operation. create lets a feature with the same VARS_ATTRIB
 * operation under the same tag be replaced. Children can be moved to a clamped index, and the tags
 * of features reporting a problem can be listed.
 */
package com.zentaria.model.method;

import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

/** @exclude */
public class SolverFeatureListMethod<T extends SolverFeature> extends PropFeatureListMethod<T> {

    public SolverFeatureListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public SolverFeatureList<T> getMe() {
        return (SolverFeatureList<T>) this.getEntity();
    }

    @Override
    protected boolean hasSubOperations(PropFeature feature, boolean forTree) {
        // Only tree queries on the VARS operation report no sub-operations; every other case
        // defers to the superclass.
        if (forTree && feature.getOperation().getID().equals(SolverOperationNames.Names.VARS.getPrimaryName())) {
            return false;
        } else {
            return super.hasSubOperations(feature, forTree);
        }
    }

    @Override
    protected boolean allowsCreate(final String opID) {
        if (ArrayUtil.contains(SolverOperationNames.VARS_ATTRIB, opID)) {
            return false;
        } else {
            return super.allowsCreate(opID);
        }
    }

    public void doMove(String childTag, int delta) {
        getMe().findObject(childTag, "solver");
        int min = 0;
        int max = getMe().size() - 1;
        // delta is used as the target index, clamped to 0..size-1. With 5 features, 7 becomes 4
        // and -2 becomes 0.
        int newidx = delta;
        if (newidx < min) newidx = min;
        if (newidx >= max) newidx = max;
        // pass explicit new index
        getMe().internalMove(newidx, getMe().index(childTag));
    }

    @Override
    public T create(String tag, String operation) {

        // If this tag already holds a feature whose operation is in VARS_ATTRIB and equals the
        // requested one, NOREMOVE is cleared and that feature is removed, so super.create builds a
        // new feature under the same tag.
        if (getMe().hasTag(tag) && FlStringUtil.contains(SolverOperationNames.VARS_ATTRIB, getMe().get(tag).getOperationID()) && operation.equals(getMe().get(tag).getOperationID())) {
            getMe().get(tag).removeFlag(ModelEntity.Flags.NOREMOVE);
            getMe().remove(tag);
        }
        return super.create(tag, operation);
    }

    public String[] problemNames() {
        FlStringList list = new FlStringList();
        // Keeps, in list iteration order, the tag of each feature whose hasProblem is true.
        for (SolverFeature sf : getMe()) {
            if (sf.hasProblem()) list.add(sf.tag());
        }
        return list.toArray();
    }

}
