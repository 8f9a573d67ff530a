/*
 * Walks a feature tree depth-first from a given feature, turning each recognized feature kind into
 * a link node (device-model, physics-variable, device or pair-selection builder, or an equation
 * contribution) and collecting them into one list. The root feature captured at construction gates
 * several kinds: model features, physics interfaces, properties, use conditions and device
 * conditions produce nodes only when they are that exact root, so meeting one deeper in the tree
 * stops descent there. Physics-maker links are resolved by origin, and the linked target's active
 * sub-features are searched too.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.LinkedFeatureNode;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.DeviceBuilder;
import com.zentaria.design.DeviceModelBuilder;
import com.zentaria.design.PairSelectionHandler;
import com.zentaria.design.PhysicsVariableBuilder;
import com.zentaria.design.operations.EquationContributionOperation;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects {@link com.zentaria.applapi.LinkedFeatureNode}s for a feature and its
 * active sub-features, starting from a root feature.
 */
public class FeatureLinkCollector extends AbstractLinkFactory<LinkedFeatureNode> {
    /**
     * Compared with == rather than equals, so the root-only cases apply solely to the very
     * instance passed to the constructor.
     */
    private PropFeature rootFeature;

    public FeatureLinkCollector(PropFeature rootFeature) {
        super();
        this.rootFeature = rootFeature;
    }

    /**
     * Build links for the given feature and, recursively, for its active sub-features.
     * @param currentFeature node to search from
     * @param e {@link LinkContext} passed on to the link creation
     * @return list of {@link LinkedFeatureNode} or an empty list
     */
    @Override
    public List<LinkedFeatureNode> buildLinks(PropFeature currentFeature, ApplMode e) {
        // Each call builds a fresh list and children's lists are appended with addAll, so the
        // result holds a node before the nodes of its active sub-features, in active-list order.
        List<LinkedFeatureNode> pairs = new ArrayList<LinkedFeatureNode>();
        // Kinds without a case below fall to default and yield an empty list without visiting
        // their sub-features.
        OperationID oid = OperationID.idOf(currentFeature);

        switch (oid) {
            case DEVICE_MODEL:
            case PORT_MODEL:
                pairs.add(new DeviceModelBuilder(currentFeature));
                // The active list is raw, so the double cast only silences generics; elements that
                // are not PropFeature would fail with ClassCastException during iteration.
                for (PropFeature feature : (List<PropFeature>) (List) currentFeature.getFeature().getActiveList()) {
                    pairs.addAll(buildLinks(feature, e));
                }
                break;

            case DEVICE_MODEL_FEATURE:
                // Only the root feature itself is expanded.
                if (currentFeature == this.rootFeature) {
                    // A root model feature yields two nodes, physics-variable first and then
                    // device-model, before its sub-features are searched.
                    pairs.add(new PhysicsVariableBuilder(currentFeature));
                    pairs.add(new DeviceModelBuilder(currentFeature));
                    for (PropFeature feature : (List<PropFeature>) (List) currentFeature.getFeature().getActiveList()) {
                        pairs.addAll(buildLinks(feature, e));
                    }
                }
                break;
            case PHYSICS_INTERFACE:
            case MULTIPHYSICS_INTERFACE:
            case PHYSICS_FEATURE:
            case PHYSICS_PROPERTY:
            case USE_CONDITION:
                // Only the root feature itself is expanded.
                if (currentFeature == this.rootFeature) {
                    pairs.add(new PhysicsVariableBuilder(currentFeature));
                    for (PropFeature feature : (List<PropFeature>) (List) currentFeature.getFeature().getActiveList()) {
                        pairs.addAll(buildLinks(feature, e));
                    }
                }
                break;
            case DEVICE_CONDITION:
                // A device condition that is not the root contributes nothing and its subtree is
                // skipped.
                if (currentFeature == this.rootFeature) {
                    // Conditions owned by a device or port are built as devices.
                    if (OperationID.matchesAny(PropFeatureUtil.getParentFeature(currentFeature), OperationID.DEVICE, OperationID.PORT)) {
                        pairs.add(new DeviceBuilder(currentFeature));
                    } else {
                        pairs.add(new DeviceModelBuilder(currentFeature));
                    }
                    for (PropFeature feature : (List<PropFeature>) (List) currentFeature.getFeature().getActiveList()) {
                        pairs.addAll(buildLinks(feature, e));
                    }
                }
                break;
            case PHYSICS_MAKER_LINK:
                // The origin of the link picks how its target is found; built-in links go through
                // the inherited createLink, local ones through a stored reference, imported ones
                // through a lookup.
                switch (DesignLinkUtil.LINK_FROM.fromFeature(currentFeature)) {
                    case BUILT_IN:
                        LinkedFeatureNode pairNode = createLink(LnkConstrPropContainer.LINK_TYPE.BUILT_IN, currentFeature, e);
                        // createLink may return null, in which case nothing is added, so this
                        // branch never puts a null into the list.
                        if (pairNode != null) {
                            pairs.add(pairNode);
                        }
                        break;
                    case LOCAL: {
                        // A local link without a reference under LOCAL_LINK adds nothing.
                        PropFeature local = (PropFeature) currentFeature.getReference(PropertyID.LOCAL_LINK.getName());
                        // This break leaves only the origin switch; the outer case then ends at
                        // its own break, returning whatever was already collected.
                        if (local == null) break;
                        // The referenced feature's own kind decides the node type, not the kind of
                        // the link feature itself.
                        final OperationID lid = OperationID.findById(local.getOperationID());
                        final EquationContributionOperation locOp;

                        switch (lid) {
                            case CODE_EDITOR:
                                locOp = (EquationContributionOperation) local.getOperation();
                                // The operation is expected to be an EquationContributionOperation
                                // whose contribution is also a LinkedFeatureNode; otherwise a
                                // ClassCastException is thrown.
                                pairs.add((LinkedFeatureNode) locOp.instantiateContribution(local));
                                break;
                            case PHYSICS_MAKER:
                                pairs.add(new PhysicsVariableBuilder(local));
                                break;
                            default:
                                // Any other target kind aborts the whole collection with an
                                // exception instead of returning partial results.
                                throw new RuntimeException("Internal design error.");
                        }

                        // Search the sub-features of the locally linked feature as well.
                        for (PropFeature link : (List<PropFeature>) (List) local.getFeature().getActiveList()) {
                            pairs.addAll(buildLinks(link, e));
                        }
                        break;
                    }
                    case IMPORTED: {
                        PropFeature feat = DesignLinkUtil.findLinkedFeature(currentFeature);
                        // An unresolved imported link is skipped silently, unlike an unknown local
                        // target.
                        if (feat != null) {
                            pairs.add(new PhysicsVariableBuilder(feat));
                            for (PropFeature feature : (List<PropFeature>) (List) feat.getFeature().getActiveList()) {
                                pairs.addAll(buildLinks(feature, e));
                            }
                        }
                        break;
                    }
                    default:
                        throw new RuntimeException("Internal design error.");
                }
                break;
            case DEVICE:
            case PORT:
                // Devices and ports are expanded at any depth, not only at the root, so a
                // condition under them is reached as a non-root and adds nothing.
                pairs.add(new DeviceBuilder(currentFeature));
                for (PropFeature feature : (List<PropFeature>) (List) currentFeature.getFeature().getActiveList()) {
                    pairs.addAll(buildLinks(feature, e));
                }
                break;
            case PHYSICS_PERIODIC:
            case PHYSICS_PAIR:
                // Periodic and pair features both map to a pair-selection handler and are expanded
                // at any depth.
                pairs.add(new PairSelectionHandler(currentFeature));
                for (PropFeature feature : (List<PropFeature>) (List) currentFeature.getFeature().getActiveList()) {
                    pairs.addAll(buildLinks(feature, e));
                }
                break;
            default:
                break;
        }

        return pairs;
    }
}
