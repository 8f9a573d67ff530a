/*
 * Changes DomainFeatureSet in two places. The physics list gets a bA entry whose solveFor first
 * consults SolvedFieldUtil. Boundary naming is widened: any entity matching EXTERIOR_BOUNDARY or
 * BOUNDARY, at any dimension, gets the pair {iK, gk}. Every other entity is named by the parent's
 * dimension-checked rules.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.List;
import java.util.Vector;

/**
 * Puts the FlowGravity and FlowMassSource features before the inherited domain features and wraps the default bA
 * feature.
 */
public class ExtendedDomainFeatureSet extends DomainFeatureSet {

    @Override
    protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) throws FlException {
        // The list grows as two leading features plus the parent's entries; with the parent's
        // twelve features the result has fourteen.
        List<ApplFeature> features = new Vector<>();
        features.add(new com.zentaria.transport.features.d.FlowGravity(applMode));
        features.add(new com.zentaria.transport.features.d.FlowMassSource(applMode));
        ApplFeature[] inherited;
        // The parent is called once and its length cached; the parent builds new feature objects
        // on each call.
        int count = (inherited = super.createPhysicsFeatures(applMode)).length;

        for (int index = 0; index < count; ++index) {
            ApplFeature feature = inherited[index];
            // The default domain feature only solves for fields that pass the transport check
            if (feature.getName().equals(TransportDB.Res.bA.name())) {
                // The replacement is a new LaminarFluidProperties built from applMode alone and is
                // added at the same position the inherited entry had.
                feature = new com.zentaria.transport.features.a.LaminarFluidProperties(applMode) {
                    public boolean solveFor(IAnalysisOperation operation, IApplMode mode, ModelEntity entity) {
                        // For a Field that SolvedFieldUtil reports as not solved for this
                        // operation, returns false. For any other entity, or a solved field, it
                        // returns what a(operation, mode, entity) returns. The mode argument is
                        // cast to ApplMode.
                        return entity instanceof Field && !com.zentaria.transport.util.SolvedFieldUtil.isSolvedFor((ApplMode) mode, (Field) entity, operation) ? false : this.a(operation, mode, entity);
                    }
                };
            }

            features.add(feature);
        }

        return features.toArray(new ApplFeature[0]);
    }

    @Override
    protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
        var domainClassifier = applMode.getDomainClassifier();
        // For example, a 2-D exterior boundary in 3-D gets {iK, gk}. Because the dimension is not
        // checked here, a boundary match at any dim returns both names, and only non-boundary
        // entities reach the parent.
        return domainClassifier.matches(type, DomainType.EXTERIOR_BOUNDARY, dim) || domainClassifier.matches(type, DomainType.BOUNDARY, dim) ? new String[]{TransportDB.Res.iK.name(), TransportDB.Res.gk.name()} : super.getDomainNames(applMode, type, dim);
    }
}
