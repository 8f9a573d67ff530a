package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SelectionGroup;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Item provider for SelectionGroup objects; unlike the other selection providers, it extends
 * ItemProviderAdapter directly.
 */
public class SelectionGroupItemProvider
	extends ItemProviderAdapter
	implements
	IEditingDomainItemProvider,
	IItemLabelProvider,
	IItemPropertySource,
	IStructuredItemContentProvider,
	ITreeItemContentProvider {

	/**
	 * This constructs an instance from a factory.
	 */
	public SelectionGroupItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
  public List<IItemPropertyDescriptor>
	getPropertyDescriptors(Object object) {
		// The list is created lazily and cached, so all three descriptors are added only on the
		// first call.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addNamePropertyDescriptor(object);
			addGeomPropertyDescriptor(object);
			addEntitiesPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Name feature.
	 */
	protected void
	addNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionGroup_name_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionGroup_name_feature", "_UI_SelectionGroup_type"),
				 ModelPackage.Literals.SELECTION_GROUP__NAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Geom feature.
	 */
	protected void
	addGeomPropertyDescriptor(Object object) {
		// Geom is a reference, so it is sortable by choice of value and has no static image,
		// unlike the name and entities values.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionGroup_geom_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionGroup_geom_feature", "_UI_SelectionGroup_type"),
				 ModelPackage.Literals.SELECTION_GROUP__GEOM,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Entities feature.
	 */
	protected void
	addEntitiesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionGroup_entities_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionGroup_entities_feature", "_UI_SelectionGroup_type"),
				 ModelPackage.Literals.SELECTION_GROUP__ENTITIES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This returns the SelectionGroup image.
	 */
	@Override
  public Object
	getImage(Object object) {
		// The image is loaded by its fixed path from the ModelEditPlugin resources.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/SelectionGroup"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
  public String
	getText(Object object) {
		String name = ((SelectionGroup)object).getName();
		// A null or empty name gives the bare type label; otherwise the name follows the type
		// label after one space.
		return name == null || name.length() == 0 ?
			getString("_UI_SelectionGroup_type") :
			getString("_UI_SelectionGroup_type") + " " + name;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
  public void
	notifyChanged(Notification notification) {
		updateChildren(notification);

		// feature IDs whose changes only require a label update
		switch (notification.getFeatureID(SelectionGroup.class)) {
			// IDs 0 and 2 are SelectionGroup features whose changes refresh only the label; any
			// other change, including ID 1, goes to the superclass.
			case 0:
			case 2:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void
	collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator
	getResourceLocator() {
		// Strings and images for this provider always come from ModelEditPlugin.INSTANCE.
		return ModelEditPlugin.INSTANCE;
	}

}
