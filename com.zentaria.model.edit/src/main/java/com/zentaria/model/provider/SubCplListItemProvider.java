/*
 * Lists under a model node the entries of the model's cpl list that are not derived from another
 * entry and whose selection geometry equals this provider's geometry sequence tag. The tree parent
 * is a definitions provider built by SubModelFactory. Notifications with feature ID 18 are
 * forwarded to viewers as content refreshes of this node.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubCplListItemProvider extends SubModelListItemProvider {
    public static final String XTAG = "cpl";
    
    public SubCplListItemProvider(AdapterFactory adapterFactory, ModelNode modelNode, CplList owner, CplListItemProvider superItemProvider) {
        super(adapterFactory, modelNode, (ModelEntityList) owner, superItemProvider);
    }

    @Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> childList = new ArrayList<Object>();

        ModelNode modelNode_ = getModelNode();
        // A node that is not in a model gets the empty list built above, so callers never receive
        // null.
        if (modelNode_.isInModel()) {
        	Iterator<?> it = modelNode_.getModel().cpl().iterator();
        	while (it.hasNext()) {
        		PropFeature propFeature = (PropFeature) it.next();
        		// Each entry is locked while its derived-from link and selection are read, so both
        		// tests see the same state of the entry.
        		synchronized (propFeature) {
        			// Entries with a derived-from source are skipped. For the rest, only the
        			// string match between the geometry sequence tag and the selection's geometry
        			// decides.
        			if (propFeature.getDerivedFrom() == null && getGeomSequence().tag().equals(propFeature.selection().geom())) {
        				childList.add(propFeature);
        			}
        		}
        	}
        	return childList;
        } else {
        	return childList;
        }
        
    }

    @Override
    public Object getParent(Object object) {
        return SubModelFactory.instance().createSubDefinitionItemProvider(getAdapterFactory(), getModelNode());
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Handle events related to the list of features for the chosen node
        switch(notification.getFeatureID(CplList.class)) {
            // The flags ask for a content refresh (true) but no label update (false). Any other
            // feature ID is ignored.
            case 18: {
                fireNotifyChanged(new ViewerNotification(notification, this, true, false));
                return;
            }
        }
    }

    public String getXTag() {
        return XTAG;
    }

	@Override
	public int getDocHeadingLevel(Object object) {
		return 4;
	}
}
