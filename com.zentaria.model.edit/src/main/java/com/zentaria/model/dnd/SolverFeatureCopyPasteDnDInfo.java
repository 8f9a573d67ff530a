/*
 * Sets the menu and drop rules for solver feature nodes: Duplicate is never offered, Move Up and
 * Move Down depend on the feature's position in its SolverFeatureList, and a drag move is accepted
 * only back into the node's own tree parent.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverFeatureList;

import org.eclipse.emf.common.notify.AdapterFactory;

public class SolverFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {
    public SolverFeatureCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }
    
    @Override
    public boolean addDuplicateMenuItem(Object node) {
        return false;
    }
    
    @Override
    public boolean addMoveUpMenuItem(Object node) { 
        SolverFeature feature = (SolverFeature) node ;
        SolverFeatureList list = (SolverFeatureList) feature.getContainer();
        int index = list.index(feature.tag());
        // index comes from the tag lookup in the list; the first feature, at index 0, cannot move
        // up.
        if (index > 0) { 
            return true;
        } 
        return false;
    }

    @Override
    public boolean addMoveDownMenuItem(Object node) { 
        SolverFeature feature = (SolverFeature) node;
        SolverFeatureList list = (SolverFeatureList) feature.getContainer();
        // With three features lastIndex is 2, so only the features at index 0 and 1 can move down.
        int lastIndex = list.getFeatures().size()-1;
        int index = list.index(feature.tag());
        if (index < lastIndex) { 
            return true;
        } 
        return false;
    }

    @Override
    public boolean canDropAndMove(Object parent, ModelEntity node, Object target) {
        if (parent == getTreeParent(node)) {
            return true;
        }
        return false;
    }
}
