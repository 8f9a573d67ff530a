/*
 * Allows a solver sequence node to be drag-moved only within its own tree parent, compared by
 * reference with getTreeParent; all other rules come from CopyPasteDragAndDropInfo.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class SolverSequenceCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {
    public SolverSequenceCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }
    
    @Override
    public boolean canDropAndMove(Object parent, ModelEntity node, Object target) {
        if (parent == getTreeParent(node)) {
            return true;
        }
        return false;
    }
}
