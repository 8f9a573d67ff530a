package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShVec;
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
 * {@link com.zentaria.model.internal.shapefunctions.ShVec} object.
 */
public class ShVecItemProvider extends ShapeFeatureItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public ShVecItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once and cached, so the object passed on the first call fixes the list for all
		// objects this shared provider serves.
		if (itemPropertyDescriptors == null) {
			// Creates the list and the inherited descriptors first; the additions below would fail
			// on a null list.
			super.getPropertyDescriptors(object);

			// The property sheet shows descriptors in the order they are added.
			addCompnamesPropertyDescriptor(object);
			addTangnamePropertyDescriptor(object);
			addFieldnamePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Compnames feature.
	 */
	protected void addCompnamesPropertyDescriptor(Object object) {
		// The arguments after the feature literal mark the property as settable, single-line and
		// not sortable.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ShVec_compnames_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_ShVec_compnames_feature", "_UI_ShVec_type"),
				ShapefunctionsPackage.Literals.SH_VEC__COMPNAMES, true, false,
				false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Tangname feature.
	 */
	protected void addTangnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ShVec_tangname_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_ShVec_tangname_feature", "_UI_ShVec_type"),
				ShapefunctionsPackage.Literals.SH_VEC__TANGNAME, true, false,
				false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Fieldname feature.
	 */
	protected void addFieldnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ShVec_fieldname_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_ShVec_fieldname_feature", "_UI_ShVec_type"),
				ShapefunctionsPackage.Literals.SH_VEC__FIELDNAME, true, false,
				false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This returns the ShVec icon.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage(
				"full/obj16/ShVec"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// Label text comes only from the superclass.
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

		// feature IDs of the ShVec attributes
		switch (notification.getFeatureID(ShVec.class)) {
		// These three IDs must stay in step with the three attributes given descriptors above; a
		// mismatch sends their changes to the superclass instead.
		case 17:
		case 18:
		case 19:
			// Label refresh only (false, true), because changing an attribute adds or removes no
			// children.
			fireNotifyChanged(new ViewerNotification(notification, notification
					.getNotifier(), false, true));
			// Returns so the superclass does not fire the change a second time.
			return;
		default:
			super.notifyChanged(notification);
		}
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s
	 * describing the children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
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
