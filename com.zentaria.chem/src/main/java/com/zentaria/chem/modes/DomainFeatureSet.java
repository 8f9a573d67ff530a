/*
 * Supplies a mode's feature lists and maps each geometric entity to the name of its default
 * feature. There are twelve physics features in a fixed order, one excluded periodic condition, no
 * auxiliary feature and a SinglePhaseFlowHelper. Each call builds new arrays and new feature
 * objects, so callers never share instances. ExtendedDomainFeatureSet builds on both the feature
 * list and the name mapping.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.transport.features.a.FlowInitialValues;
import com.zentaria.transport.features.a.TransportPeriodicCondition;
import com.zentaria.transport.features.a.FlowInteriorWall;
import com.zentaria.transport.features.a.FlowBoundaryStress;
import com.zentaria.transport.features.a.FlowPressurePoint;
import com.zentaria.transport.features.a.FlowWall;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.HashSet;

public class DomainFeatureSet extends FeatureFactory {
    /**
     * ExtendedDomainFeatureSet copies this array after its own two features and swaps the entry
     * named bA, so order and names here carry through to it.
     */
    protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) throws FlException {
        return new ApplFeature[]{new com.zentaria.transport.features.a.LaminarFluidProperties(applMode), new FlowWall(applMode), new FlowInitialValues(applMode), new com.zentaria.transport.features.a.TransportContinuity(applMode, false), new com.zentaria.transport.features.a.FlowInlet(applMode), new com.zentaria.transport.features.a.FlowOutlet(applMode), new com.zentaria.transport.features.a.FlowSymmetry(applMode), new com.zentaria.transport.features.a.FlowOpenBoundary(applMode), new FlowPressurePoint(applMode), new com.zentaria.transport.features.a.FlowVolumeForce(applMode, false), new FlowBoundaryStress(applMode), new FlowInteriorWall(applMode)};
    }

    /**
     * The names set is not read, so one TransportPeriodicCondition feature is returned whatever it holds.
     */
    protected ApplFeature[] createExcludedFeatures(ApplMode applMode, HashSet<String> names) {
        return new ApplFeature[]{new TransportPeriodicCondition(applMode, false)};
    }

    /**
     * Returns null on every call, so no auxiliary feature object is built for this set.
     */
    protected ApplFeature createAuxFeature(ApplMode applMode) {
        return null;
    }

    /**
     * Exterior boundaries are tested before interior ones, so an entity matching both gets iK. For
     * example, with getSDimMax() of 3, a 3-D domain yields {bA}, a 2-D exterior boundary yields
     * {iK}, a 2-D interior boundary yields {x}, and an entity at dim 1 falls through to null.
     */
    protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
        var domainClassifier = applMode.getDomainClassifier();
        // The dimension test comes first, so a type matching DomainType.DOMAIN at a lower dimension
        // does not get bA.
        if (dim == applMode.getSDimMax() && domainClassifier.matches(type, DomainType.DOMAIN, dim)) {
            return new String[]{TransportDB.Res.bA.name()};
        } else {
            if (dim == applMode.getSDimMax() - 1) {
                if (domainClassifier.matches(type, DomainType.EXTERIOR_BOUNDARY, dim)) {
                    return new String[]{TransportDB.Res.iK.name()};
                }

                if (domainClassifier.matches(type, DomainType.INTERIOR_BOUNDARY, dim)) {
                    return new String[]{TransportDB.Res.x.name()};
                }
            }

            return null;
        }
    }

    /**
     * Builds a new SinglePhaseFlowHelper on each call and returns it as the applapi FeatureHelper
     * type.
     */
    protected com.zentaria.applapi.helpers.FeatureHelper createHelper(ApplMode applMode) {
        return new com.zentaria.transport.features.a.SinglePhaseFlowHelper(applMode);
    }
}
