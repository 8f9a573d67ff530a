/*
 * Builds the feature list of a multiphysics mode from one feature's active children. Entries are
 * first added through a DesignLinkFactory. Entries whose tags a physics-interface link lists for
 * removal are then dropped. Default feature names for a domain type and dimension combine the
 * mode's defaults with names taken from each linked sub-mode.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.design.util.DesignLinkFactory;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LinkedPhysicsMode extends MultiphysicsFeatures {

    private PropFeature feature;

    public LinkedPhysicsMode(PropFeature feature) {
        super();
        this.feature = feature;
    }

    protected void addFeatureEntries(List<ApplFeature> feats, MultiphysicsMode mp) {
        DesignLinkFactory factory = new DesignLinkFactory();
        // A child may yield any number of features; they are appended in child order.
        for (Iterator<?> it = feature.getFeature().getActiveList().iterator(); it.hasNext(); ) {
            PropFeature feat = (PropFeature) it.next();

            for (ApplFeature nextFeat : factory.buildLinks(feat, mp)) {
                feats.add(nextFeat);
            }
        }

    }

    protected void removeExcludedEntries(List<ApplFeature> feats, MultiphysicsMode mp) {
        for (PropFeature feat : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
            if (OperationID.matchesAny(feat, OperationID.PHYSICS_INTERFACE_LINK)) {
                String[] toRemove = feat.getStringArray(PropertyID.REMOVE_FEATURES.getName());
                if (toRemove.length > 0) {
                    Set<String> toRemoveSet = new HashSet<String>(Arrays.asList(toRemove));
                    // The loop runs over an array copy, so entries can be removed from the list
                    // during iteration. Every entry whose tag is in the set is dropped; for
                    // example, tags a, b, c with REMOVE_FEATURES [b] leave a and c.
                    for (ApplFeature feature : feats.toArray(new ApplFeature[0])) {
                        if (toRemoveSet.contains(feature.getTag())) {
                            feats.remove(feature);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the type matches PRIMARY or SECONDARY at this dimension.
     */
    private boolean hasAnyDomain(DomainClassifier domainClassifier, DomainType type, int dim) {
        for (DomainType subType : new DomainType[] {DomainType.PRIMARY, DomainType.SECONDARY}) {
            if (domainClassifier.matches(type, subType, dim)) {
                return true;
            }
        }
        return false;
    }

    protected String[] resolveNames(MultiphysicsMode mp, DomainType type, int dim) {
        // Names start from the collected defaults and only grow by union, so a linked sub-mode can
        // add names but never remove them.
        String[] names = FeatureDefaults.collectDefaultNames(mp, type, feature, dim);

        DomainClassifier domainClassifier = mp.getDomainClassifier();

        for (PropFeature feat : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
            if (OperationID.matchesAny(feat, OperationID.PHYSICS_INTERFACE_LINK)) {
                String opId = ((IDesignOperation) feat.getOperation()).getIdentifier(feat);
                ApplMode subLink = mp.getApplMode(opId);

                // Links whose identifier names no mode here are skipped.
                if (subLink != null) {
                    String[] other = null;

                    switch (PropValues.InheritCustomValue.fromValue(feat.getString(PropertyID.SUB_DEFAULT_FEATURES.getName()))) {
                        case Inherit:
                            // Inherit hands the lookup to resolveInheritedNames for the linked
                            // sub-mode.
                            other = resolveInheritedNames(subLink, mp, type, dim);
                            break;
                        case Custom:
                            // Keep the listed default features that apply to this domain type and dimension.
                            if (hasAnyDomain(domainClassifier, type, dim)) {
                                List<String> transferred = new ArrayList<String>();
                                for (String tag : feat.getStringArray(PropertyID.DEFAULT_FEATURES.getName())) {
                                    // A listed tag survives only if the mode has the feature, the
                                    // dimension is among its allowed entity dimensions at the
                                    // highest space dimension, and one of its domain types for the
                                    // sub-mode matches the requested type. One match is enough;
                                    // for example, tags [x, y] where only y passes give [y].
                                    if (mp.hasFeature(tag)) {
                                        ApplFeature def = mp.getFeature(tag);
                                        if (ArrayUtil.contains(def.getAllowedEDims(mp, mp.getSDimMax()), dim)) {
                                            for (DomainType testType : def.getDomainTypes(dim, subLink)) {
                                                if (domainClassifier.matches(type, testType, dim)) {
                                                    transferred.add(tag);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                other = transferred.toArray(new String[transferred.size()]);
                            }
                            break;

                        // Any other setting adds nothing from this link.
                        default:
                            break;
                    }

                    // A null or empty result leaves the names unchanged.
                    if (other != null && other.length > 0) {
                        names = ArrayUtil.union(
                                names, other);
                    }
                }
            }
        }

        return names;
    }

}
