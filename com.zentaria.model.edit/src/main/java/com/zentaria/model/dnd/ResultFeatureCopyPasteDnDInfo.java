/*
 * Sets the copy, paste and drop rules for result feature nodes on top of the move rules of
 * ResultBaseFeatureCopyPasteDnDInfo. Whether Copy is offered is asked of the GUI post operation
 * obtained for the feature's operation ID. Pasting into another result feature needs an allowed
 * sub-operation and the same plot group operation on both sides, and drag moves into a foreign
 * parent reuse that paste check, while moves within the own parent always pass.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.methods.StringArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;

public class ResultFeatureCopyPasteDnDInfo extends ResultBaseFeatureCopyPasteDnDInfo {
    public ResultFeatureCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }
    
    /**
     * The GUI post operation of the feature decides whether Copy is offered.
     * 
     * @see com.zentaria.model.dnd.PropFeatureCopyPasteDnDInfo#addCopyMenuItem(java.lang.Object)
     */
    @Override
    public boolean addCopyMenuItem(Object node) {
        ResultFeature feature = (ResultFeature) node;
        // The object from GuiOperationManager is requested with OperationType.POST and the
        // feature's operation ID; the cast needs it to implement IGuiPostOperation.
        return ((IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.POST, feature.getOperationID())).addCopyMenuItem();
    }

    @Override
    public boolean canPaste(Object listEntity, ModelEntity pasteListTarget) {
        boolean ret = false;
        if (pasteListTarget instanceof ResultFeature) {
            ResultFeature thisFeat = (ResultFeature) listEntity;
            ResultFeature pasteTarget = (ResultFeature) pasteListTarget;
            ret = StringArrayUtil.contains(thisFeat.getOperation().getAllowedSubOperations(), pasteTarget.getOperationID());
            // Both features must also belong to plot groups with the same operation ID, so a
            // feature cannot be pasted under a plot group of another kind.
            ret = ret && thisFeat.getPlotGroup().getOperationID().equals(pasteTarget.getPlotGroup().getOperationID());
        }
        return ret;
    }

    @Override
    public ModelEntityList<?> getListToPasteTo(Object listEntity, ModelEntity pasteListTarget) {
        return (ModelEntityList<?>) ((ResultFeature) listEntity).feature();
    }
    
    /**
     * {@inheritDoc}
     * 
     * <p> Dropping in the own parent is always allowed, elsewhere the paste rules apply.
     */
    @Override
    public boolean canDropAndMove(Object obj, ModelEntity node, Object target) {
        if (!(node instanceof ResultFeature)) {
            return false;
        }
        
        if (obj == getTreeParent(node)) {
            // Always allow dropping to own list
            return true;
        }
        
        // Here obj is the new parent and node the dragged feature, matching the listEntity and
        // pasteListTarget order of canPaste.
        return canPaste(obj, node);
    }
}
