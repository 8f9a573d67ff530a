package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a RenderDrawArrayNative object.
 */
public class RenderDrawArrayNativeItemProvider
	extends GenericModelEntityListItemProvider
	implements
		IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public RenderDrawArrayNativeItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are cached after the first call, and this type adds none beyond what the
		// superclass supplies.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	/**
	 * This returns the inherited image.
	 */
	@Override
	public Object getImage(Object object) {
		// The one-argument form defers to the superclass, while the two-argument form supplies
		// this type's own icon.
		return super.getImage(object);
	}
	
	/**
	 * This returns the RenderDrawArrayNative icon.
	 */
	@Override
	public Object getImage(Object object, boolean expanded) {
		// The expanded flag is passed through so the overlay can depend on whether the tree node
		// is open.
		return decorateImage(object, getResourceLocator().getImage("full/obj16/RenderDrawArrayNative"), expanded);
	}
	
	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// The label is read through the generic eGet path using the entity name feature, so it
		// accepts any EObject that has that feature.
		Object labelValue = ((EObject)object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
		// A missing value becomes a null label, which the next check treats the same as an empty
		// one and shows only the type name.
		String label = labelValue == null ? null : labelValue.toString();
		return label == null || label.length() == 0 ?
			getString("_UI_RenderDrawArrayNative_type") :
			getString("_UI_RenderDrawArrayNative_type") + " " + label;
	}
			
	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are refreshed before the superclass handles the notification; no feature
		// is given its own viewer notification here.
		updateChildren(notification);
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
