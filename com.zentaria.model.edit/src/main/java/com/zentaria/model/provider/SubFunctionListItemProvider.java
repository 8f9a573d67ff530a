/*
 * Lists under a model node the model's function features that are not derived and whose model tag
 * equals this node's tag. Its tree parent is a definitions provider. Notifications with feature ID
 * 18 refresh the node's content.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubFunctionListItemProvider  extends SubModelListItemProvider {
	
    public static final String XTAG = "func";
    public SubFunctionListItemProvider(AdapterFactory adapterFactory, ModelNode modelNode, FunctionFeatureList owner, FunctionFeatureListItemProvider funcListItemProvider) {
        super(adapterFactory, modelNode, (ModelEntityList) owner, funcListItemProvider);
    }

    @Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> childList = new ArrayList<Object>();

        if (getModelNode().isInModel()) {
        	// The tag is read once, before the loop, and compared with each feature's model
        	// string.
        	String modelTag = getModelNode().tag();
        	Iterator<?> it = getModelNode().getModel().func().iterator();
        	while (it.hasNext()) {
        		PropFeature propFeature = (PropFeature) it.next();
        		// Each feature is locked while its derived-from link and model tag are read.
        		synchronized (propFeature) {
        			// Matching is by string equality of tags, unlike the identity test used for
        			// expressions and pairs.
        			if (propFeature.getDerivedFrom() == null && propFeature.model().equals(modelTag)) {
        				childList.add(propFeature);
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
    public Object getParent(Object object) {
        // A new definitions provider is built on each call.
        return SubModelFactory.instance().createSubDefinitionItemProvider(getAdapterFactory(), getModelNode());
    }

    @Override
    public void notifyChanged(Notification notification) {

        // Handle events related to the list of features for the chosen node
        switch (notification.getFeatureID(CoordsysList.class)) {
            // Content refresh without a label update. Other feature IDs are ignored.
            case 18: {
                fireNotifyChanged(new ViewerNotification(notification, this, true, false));
                return;
            }
        }
    }

    public String getXTag() {
        return XTAG;
    }
}
