package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShEulBPS;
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
 * Item provider for ShEulBPS. It adds nine attribute descriptors and handles label refresh. Unlike
 * ShEulB3D, the rotation features here are single names, not lists of names.
 */
public class ShEulBPSItemProvider extends ShapeFeatureItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {

	/**
	 * This constructs an instance from a factory.
	 */
	public ShEulBPSItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors of the ShEulBPS object.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is built once for each provider instance and reused after that.
		if (itemPropertyDescriptors == null) {
			// This call creates the list and adds the inherited descriptors first. It has to come
			// before the add methods below, which only append.
			super.getPropertyDescriptors(object);
			addDispnamesPropertyDescriptor(object);
			addDispvarnamesPropertyDescriptor(object);
			addDispdofnamesPropertyDescriptor(object);
			addRotnamePropertyDescriptor(object);
			addRotvarnamePropertyDescriptor(object);
			addRotdofnamePropertyDescriptor(object);
			addDisptangdernamePropertyDescriptor(object);
			addRottangdernamePropertyDescriptor(object);
			addRottangder2namePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Dispnames feature.
	 */
	protected void addDispnamesPropertyDescriptor(Object object) {
		// The label and description come from the resource keys for this feature. The flags make
		// it settable, single-line and not sorted, with no category.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_dispnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_dispnames_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Dispvarnames feature.
	 */
	protected void addDispvarnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_dispvarnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_dispvarnames_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPVARNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Dispdofnames feature.
	 */
	protected void addDispdofnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_dispdofnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_dispdofnames_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPDOFNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Rotname feature.
	 */
	protected void addRotnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_rotname_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_rotname_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTNAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Rotvarname feature.
	 */
	protected void addRotvarnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_rotvarname_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_rotvarname_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTVARNAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Rotdofname feature.
	 */
	protected void addRotdofnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_rotdofname_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_rotdofname_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTDOFNAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Disptangdername feature.
	 */
	protected void addDisptangdernamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_disptangdername_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_disptangdername_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPTANGDERNAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Rottangdername feature.
	 */
	protected void addRottangdernamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_rottangdername_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_rottangdername_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDERNAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Rottangder2name feature.
	 */
	protected void addRottangder2namePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulBPS_rottangder2name_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulBPS_rottangder2name_feature", "_UI_ShEulBPS_type"), ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDER2NAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This returns the ShEulBPS icon.
	 */
	public Object getImage(Object object) {
		// The image path has to exist among the ModelEditPlugin resources.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/ShEulBPS"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	public String getText(Object object) {
		return super.getText(object);
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	public void notifyChanged(Notification notification) {
		// Cached children are updated before any viewer notification is fired.
		updateChildren(notification);

		// feature IDs 17 to 25 are the ShEulBPS attributes described above
		switch (notification.getFeatureID(ShEulBPS.class)) {
			// IDs 17 to 25 match the nine attributes added in getPropertyDescriptors, in the order
			// they are added. Adding a ShEulBPS attribute means extending this range as well, or
			// the viewer will not refresh when it changes.
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				// The refresh covers the label only. These are single-value attributes, so the
				// children stay the same.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				// The early return keeps the superclass from firing a second notification for the
				// same change.
				return;
		}
		// Inherited and unknown features are handled by the superclass.
		super.notifyChanged(notification);
	}

	/**
	 * This collects the {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// No new child types are added for ShEulBPS.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	public ResourceLocator getResourceLocator() {
		// All lookups go through the shared model edit plugin.
		return ModelEditPlugin.INSTANCE;
	}

}
