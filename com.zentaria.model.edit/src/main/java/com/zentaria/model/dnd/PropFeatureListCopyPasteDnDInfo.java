/*
 * Decides whether a dragged feature may be dropped into a PropFeature list node, based on the
 * feature class given to the constructor. Both drop checks go through isAllowedFeature: a move
 * only needs the node to be an instance of that class, while a copy also needs the node's
 * operation ID in the list's allowed operations.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;

public class PropFeatureListCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {
    private final Class< ? extends PropFeature> featureClass;
    
    public PropFeatureListCopyPasteDnDInfo(AdapterFactory factory, Class< ? extends PropFeature> type) {
        super(factory);
        featureClass = type;
    }

    @Override
    public boolean canDropAndMove(Object parent, ModelEntity node, Object target) {
        return isAllowedFeature(parent, node, false); 
    }

    @Override
    public boolean canDropAndCopy(Object parent, ModelEntity node, Object target) {
        return isAllowedFeature(parent, node, true);
    }

    protected boolean isAllowedFeature(Object parent, ModelEntity node, boolean checkOperation) {
        if (!featureClass.isInstance(node)) {
            return false;
        }
        
        if (!checkOperation) {
            return true;
        }
        
        // The cast needs parent to be the PropFeatureList node; a feature whose operation ID is
        // missing from getAllowedOperations is refused for copy but still accepted for move.
        return ArrayUtil.contains(((PropFeatureList) parent).getAllowedOperations(), ((PropFeature) node).getOperationID());
    }
}
