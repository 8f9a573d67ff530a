/*
 * Handles a list of result features: it clears plot inheritance for features affected by a move
 * and finds a feature to copy from another model by a path of tags. The first path element names a
 * result in the source model, and each later element names a nested feature inside the previous
 * one.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.ResultFeatureList;
import com.zentaria.util.exceptions.FlException;

public class ResultFeatureListMethod<T extends ResultFeature> extends PropFeatureListMethod<T> {

    /**
     * Instantiate a new ResultFeatureListMethod for the given entity.
     *
     * @param entity
     *            The entity
     */
    public ResultFeatureListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResultFeatureList<T> getMe() {
        return (ResultFeatureList<T>) super.getMe();
    }

    public void prepareForMove(String moveFeature, int posArg) {
        int oldPos = getMe().index(moveFeature);
        // The range covers both ends whatever the direction; moving from position 4 to 1 gives
        // minPos 1 and maxPos 4, so features at indices 1 to 4 are checked.
        int minPos = Math.min(oldPos, posArg);
        int maxPos = Math.max(oldPos, posArg);
        int index = 0;
        for (PropFeature propFeature : getMe()) {
            // Only features that have an "inheritplot" property are changed, and they are set to
            // "none".
            if (index >= minPos && index <= maxPos && propFeature.hasProperty("inheritplot")) {
                // features within the moved range stop inheriting plot settings
                propFeature.set("inheritplot", "none");
            }
            index++;
        }
    }

    @Override
    public PropFeature resolveFeatureToCopy(String[] path, Model modelFrom) {
        if (path.length == 0) {
            // An empty path has no result to start from, so it is rejected instead of returning
            // null.
            throw new FlException("Found_no_feature_to_copy");
        }
        ResultFeature copyFrom = modelFrom.result(path[0]);
        // For the path {"pg1", "surf1"} this resolves to modelFrom.result("pg1").feature("surf1").
        for (int i = 1; i < path.length; i++) {
            copyFrom = copyFrom.feature(path[i]);
        }
        return copyFrom;
    }

}
