/*
 * Adapts ShDRM model objects for EMF-based editors by supplying their property-sheet entries,
 * icon, label and viewer updates. getPropertyDescriptors builds the descriptor list once. It lets
 * the superclass contribute first, then appends six editable entries, each made by one add method
 * from a localized name, a description template and a ShapefunctionsPackage feature literal.
 * notifyChanged turns changes to this class's own attributes into label-only viewer refreshes and
 * passes every other change up. Strings and the icon come from the ModelEditPlugin resource
 * locator.
 */
package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShDRM;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.model.provider.ModelEditPlugin;
import com.zentaria.model.provider.ShapeFeatureItemProvider;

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
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Every descriptor method casts the adapter factory given here to ComposeableAdapterFactory. A
 * factory of another kind therefore makes the first getPropertyDescriptors call throw
 * ClassCastException.
 */
public class ShDRMItemProvider extends ShapeFeatureItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {

	public ShDRMItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is cached in the inherited field. Only the first call builds it, and later
		// calls return that same list even when a different object is passed.
		if (itemPropertyDescriptors == null) {
			// Runs before the add methods, so inherited descriptors come first and the field is
			// set up by the time they append to it.
			super.getPropertyDescriptors(object);

			addDispnamePropertyDescriptor(object);
			addNormalnamesPropertyDescriptor(object);
			addRotPropertyDescriptor(object);
			addRotnamesPropertyDescriptor(object);
			addShearnamesPropertyDescriptor(object);
			addTangrotnamePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Each entry is settable, single-line, with unsorted choices, no category and no filter flags.
	 * Its display name is read from a plugin string key. Its description is the generic template
	 * filled with this feature's key and the ShDRM type key.
	 */
	protected void addDispnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDRM_dispname_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDRM_dispname_feature", "_UI_ShDRM_type"),
				 ShapefunctionsPackage.Literals.SH_DRM__DISPNAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addNormalnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDRM_normalnames_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDRM_normalnames_feature", "_UI_ShDRM_type"),
				 ShapefunctionsPackage.Literals.SH_DRM__NORMALNAMES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addRotPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDRM_rot_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDRM_rot_feature", "_UI_ShDRM_type"),
				 ShapefunctionsPackage.Literals.SH_DRM__ROT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addRotnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDRM_rotnames_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDRM_rotnames_feature", "_UI_ShDRM_type"),
				 ShapefunctionsPackage.Literals.SH_DRM__ROTNAMES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addShearnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDRM_shearnames_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDRM_shearnames_feature", "_UI_ShDRM_type"),
				 ShapefunctionsPackage.Literals.SH_DRM__SHEARNAMES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addTangrotnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDRM_tangrotname_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDRM_tangrotname_feature", "_UI_ShDRM_type"),
				 ShapefunctionsPackage.Literals.SH_DRM__TANGROTNAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public Object getImage(Object object) {
		// The base icon goes through overlayImage, so the inherited adapter can decorate it for
		// the given object.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/ShDRM"));
	}

	@Override
	public String getText(Object object) {
		// The label is left entirely to the inherited implementation.
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Children are refreshed before the switch, so this runs for every notification, including
		// those that return early below.
		updateChildren(notification);

		// feature IDs of the attributes declared by ShDRM
		switch (notification.getFeatureID(ShDRM.class)) {
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
				// Viewers get a label update without a content refresh. Returning skips
				// super.notifyChanged, so a change with ID 19 only relabels the item, while ID 5
				// misses every case and reaches the superclass.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// No child kinds beyond the inherited ones are offered when creating new children.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		// Every string and icon lookup in this provider resolves against the edit plugin's
		// resources.
		return ModelEditPlugin.INSTANCE;
	}

}
