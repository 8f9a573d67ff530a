/*
 * Sets the tree rules for report feature nodes: which move, copy and paste actions are offered and
 * where a dragged report feature may be dropped. Features whose operation ID is in
 * ReportOperationID.SINGLETONS are pinned: they are not moved by menu, no feature may move up past
 * one, and no other feature may be dropped next to one. Pasting and dropping into another report
 * feature need the dragged feature's operation among the parent's allowed sub-operations. Copy
 * drops reuse the move rules unchanged.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;

public class ReportFeatureCopyPasteDnDInfo extends ResultBaseFeatureCopyPasteDnDInfo {
    public ReportFeatureCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }
    
    @Override
    public boolean addMoveUpMenuItem(Object node) {
        // The singleton checks run only after the inherited canMoveUp check passes; the lookup at
        // index-1 below would be -1 for the first feature, so it must stay behind this check.
        if (!super.addMoveUpMenuItem(node)) {
            return false;
        }
        ReportFeature feature = (ReportFeature) node;
        if (ArrayUtil.contains(ReportOperationID.SINGLETONS, feature.getOperationID())) {
            return false;
        }
        ReportFeatureList list = (ReportFeatureList) feature.getContainer();
        int index = list.index(feature.tag());
        PropFeature previous = list.getFeatures().get(index-1).getValue();
        // Moving up swaps with the previous entry, so a singleton above blocks it; moving down has
        // no matching check on the next entry.
        if (ArrayUtil.contains(ReportOperationID.SINGLETONS, previous.getOperationID())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean addMoveDownMenuItem(Object node) {
        if (!super.addMoveDownMenuItem(node)) {
            return false;
        }
        ReportFeature feature = (ReportFeature) node;
        if (ArrayUtil.contains(ReportOperationID.SINGLETONS, feature.getOperationID())) {
            return false;
        }
        return true;
    }
    
    @Override
    public boolean addCopyMenuItem(Object node) {
        // Copy is offered for every report feature, unlike Duplicate, which keeps the
        // allowed-operation and singleton rule of PropFeatureCopyPasteDnDInfo.
        return true;
    }

    @Override
    public boolean canPaste(Object listEntity, ModelEntity pasteListTarget) {
        boolean ret = false;
        if (pasteListTarget instanceof ReportFeature) {
            ReportFeature thisFeat = (ReportFeature) listEntity;
            ReportFeature pasteTarget = (ReportFeature) pasteListTarget;
            // The pasted node goes into listEntity's feature list (see getListToPasteTo), so its
            // operation ID must be one of listEntity's allowed sub-operations; a pasted node that
            // is not a ReportFeature is refused.
            ret = StringArrayUtil.contains(thisFeat.getOperation().getAllowedSubOperations(), pasteTarget.getOperationID());
        }
        return ret;
    }

    @Override
    public ModelEntityList<?> getListToPasteTo(Object listEntity, ModelEntity pasteListTarget) {
        return (ModelEntityList<?>) ((ReportFeature) listEntity).feature();
    }

    /**
     * {@inheritDoc}
     * 
     * <p>Singleton report features cannot be dropped in their own parent. A title page
     * can only be dropped at the end position, other singletons only where they
     * follow a title page. Other features cannot be dropped next to a singleton.
     */
    @Override
    public boolean canDropAndMove(Object parentObject, ModelEntity node, Object target) {
        if (!(node instanceof ReportFeature)) {
            return false;
        }
        
        ReportFeature thisFeat = (ReportFeature) node;
        
        // isMesh is true when the dragged feature is a singleton; isOwnTree is true when it is
        // dropped back into the parent it already sits in.
        boolean isMesh = ArrayUtil.contains(ReportOperationID.SINGLETONS, thisFeat.getOperationID());
        boolean isOwnTree = (parentObject == getTreeParent(thisFeat));
        
        // Singletons keep their position within their own parent, so reordering them by drag is
        // refused.
        if (isMesh && isOwnTree) {
            return false;
        }
        
        // The parent feature must allow the operation of the dropped feature
        boolean isCompatibleNode = StringArrayUtil.contains(((ReportFeature) parentObject).getOperation().getAllowedSubOperations(), ((ReportFeature) node).getOperationID());
        if (!isCompatibleNode) {
            return false;
        }
        
        if (isMesh) {
            // A title page is accepted only when target is null, the end-position drop described
            // in the method doc.
            if (ReportOperationID.TITLEPAGE.id().equals(thisFeat.getOperationID())) {
                return (target == null);
            } else {
                if (target == null) {
                    ReportFeatureList reportList = ((ReportFeature) parentObject).feature();
                    int nChildren = reportList.size();
                    // Other singletons dropped at the end are refused only when the parent's first
                    // child is a title page: children [titlepage, a] give false, [a, b] or an
                    // empty list give true.
                    if (nChildren == 0) {
                        // Fine
                        return true;
                    } else {
                        // Check if the first child is a title page
                        PropFeature childFeat1 = reportList.getFeatures().get(0).getValue();
                        if (ReportOperationID.TITLEPAGE.id().equals(childFeat1.getOperationID())) {
                            return false;
                        }
                        
                        // Fine if not title page
                        return true;
                    }
                }
                
                // With a target, any other singleton is accepted only when that target is itself a
                // title page.
                return ReportOperationID.TITLEPAGE.id().equals(((ReportFeature) target).getOperationID());
            }
        } else {
            // The neighbouring feature at the drop position must not be a singleton
            Object parentFeaturesObject = getTreeSibling(parentObject, target);
            // A null sibling, as when getTreeSibling finds no neighbour, lets the drop through.
            if (parentFeaturesObject != null && ArrayUtil.contains(ReportOperationID.SINGLETONS, ((PropFeature) parentFeaturesObject).getOperationID())) {
                return false;
            }
            
            return true;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * <p> Here we require the same validation as for moving.
     *
     */
    @Override
    public boolean canDropAndCopy(Object parent, ModelEntity node, Object target) {
        return canDropAndMove(parent, node, target);
    }
}
