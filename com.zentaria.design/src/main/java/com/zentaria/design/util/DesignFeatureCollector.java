/*
 * Collects design links by walking a feature tree from the base feature given at construction.
 * buildLinks sorts each feature by its operation id. A physics-maker link adds a link to its local
 * or imported target and recurses into that target's active children, or asks the inherited
 * createLink for a built-in link. A physics-type feature adds itself and recurses only when it is
 * the base feature.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DesignLinkNode;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.FeatureDesignLink;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

public class DesignFeatureCollector extends AbstractLinkFactory<DesignLinkNode> {

    /**
     * Compared by reference in buildLinks; this is the only physics-type feature that gets
     * expanded.
     */
    private PropFeature baseFeature;

    public DesignFeatureCollector(PropFeature baseFeature) {
        this.baseFeature = baseFeature;
    }

    @Override
    public List<DesignLinkNode> buildLinks(PropFeature feature, ApplMode context) {
        List<DesignLinkNode> list = new ArrayList<>();
        OperationID id = OperationID.idOf(feature);
        switch (id) {
            // Follow the linked physics maker
            case PHYSICS_MAKER_LINK: {
                switch (DesignLinkUtil.LINK_FROM.fromFeature(feature)) {
                    case LOCAL: {
                        // A missing local reference adds nothing and skips recursion rather than
                        // failing.
                        PropFeature localPart = (PropFeature)feature.getReference(PropertyID.LOCAL_LINK.getName());
                        if (null != localPart) {
                            list.add(new FeatureDesignLink(localPart));
                            // The double cast through a raw List lets the active list be iterated
                            // as PropFeature; any other element type fails with
                            // ClassCastException.
                            for (PropFeature part : (List<PropFeature>) (List) localPart.getFeature().getActiveList()) {
                                list.addAll(buildLinks(part, context));
                            }
                        }
                        break;
                    }
                    case IMPORTED: {
                        PropFeature importPart = DesignLinkUtil.findLinkedFeature(feature);
                        if (null != importPart) {
                            list.add(new FeatureDesignLink(importPart));
                            for (PropFeature part : (List<PropFeature>) (List) importPart.getFeature().getActiveList()) {
                                list.addAll(buildLinks(part, context));
                            }
                        }
                        break;
                    }
                    case BUILT_IN: {
                        list.add(createLink(LnkConstrPropContainer.LINK_TYPE.BUILT_IN, feature, context));
                        break;
                    }
                    // Any other link source aborts the whole build, not just this branch.
                    default: throw new RuntimeException("Internal design error.");
                }
                break;
            }

            // Add all physics elements
            case PHYSICS_PAIR:
            case PHYSICS_PROPERTY:
            case PHYSICS_FEATURE:
            case PHYSICS_PERIODIC:
            case DEVICE_MODEL_FEATURE:
            case MULTIPHYSICS_FEATURE: {
                // A physics child reached by recursion is never the base, so it and its subtree
                // add nothing; only maker links beneath the base are followed.
                if (feature == this.baseFeature) {
                    list.add(new FeatureDesignLink(feature));
                    for (PropFeature child : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
                        list.addAll(buildLinks(child, context));
                    }
                }
                break;
            }

            // Other operation ids contribute an empty list.
            default:
                break;
        }

        return list;
    }

}
