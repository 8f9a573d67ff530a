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

/**
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.OdeList} object.
 */
public class OdeListItemProvider extends GenericModelEntityListItemProvider
		implements IEditingDomainItemProvider, IItemLabelProvider,
		IItemPropertySource, IStructuredItemContentProvider,
		ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public OdeListItemProvider(AdapterFactory adapterFactory) {
		// This list adds only its own icon to the generic model entity list behaviour.
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	/**
	 * This returns the image of the superclass.
	 */
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	public Object getImage(Object object, boolean selected) {
		// The icon comes from a fixed resource path and does not depend on the list's contents.
		return decorateImage(object, getResourceLocator().getImage("full/obj16/OdeList"), selected);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling
	 * {@link #updateChildren} to update any cached children and by
	 * creating a viewer notification, which it passes to
	 * {@link #fireNotifyChanged}.
	 */
	public void notifyChanged(Notification notification) {
		// Cached children are updated before the superclass builds and fires the viewer
		// notification, so the view does not show stale children.
		updateChildren(notification);

		super.notifyChanged(notification);
	}

	/**
	 * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}s
	 * describing all the children that can be created under this object.
	 */
	protected void collectNewChildDescriptors(
			Collection<Object> newChildDescriptors, Object object) {
        super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
