/*
 * Assembles the feature list of a multiphysics reacting-flow mode. addFeatures appends two wall
 * features. addOtherFeatures prunes inherited features by name, puts reacting fluid properties at
 * the front and appends twelve more. getDomainNames picks a default selection name by dimension
 * and classifier type, and returns null when neither case applies.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.transport.features.a.ReactingFlowOutflow;
import com.zentaria.transport.features.a.FlowVolumeForce;
import com.zentaria.transport.features.a.ReactingFlowInflow;
import com.zentaria.transport.features.a.TransportSymmetry;
import com.zentaria.transport.features.a.ReactingFluidProperties;
import com.zentaria.transport.features.a.ReactingFlowPressurePoint;
import com.zentaria.transport.features.a.ReactingFlowOpenBoundary;
import com.zentaria.transport.features.a.ReactingFlowInitialValues;
import com.zentaria.transport.features.a.ReactingFlowWall;
import com.zentaria.transport.features.a.TransportPeriodicCondition;
import com.zentaria.transport.features.a.ReactingBoundary;
import com.zentaria.transport.features.a.ReactingFlowReactions;
import com.zentaria.transport.features.a.FlowWall;
import com.zentaria.transport.features.ReactingFlowTransportProperties;
import com.zentaria.transport.util.TransportDB.Res;

import java.util.List;
import java.util.Vector;

public class TransportModeBuilder extends MultiphysicsFeatures
{
    protected FeatureHelper createHelper(ApplMode namedSupportUnit) {
        // The empty anonymous subclass adds no behavior to FeatureHelper beyond binding it to the
        // given unit.
        return new FeatureHelper(namedSupportUnit) {
        };
    }

    protected void addFeatures(List<ApplFeature> pgroups, MultiphysicsMode mode) {
        pgroups.add(new ReactingFlowWall(mode));
        pgroups.add(new FlowWall(mode));
    }

    protected void addOtherFeatures(List<ApplFeature> pgroups, MultiphysicsMode mode) {
        // Drop the inherited features listed here, then add this mode's own
        Vector<ApplFeature> toRemove = new Vector<ApplFeature>();
        // Matches are collected first and removed afterwards, because removing from pgroups while
        // the for-each loop walks it would typically throw ConcurrentModificationException.
        for (ApplFeature feat : pgroups) {
            if (feat.getName().equals(Res.bw.name())
                || feat.getName().equals(Res.bA.name())
                || feat.getName().equals(Res.dQ.name())
                || feat.getName().equals(Res.eY.name())
                || feat.getName().equals(Res.iK.name())
                || feat.getName().equals(Res.cP.name())
                || feat.getName().equals(Res.cE.name())
                || feat.getName().equals(Res.D.name())
                || feat.getName().equals(Res.eQ.name())
                || feat.getName().equals(Res.hH.name())
                || feat.getName().equals(Res.x.name())
                || feat.getName().equals(Res.fd.name())
                || feat.getName().equals(Res.bn.name())
                || feat.getName().equals(Res.aa.name()))
                toRemove.add(feat);
        }
        // removeAll drops every element equal to a collected one, so a feature that appears more
        // than once is removed in every position.
        pgroups.removeAll(toRemove);
        // Inserting at index 0 makes fluid properties lead the list. The features after it are
        // appended in this order at the end, behind whichever inherited features survived the
        // pruning.
        pgroups.add(0, new ReactingFluidProperties(mode));
        pgroups.add(new ReactingFlowInflow(mode));
        pgroups.add(new ReactingFlowOutflow(mode));
        // ReactingBoundary is the only feature here that is given an explicit name, Res.cF.
        pgroups.add(new ReactingBoundary(Res.cF,mode));
        pgroups.add(new ReactingFlowInitialValues(mode));
        pgroups.add(new TransportSymmetry(mode));
        pgroups.add(new ReactingFlowReactions(mode));
        pgroups.add(new ReactingFlowOpenBoundary(mode));
        pgroups.add(new FlowVolumeForce(mode,true));
        pgroups.add(new ReactingFlowPressurePoint(mode));
        pgroups.add(new TransportPeriodicCondition(mode,true));
        pgroups.add(new ReactingFlowTransportProperties(mode));
        // Written fully qualified, from com.zentaria.transport.features rather than the .a
        // subpackage that most imports use.
        pgroups.add(new com.zentaria.transport.features.ReactingFlowMassSource(mode));
    }

    protected String[] getDomainNames(final MultiphysicsMode mode, final DomainType type, final int sdim) {
        final DomainClassifier iDomainClassifier = mode.getDomainClassifier();
        // Only the maximum space dimension with a type the classifier accepts as DomainType.DOMAIN
        // yields a default.
        if (sdim == mode.getSDimMax() && iDomainClassifier.matches(type, DomainType.DOMAIN, sdim)) {
            return new String[] { Res.bB.name() };
        }
        // The two checks are independent, but a single sdim cannot satisfy both. For example, with
        // a maximum of 2, sdim 1 with an exterior boundary type gives Res.iL, while sdim 0 or a
        // mismatched type falls through to null.
        if (sdim == mode.getSDimMax() - 1 && iDomainClassifier.matches(type, DomainType.EXTERIOR_BOUNDARY, sdim)) {
            return new String[] { Res.iL.name() };
        }
        return null;
    }
}
