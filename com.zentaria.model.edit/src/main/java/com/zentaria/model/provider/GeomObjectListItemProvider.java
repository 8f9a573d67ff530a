/*
 * Supplies the label, icon and change handling for GeomObjectList objects, reusing the generic
 * entity list provider for properties, children and child creation. Only the icon key differs from
 * the superclass. notifyChanged runs updateChildren and then passes every change to the
 * superclass, with no case of its own.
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

public class GeomObjectListItemProvider extends GenericModelEntityListItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {
	public GeomObjectListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Adds nothing, so the cached list holds only the superclass descriptors.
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
	public Object getImage(Object object, boolean composite) {
		// The icon is looked up by its key and passed, with the composite flag, to decorateImage.
		return decorateImage(object, getResourceLocator().getImage("full/obj16/GeomObjectList"), composite);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification msg) {
		// No feature IDs are handled here, so after updateChildren every notification reaches the
		// superclass.
		updateChildren(msg);

		super.notifyChanged(msg);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
