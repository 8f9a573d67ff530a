/*
 * A factory that builds the parts of a multiphysics mode from one physics feature: linked
 * features, collected variables, a post-processor and override fields. Each create method passes
 * the same feature to a new helper. The post-processor choice and field registration inspect the
 * feature's children.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.DefaultPostInfoMaker;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DesignPhysicsFactory extends MultiphysicsModeFactory {

    private PropFeature feature;

    public DesignPhysicsFactory(PropFeature feature) {
        super();
        this.feature = feature;
    }

    protected MultiphysicsFeatures createMode(MultiphysicsMode mp) {
        return new LinkedPhysicsMode(feature);
    }

    protected MultiphysicsVariables createInfo(MultiphysicsMode mp) {
        return new ActiveFeatureCollector(feature);
    }

    protected PostInfoMaker createPostProcessor(ApplMode ctx) {
        boolean plotDefaults = false;
        // Iterates getFeature() itself, not its active list, and stops at the first POST_DEFAULTS
        // child. Its presence selects PlotDefaults; otherwise the default post-info maker is used.
        for (Iterator<?> it = feature.getFeature().iterator(); it.hasNext(); ) {
            PropFeature f = (PropFeature) it.next();
            if (OperationID.POST_DEFAULTS.getId().equals(f.getOperationID())) {
                plotDefaults = true;
                break;
            }
        }

        return plotDefaults ? new PlotDefaults(feature)
                            : new DefaultPostInfoMaker();
    }

    protected String getShortName() {
        return feature.getString(PropertyID.SHORT_NAME.getName());
    }

    @Override
    protected void registerFields(ApplMode ctx, Map<String, IApplField> fields) {
        List<IApplField> override = new ArrayList<IApplField>();
        OverrideOperation.collectFields(ctx, feature, override);
        // Fields are stored by field ID. A collected field whose ID is already in the map replaces
        // that entry, and among collected fields that share an ID the last one wins.
        for (IApplField f : override) {
            fields.put(f.getApplFieldID(), f);
        }
    }
}
