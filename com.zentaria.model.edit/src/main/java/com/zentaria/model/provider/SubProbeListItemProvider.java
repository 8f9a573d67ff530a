/*
 * Lists the probes of one model node. The children are the probe features with no getDerivedFrom()
 * whose model() tag equals the node's tag. The parent is that node's definitions provider,
 * obtained through SubModelFactory. Only one kind of list notification triggers a child refresh.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Single model probe list provider
 */
public class SubProbeListItemProvider extends SubModelListItemProvider {

	public static final String XTAG = "probe";

	public SubProbeListItemProvider(AdapterFactory adapterFactory, ModelNode parent, ProbeFeatureList probeList, ProbeFeatureListItemProvider itemProvider) {
		super(adapterFactory, parent, (ModelEntityList) probeList, itemProvider);
	}
	
	@Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> children = new ArrayList<Object>();
		// When the node is not in a model, the result is an empty list.
		if (getModelNode().isInModel()) {
			// only non-derived probes that belong to this model
			String modelName = getModelNode().tag();
	        for (Iterator<?> iter = getModelNode().getModel().probe().iterator(); iter.hasNext(); ) {
	        	PropFeature feature = (PropFeature)iter.next();
	        	// Both fields are read while holding the feature's lock, so the check sees them
	        	// together with respect to other code that locks the same feature.
	        	synchronized (feature) {
		            if (feature.getDerivedFrom() == null && feature.model().equals(modelName)) {
		            	children.add(feature);
		            }
	            }
	        }
		}
		return children;
	}

	@Override
	public Object getParent(Object object) {
		// Goes through the factory, so repeated calls return the same recorded definitions
		// provider. If none exists yet, one is created and registered.
		return SubModelFactory.instance().createSubDefinitionItemProvider(getAdapterFactory(), getModelNode());
	}

	@Override
	public void notifyChanged(Notification notification) {
		
		// Only feature ID 18 is forwarded, as a ViewerNotification that refreshes content but not
		// labels. Every other notification is dropped.
		switch (notification.getFeatureID(CoordsysList.class)) {
			case 18:
				fireNotifyChanged(new ViewerNotification(notification, this, true, false));
			return;
		}
	}

	public String getXTag() {
		return XTAG;
	}
}
