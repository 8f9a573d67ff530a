/*
 * Gathers the names of section-style input groups from a feature tree, following link features to
 * their targets, once at construction. The names are kept as a fixed array, and saveSectionNames
 * writes them out. The other save and load callbacks do nothing.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.StateListener;
import com.zentaria.applapi.StateWriter;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * This class can save a list containing the names of all sections in a feature.
 * It will return the names of both local and imported sections.
 */
public class SectionNameCollector implements StateListener {

    /**
     * Filled once in the constructor and holds an empty array when the feature does not resolve.
     */
    final private String[] sectionNames;

    public SectionNameCollector(PropFeature propfeat) {
        final List<String> sectionNames = new ArrayList<String>();
        // A link passed in is followed first, so the walk starts from its target feature.
        PropFeature feature = resolveFeature(propfeat);
        if (feature != null) {
            collectSectionNames(feature, sectionNames);
        }
        this.sectionNames = sectionNames.toArray(new String[sectionNames.size()]);
    }
    
    private void collectSectionNames(PropFeature feature, List<String> collector) {
        // Only active children are visited. The raw cast is needed because getActiveList is not
        // typed as PropFeature.
        for (PropFeature child : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
            // A child is walked into only when it resolves. Nested section names are therefore
            // added before any later sibling's name.
            PropFeature resolved = resolveFeature(child);
            if (resolved != null) {
                collectSectionNames(resolved, collector);
            }
            if (OperationID.INPUT_GROUP.matches(child)) {
                String layout = child.getString(PropertyID.GROUP_GUI_LAYOUT.getName());
                // A group whose layout value maps to anything other than Section is skipped.
                if (PropValues.GUILayout.Section.equals(PropValues.GUILayout.fromValue(layout))) {
                    collector.add(child.getString(PropertyID.NAME.getName()));
                }
            }
        }
    }

    /**
     * Physics-type features resolve to themselves. Link features resolve by origin: imported ones
     * through DesignLinkUtil, local ones through LOCAL_LINK, and contained interfaces recursively.
     * Built-in links and all other types give null.
     */
    public PropFeature resolveFeature(PropFeature propfeat) {
        OperationID operID = OperationID.idOf(propfeat);
        switch (operID) {
            case PHYSICS_FEATURE:
            case MULTIPHYSICS_FEATURE:
            case PHYSICS_PAIR:
            case PHYSICS_PERIODIC:
            case PHYSICS_PROPERTY:
            case DEVICE_MODEL_FEATURE:
                return propfeat;
            case PHYSICS_MAKER_LINK:
            case SUBFEATURE_LINK:
                DesignLinkUtil.LINK_FROM linkFrom = DesignLinkUtil.LINK_FROM.fromFeature(propfeat);
                switch (linkFrom) {
                    case IMPORTED:
                        return DesignLinkUtil.findLinkedFeature(propfeat);
                    case LOCAL:
                        return (PropFeature) propfeat.getReference(PropertyID.LOCAL_LINK.getName());
                    case BUILT_IN:
                        return null;
                    case CONTAINED_INTERFACE:
                        PropFeature containedFeature = (PropFeature) propfeat.getReference(PropertyID.CONTAINED_FEATURE.getName());
                        return (containedFeature != null) ? resolveFeature(containedFeature) : null;
                    default:
                        // Reached only for a link origin not handled above.
                        throw new RuntimeException("Internal design error.");
                }
            default:
        }
        return null;
    }

    @Override
    public void afterSave(StateWriter pm, ApplMode ssc) {
    }

    @Override
    public void beforeSave(StateWriter pm, ApplMode ssc) {
    }

    @Override
    public void saveSectionNames(StateWriter pm, ApplMode ssc) {
        // Writes the names captured at construction, so later edits to the feature are not
        // reflected.
        pm.writeStrings(sectionNames);
    }

    @Override
    public void afterLoad(StateWriter pm, ApplMode ssc) {
    }

    @Override
    public void beforeLoad(StateWriter pm, ApplMode ssc) {
    }

}
