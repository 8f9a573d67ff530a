/*
 * Supplies a feature set with no physics features and exactly three standard ones: weak
 * contribution, global equations and pointwise constraint, each an anonymous subclass whose
 * isRestricted returns false. Every domain type and dimension is given the same single name, that
 * of the ApiRes.H constant. GeneralEdgeFactory creates it as its physics set.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.stdfeatures.GlobalEquationsFeature;
import com.zentaria.applapi.stdfeatures.PointwiseConstraintFeature;
import com.zentaria.applapi.stdfeatures.WeakContributionFeature;
import com.zentaria.applapi.variables.VariableDB;

/**
 * Feature factory without physics features; only standard features are offered.
 */
public class NoPhysicsFactory extends FeatureFactory {

    /**
     * A fresh zero-length array comes back on each call rather than null.
     */
    protected ApplFeature[] createPhysicsFeatures(ApplMode ia) {
        return new ApplFeature[0];
    }

    @Override
    protected ApplFeature[] createStdFeatures(ApplMode ia) {
        return new ApplFeature[] { 
                new WeakContributionFeature(ia) {
                    @Override
                    public boolean isRestricted() {
                        return false;
                    }
                }, new GlobalEquationsFeature(ia) {
                    @Override
                    public boolean isRestricted() {
                        return false;
                    }
                }, new PointwiseConstraintFeature(ia) {
                    @Override
                    public boolean isRestricted() {
                        return false;
                    }
                } };
    }

    @Override
    protected String[] getDomainNames(ApplMode mode, DomainType plotType, int sDim) {
        // The mode, domain type and sDim arguments are ignored, so a 0D point and a 3D domain
        // receive the same one-element array.
        return new String[] { VariableDB.ApiRes.H.name() };
    }

}
