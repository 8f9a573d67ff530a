package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Drag n drop support for Postprocessing Results node in the model tree.
 *
 */
public class ResultsCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {
    /**
     * Moves and copies into the Results node share one validation.
     */
    public ResultsCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }
    
    @Override
    public boolean canDropAndMove(Object obj, ModelEntity node, Object target) {
        return canDropResultFeature(obj, node, target);
    }

    /**
     * {@inheritDoc}
     * 
     * Uses the same validation as for moving.
     */
    @Override
    public boolean canDropAndCopy(Object obj, ModelEntity node, Object target) {
        return canDropResultFeature(obj, node, target);
    }

    /**
     * Checks whether a result feature can be dropped among the result features
     * of the Results node.
     *
     * @param parent
     * @param child
     * @param targetNode 
     * @return a boolean indicating if the result feature can be dropped
     */
    protected boolean canDropResultFeature(Object parent, ModelEntity child, Object targetNode) {
        if (!(child instanceof ResultFeature)) {
            return false;
        }
        
        // The drop position must be next to a result feature
        if (!(targetNode instanceof ResultFeature) && !(getTreeSibling(parent, targetNode) instanceof ResultFeature)) {
            return false;
        }
        
        // Verify that the Results Feature can be added to the given list
        Results parentEntity = (Results) parent;
        String[] opList = parentEntity.getFeature().getAllowedOperations();
        // The Results feature list limits which operations may be dropped in.
        return ArrayUtil.contains(opList, ((PropFeature) child).getOperationID());
    }
}
