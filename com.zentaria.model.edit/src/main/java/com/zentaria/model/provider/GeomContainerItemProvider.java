package com.zentaria.model.provider;

import com.zentaria.model.internal.GeomContainer;
import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Item provider for a geometry container exposing its association ID and geomnative properties.
 */
public class GeomContainerItemProvider extends ModelEntityItemProvider implements
		IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public GeomContainerItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			// Order here fixes the order of properties in the sheet: association ID first, then
			// geomnative.
			addAssocIDPropertyDescriptor(object);
			addGeomnativePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Assoc ID feature.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	protected void addAssocIDPropertyDescriptor(Object object) {
		// Settable, single-line, not sortable, shown with the generic value image.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomContainer_assocID_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomContainer_assocID_feature", "_UI_GeomContainer_type"),
				 ModelPackage.Literals.GEOM_CONTAINER__ASSOC_ID,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Geomnative feature.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	protected void addGeomnativePropertyDescriptor(Object object) {
		// Sortable and shown with no image, unlike the association ID.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomContainer_geomnative_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomContainer_geomnative_feature", "_UI_GeomContainer_type"),
				 ModelPackage.Literals.GEOM_CONTAINER__GEOMNATIVE,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}


	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public String getText(Object object) {
		
		return super.getText(object);
	}
	
	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature ID 17 refreshes only the label and bypasses the superclass handling.
		switch (notification.getFeatureID(GeomContainer.class)) {
			case 17:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// The container offers no child kinds of its own.
		super.collectNewChildDescriptors(newChildDescriptors, object);	
	}
}
