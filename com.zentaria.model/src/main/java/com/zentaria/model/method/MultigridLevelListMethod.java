/*
 * Handles the list of multigrid levels as a feature list. Copied features and reset features are
 * made as new levels created under the given tag, and a copy path resolves through study, study
 * feature and level tags.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.MultigridLevel;
import com.zentaria.model.dbimodel.MultigridLevelList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.util.exceptions.FlException;

public class MultigridLevelListMethod<T extends MultigridLevel> extends PropFeatureListMethod<T> {
    public MultigridLevelListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public MultigridLevelList<T> getMe() {
        return (MultigridLevelList)this.getEntity();
    }

    @Override
    T createFeatureCopy(String tag, T level, boolean duplicate) {
        // Only the tag is used here; the level and duplicate arguments are ignored.
        return (T) this.getMe().create(tag);
    }

    @Override
    protected T createResetFeature(final PropFeatureList<T> parent, ModelEntity entity, T level) {
        return parent.method().createFeatureCopy(level.tag(), level, false);
    }

    @Override
    public PropFeature resolveFeatureToCopy(String[] path, Model model) {
        if (path.length != 3)
            throw new FlException("Found_no_feature_to_copy");
        return model.study(path[0]).feature(path[1]).mglevel(path[2]);
    }

}
