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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.WeakList} object.
 * 
 */
public class WeakListItemProvider extends GenericModelEntityListItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
																				 IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 * 
	 */
	public WeakListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * 
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This returns the WeakList image.
	 * 
	 */
	@Override
	public Object getImage(Object object) {
		// The fixed WeakList image is passed through overlayImage, so any overlays the base class
		// adds for the object are applied.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/WeakList"));
	}

	/**
	 * This returns the label text for the adapted class.
	 * 
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * 
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before the superclass handles the notification. No feature
		// gets a notification of its own here.
		updateChildren(notification);
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
	 * 
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// No child types are added beyond those the superclass offers.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
}
