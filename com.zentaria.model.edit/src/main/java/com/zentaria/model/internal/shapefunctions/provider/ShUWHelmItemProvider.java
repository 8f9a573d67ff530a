package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShUWHelm;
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
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.shapefunctions.ShUWHelm} object.
 */
public class ShUWHelmItemProvider extends ShapeFeatureItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public ShUWHelmItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is built once, on the first call, and cached for every later call;
		// the object passed then decides the list for all objects this shared provider serves.
		if (itemPropertyDescriptors == null) {
			// The superclass call creates the list and fills in the inherited descriptors, so it
			// must run before the additions below, which assume the list is not null.
			super.getPropertyDescriptors(object);

			// Descriptors appear in the property sheet in the order they are added here.
			addBasenamePropertyDescriptor(object);
			addNdirPropertyDescriptor(object);
			addKexprPropertyDescriptor(object);
			addXexprPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Basename feature.
	 */
	protected void addBasenamePropertyDescriptor(Object object) {
		// The arguments after the feature literal mark the property as settable, single-line and
		// not sortable, with no category and no filter flags.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ShUWHelm_basename_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_ShUWHelm_basename_feature", "_UI_ShUWHelm_type"),
				ShapefunctionsPackage.Literals.SH_UW_HELM__BASENAME, true,
				false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null,
				null));
	}

	/**
	 * This adds a property descriptor for the Ndir feature.
	 */
	protected void addNdirPropertyDescriptor(Object object) {
		// Uses the integral value image, unlike the other three, which use the generic image.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ShUWHelm_ndir_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_ShUWHelm_ndir_feature", "_UI_ShUWHelm_type"),
				ShapefunctionsPackage.Literals.SH_UW_HELM__NDIR, true, false,
				false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Kexpr feature.
	 */
	protected void addKexprPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ShUWHelm_kexpr_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_ShUWHelm_kexpr_feature", "_UI_ShUWHelm_type"),
				ShapefunctionsPackage.Literals.SH_UW_HELM__KEXPR, true, false,
				false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Xexpr feature.
	 */
	protected void addXexprPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ShUWHelm_xexpr_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_ShUWHelm_xexpr_feature", "_UI_ShUWHelm_type"),
				ShapefunctionsPackage.Literals.SH_UW_HELM__XEXPR, true, false,
				false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This returns the ShUWHelm icon.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage(
				"full/obj16/ShUWHelm"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// Label text comes only from the superclass, so none of these attributes appear in it.
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to
	 * update any cached children and by creating a viewer notification, which
	 * it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// feature IDs of the ShUWHelm attributes
		switch (notification.getFeatureID(ShUWHelm.class)) {
		// These cases must match the feature IDs of the four attributes added as descriptors; if
		// the model renumbers its features, they stop matching and refreshes fall through to the
		// superclass.
		case 17:
		case 18:
		case 19:
		case 20:
			// Arguments false, true: no content (child) refresh, label refresh only, since an
			// attribute edit changes no children.
			fireNotifyChanged(new ViewerNotification(notification, notification
					.getNotifier(), false, true));
			// Returns so the superclass does not fire a second notification for the same change.
			return;
		default:
			// Every other feature, including inherited ones, is left to the superclass.
			super.notifyChanged(notification);
		}
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s
	 * describing the children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// No child kinds are added beyond those the superclass offers.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return ModelEditPlugin.INSTANCE;
	}

}
