/*
 * Lists the selections of one model node, as fourth-level documentation headings. A feature is
 * listed when its parent model is this exact node, it has no getDerivedFrom(), and its operation
 * ID is not "FromGeom". The parent is the node's definitions provider from SubModelFactory.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.SelectionList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Single model selection list provider
 */
public class SubSelectionListItemProvider extends SubModelListItemProvider {

	public static final String XTAG = "selection";

	public SubSelectionListItemProvider(AdapterFactory adapterFactory, ModelNode parent, ModelEntityList<SelectionFeature> selectionList, SelectionListItemProvider itemProvider) {
		super(adapterFactory, parent, selectionList, itemProvider);
	}
	
	@Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> children = new ArrayList<Object>();
        ModelNode modelNode = getModelNode();
		if (modelNode.isInModel()) {
	        // Gives an empty result when the node is not in a model.
	        for (Iterator<?> iter = modelNode.getModel().selection().iterator(); iter.hasNext(); ) {
	        	SelectionFeature feature = (SelectionFeature)iter.next();
	        	synchronized (feature) {
		            // Ownership is checked by node reference rather than by tag. For example, a
		            // non-derived feature of this node with operation ID "FromGeom" is skipped,
		            // while the same feature with any other ID is added.
		            if (feature.getParentModel() == modelNode && feature.getDerivedFrom() == null) {
		            	// selections taken from the geometry are not listed here
		            	if (feature.getOperationID().equals("FromGeom")) {
		            		continue;
		            	}
		            	children.add(feature);
		            }
	            }
	        }
		}
		return children;
	}

	@Override
	public Object getParent(Object object) {
		return SubModelFactory.instance().createSubDefinitionItemProvider(getAdapterFactory(), getModelNode());
	}

	@Override
	public void notifyChanged(Notification notification) {
		
		// Only feature ID 18 triggers a content refresh without a label update, and all other
		// notifications are ignored.
		switch (notification.getFeatureID(SelectionList.class)) {
			case 18:
				fireNotifyChanged(new ViewerNotification(notification, this, true, false));
			return;
		}
	}

	public String getXTag() {
		return XTAG;
	}

	@Override
	public int getDocHeadingLevel(Object selection) {
		// Returns a fixed heading level of 4 whatever the selection.
		return 4;
	}
}
