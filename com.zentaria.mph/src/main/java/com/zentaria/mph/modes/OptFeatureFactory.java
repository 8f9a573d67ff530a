/*
 * Feature factory for optimization. It offers five physics features (objective, control variable,
 * constraint, bound, global), no general feature, no other features, and null domain names.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.physics.opt.OptBoundFeature;
import com.zentaria.physics.opt.OptConstraintFeature;
import com.zentaria.physics.opt.OptControlVariableFeature;
import com.zentaria.physics.opt.OptDB;
import com.zentaria.physics.opt.OptGlobalFeature;
import com.zentaria.physics.opt.OptObjectiveFeature;

@SuppressWarnings("unchecked")
public class OptFeatureFactory extends FeatureFactory {

    @Override
    protected ApplFeature createGeneralFeature(ApplMode appl) {
        // Null, not a feature: there is no general feature.
        return null;
    }

    @Override
    protected ApplFeature[] createPhysicsFeatures(ApplMode appl) {
        // Both the bound and the global feature get false as their last argument; the global
        // feature also gets OptDB.Res.i.
        return new ApplFeature[] {
            new OptObjectiveFeature(appl),
            new OptControlVariableFeature(appl),
            new OptConstraintFeature(appl),
            new OptBoundFeature(appl, false),
            new OptGlobalFeature(appl, OptDB.Res.i, false),
        };
    }

    @Override
    protected ApplFeature[] createFeatures(ApplMode appl) {
    		// An empty array: there are no features beyond the physics features.
    		return new ApplFeature[0];
    }

    @Override
    protected String[] getDomainNames(ApplMode appl, DomainType dt, int geomLevel) {
        // Null for every domain type and level, not an empty array.
        return null;
    }

}
