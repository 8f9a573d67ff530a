/*
 * Lists under a model node the model's materials whose parent model is that node, and shows them
 * as the "Materials" section. Feature view and view setup calls are passed on to the wrapped item
 * provider. Before each of these calls, the shared MaterialList's current model is set to the
 * context's model tag and the context is re-pointed at the whole list.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.MaterialListCopyPasteDnDInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.operations.operationID.ReportOperationID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubMaterialListItemProvider extends SubModelListItemProvider {
    public static final String XTAG = "mat";
    
    public SubMaterialListItemProvider(AdapterFactory adapterFactory, ModelNode modelNode, MaterialList owner, MaterialListItemProvider superItemProvider) {
        super(adapterFactory, modelNode, (ModelEntityList) owner, superItemProvider);
    }

    @Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> childList = new ArrayList<Object>();
        // The node is fetched once and used both for the model lookup and the parent comparison.
        ModelNode modelNode = getModelNode();

        if (getModelNode().isInModel()) {
        	Iterator<?> it = modelNode.getModel().material().iterator();
        	while (it.hasNext()) {
        		Material material = (Material) it.next();
        		synchronized (material) {
        			// Materials are matched only by identity of their parent model with this node;
        			// there is no derived-from test here.
        			if (material.getParentModel() == modelNode) {
        				childList.add(material);
        			}
        		}
        	}
        	return childList;
        } else {
        	// A node that is not in a model gets an empty list.
        	return childList;
        }
        
    }

    @Override
    public void notifyChanged(Notification notification) {

        switch (notification.getFeatureID(MaterialList.class)) {
        	// Feature ID 18 refreshes content only.
        	case 18: {
                fireNotifyChanged(new ViewerNotification(notification, this, true, false));
                return;
        	}
            // Feature ID 20 sends two notifications in order: first a label update without content
            // refresh, then a content refresh without label update.
            case 20: {
                fireNotifyChanged(new ViewerNotification(notification, this, false, true));
                fireNotifyChanged(new ViewerNotification(notification, this, true, false));
                return;
            }
                       
        }
    }

    public String getXTag() {
        return XTAG;
    }
    
    @Override
    protected String getDefaultName2(Object object, boolean plural) {
        // The plural flag is not used; the name is always "Materials".
        return "Materials";
    }
    @Override
	public int getDocHeadingLevel(Object object) {
		return 3;
	}

	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
		// Copy and paste info is built from the adapter factory alone, with no model tag.
		return new MaterialListCopyPasteDnDInfo(adapterFactory);
	}
	
	/**
	 * The current model is set on the MaterialList, which is shared state, before delegating. The
	 * delegate therefore sees the model from the context, not whichever model was set last.
	 */
	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
		((MaterialList) getEntityList()).setCurrentModel(contextInfo.getModelContext().tag());
		// The rebuilt context names the entity list itself as the object, and keeps the caller's
		// type, desktop and model context.
		ContextInfo contextInfoMat = new ContextInfo(getEntityList(), contextInfo.getType(), 
				contextInfo.getDesktop(), contextInfo.getModelContext());

		return itemProvider.getFeatureViewInfo(contextInfoMat);
	}

	/**
	 * Performs the same current-model update and context rebuild as getFeatureViewInfo before
	 * passing initialisation on.
	 */
	@Override
	public void initializeView(ContextInfo contextInfo, FeatureViewInfo fvi) {
		((MaterialList) getEntityList()).setCurrentModel(contextInfo.getModelContext().tag());
		ContextInfo contextInfoMat = new ContextInfo(getEntityList(), contextInfo.getType(), 
				contextInfo.getDesktop(), contextInfo.getModelContext());

		itemProvider.initializeView(contextInfoMat, fvi);
	}
	
	@Override
	public ReportOperationID getReportContentsID(Object object) {
		return ReportOperationID.SECTION;
	}

}
