/*
 * Adapts an XMesh entity for editors, reusing the inherited property descriptors, labels and child
 * descriptors and adding only its own XMesh icon.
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

public class XMeshItemProvider extends ModelEntityItemProvider
	implements
		IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider {
	
	public XMeshItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once and cached; no descriptors beyond the inherited ones are added.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean isExpanded) {
		// The XMesh icon is handed to the inherited decorateImage together with the node's
		// expanded state.
		return decorateImage(object, getResourceLocator().getImage("full/obj16/XMesh"), isExpanded); //$NON-NLS-1$
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before the inherited handler reacts, so any viewer refresh
		// it fires sees the current children.
		updateChildren(notification);

		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

	}
}
