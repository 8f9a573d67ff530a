/*
 * Maps design features to the input/output containers that describe them, and looks up physics
 * features by name across a design and the designs it includes. getFeatureContainer scans a
 * physics-type feature directly, or follows a link feature to its target or to the package that
 * provides it. getPhysicsNames and findPhysicsFeature both rely on getLocalPhysicsNames and skip
 * inactive features. findPhysicsFeature first checks the name against getPhysicsNames, so its
 * later searches are expected to succeed.
 */
package com.zentaria.design.util.operations;

import com.zentaria.applapi.util.design.IBuilderItemProvider;
import com.zentaria.applapi.util.design.LinkProviders;
import com.zentaria.applapi.util.design.InputOutputContainer;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class DesignPhysicsUtil {

    /**
     * Returns null for operation IDs outside the physics and link groups, so callers must tell
     * "not applicable" apart from an unscanned container.
     */
    public static InputOutputContainer getFeatureContainer(PropFeature feature) {

        final OperationID ID = OperationID.idOf(feature);
        final VariableScanner h1 = new VariableScanner();

        switch (ID) {

            case PHYSICS_FEATURE:
            case PHYSICS_INTERFACE:
            case MULTIPHYSICS_INTERFACE:
            case PHYSICS_PAIR:
            case PHYSICS_PERIODIC:
            case PHYSICS_MAKER:
            case PHYSICS_PROPERTY:
            case DEVICE_MODEL_FEATURE:

                h1.scan(feature);
                return h1;

            case PHYSICS_FEATURE_LINK:
            case PHYSICS_MAKER_LINK:
            case PHYSICS_PROPERTY_LINK:

                // Local and imported links are scanned through their resolved target feature,
                // while built-in links are delegated to a provider looked up by the feature's
                // package property.
                switch (DesignLinkUtil.LINK_FROM.fromFeature(feature)) {

                    case LOCAL:
                    case IMPORTED:

                        final PropFeature FEATURE = DesignLinkUtil.getLinkTarget(feature);

                        // An unresolved link target yields the scanner without any scan, rather
                        // than null or an exception.
                        if (FEATURE == null) {
                            return h1;
                        }

                        h1.scan(FEATURE);

                        return h1;

                    case BUILT_IN:

                        // Built-in links are resolved through the package that provides them
                        final IBuilderItemProvider FEATURE_PACKAGE =
                                LinkProviders.getProvider(feature.getString(PropertyID.PACKAGE.getName()));

                        final LnkConstrPropContainer.LINK_TYPE TYPE = DesignLinkUtil.getLinkType(feature);
                        final String TARGET = feature.getString(PropertyID.LINK.getName());

                        // A missing provider or a link target of "none" also yields the unscanned
                        // scanner.
                        return (FEATURE_PACKAGE == null || "none".equals(TARGET) ? h1 :
                                FEATURE_PACKAGE.getInputOutputContainer(TYPE, feature, TARGET,
                                        DesignLinkUtil.getPropContainer(TYPE, feature)));

                    default:
                        throw new RuntimeException("Internal design error.");
                }

            default:
                return null;
        }
    }

    /**
     * The result keeps duplicates, so a name defined both locally and in an included design, or in
     * two included designs, appears more than once.
     */
    public static Collection<String> getPhysicsNames(Design design) {

        List<String> names = new ArrayList<String>();

        names.addAll(getLocalPhysicsNames(design));

        Collections.sort(names);

        for (Object FEATURE_OBJECT : design.include()) {

            final PropFeature FEATURE = (PropFeature) FEATURE_OBJECT;

            if (!FEATURE.isActive()) {
                continue;
            }

            final Design INCLUDED_DESIGN = ((DesignImport) FEATURE.getOperation()).getDesign();

            if (INCLUDED_DESIGN == null) {
                continue;
            }

            names.addAll(getLocalPhysicsNames(INCLUDED_DESIGN));

        }

        Collections.sort(names);

        return names;
    }

    /**
     * Only active features with a non-empty name are collected, and the list is returned sorted.
     */
    private static Collection<String> getLocalPhysicsNames(Design design) {

        final List<String> names = new ArrayList<String>();

        for (Object FEATURE_OBJECT : design.physicsArea()) {

            final PropFeature FEATURE = (PropFeature) FEATURE_OBJECT;

            if (!FEATURE.isActive()) {
                continue;
            }

            final String NAME = FEATURE.getString(PropertyID.NAME.getName());

            if (NAME.length() > 0) {
                names.add(NAME);
            }

        }

        Collections.sort(names);

        return names;
    }

    public static PropFeature findPhysicsFeature(Design design, String physicsName) {

        // Null, empty and the literal "Physics" are rejected before any search, so they never
        // match a feature.
        if (physicsName == null || physicsName.length() == 0 || physicsName.equals("Physics")) {
            return null;
        }

        if (!getPhysicsNames(design).contains(physicsName)) {
            return null;
        }

        // Local definitions take precedence: if the name exists both locally and in an include,
        // the local feature is returned.
        if (getLocalPhysicsNames(design).contains(physicsName)) {

            for (Object PHYSICS_OBJECT : design.physicsArea()) {

                final PropFeature PHYSICS = (PropFeature) PHYSICS_OBJECT;

                if (!PHYSICS.isActive()) {
                    continue;
                }

                if (PHYSICS.getString(PropertyID.NAME.getName()).equals(physicsName)) {
                    return PHYSICS;
                }

            }

            // Reaching this throw means getLocalPhysicsNames reported the name but the loop above,
            // which uses the same active and name rules, did not find it.
            throw new RuntimeException("Internal design error.");

        }

        for (Object INCLUDE_OBJECT : design.include()) {

            final PropFeature INCLUDE = (PropFeature) INCLUDE_OBJECT;

            if (!INCLUDE.isActive()) {
                continue;
            }

            final Design INCLUDED_DESIGN = ((DesignImport) INCLUDE.getOperation()).getDesign();

            if (INCLUDED_DESIGN == null) {
                continue;
            }

            if (getLocalPhysicsNames(INCLUDED_DESIGN).contains(physicsName)) {
                // The include feature itself is returned, not the physics feature inside the
                // included design. Callers must resolve that design themselves.
                return INCLUDE;
            }

        }

        // Unreachable while getPhysicsNames and this loop apply the same active and null-design
        // filters to the same includes.
        throw new RuntimeException("Internal design error.");
    }

}
