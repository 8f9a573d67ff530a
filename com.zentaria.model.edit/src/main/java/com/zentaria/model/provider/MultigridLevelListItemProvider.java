/*
 * Serves the tree node that lists multigrid levels. It adds no descriptors, children or new-child
 * choices beyond the inherited ones. It sets its own fixed icon and passes every notification on
 * to the inherited handler after updating stored children.
 */
package com.zentaria.model.provider;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class MultigridLevelListItemProvider extends PropFeatureListItemProvider
		implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
				ITreeItemContentProvider {
	
	public MultigridLevelListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	
	/**
	 * Only inherited descriptors are used; the super call creates and caches the list on first
	 * request.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	
	/**
	 * The icon is a fixed path, decorated according to the open flag like the other providers.
	 */
	public Object getImage(Object object, boolean open) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/MultigridLevelList"), open);
	}

	
	public String getText(Object object) {
		return super.getText(object);
	}

	
	/**
	 * updateChildren runs before super so that stored children already reflect the change when the
	 * inherited handler notifies viewers.
	 */
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		super.notifyChanged(notification);
	}

	
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

	}
}
