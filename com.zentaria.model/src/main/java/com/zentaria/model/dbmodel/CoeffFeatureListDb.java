/*
 * List of coefficient features, each a child node of type CoeffFeature. Its createReset mirrors
 * this list's own features into a target list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CoeffFeature;
import com.zentaria.model.dbimodel.CoeffFeatureList;
import com.zentaria.model.util.ModelInternalUtil;

public class CoeffFeatureListDb extends GenericModelEntityListDb<CoeffFeatureDb> implements CoeffFeatureList<CoeffFeatureDb> {
    protected CoeffFeatureListDb(final Node node) {
        super(node);
    }
    
    @Override
    protected String docMarkerText() {
        return "CoeffFeatureList";
    }
    
    @Override
    public void createReset(final CoeffFeatureList<? extends CoeffFeature> list, final boolean onlyCreate) {
        this.createResetCommon(list, onlyCreate);
        for (final CoeffFeature coeffFeature : this) {
            // Only features not derived from another are mirrored. Each is matched to the target
            // feature with the same tag, or one is created there. For example, own tags a and b
            // with a target holding a: a is reused and b is created.
            if (coeffFeature.getDerivedFrom() == null) {
                CoeffFeature create = list.hasTag(coeffFeature.tag()) ? list.get(coeffFeature.tag()) : null;
                if (create == null) {
                    create = (CoeffFeature)list.create(coeffFeature.tag());
                }
                // onlyCreate picks ResetPass.OnlyCreate; otherwise a full DoReset runs on the
                // matched target.
                coeffFeature.createReset(create, onlyCreate ? ModelInternalUtil.ResetPass.OnlyCreate : ModelInternalUtil.ResetPass.DoReset);
            }
        }
    }
    
    @Override
    protected void onEntityAdded(final CoeffFeatureDb coeffFeatureDb) {
    }
    
    @Override
    public CoeffFeatureDb createListMemberInstance(final String s) {
        return (CoeffFeatureDb)this.node.createChild(s, "CoeffFeature").getObjectEntity();
    }
}
