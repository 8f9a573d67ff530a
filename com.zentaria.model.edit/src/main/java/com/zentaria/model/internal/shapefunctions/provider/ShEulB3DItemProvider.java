/*
 * Builds the editor-side view of a ShEulB3D model object: its property sheet entries, tree icon,
 * label and change refresh, on top of the shared ShapeFeatureItemProvider behaviour.
 * getPropertyDescriptors fills the inherited itemPropertyDescriptors list once, first with the
 * superclass entries and then with sixteen editable entries for this type, and later calls reuse
 * that cached list. notifyChanged sends changes to the sixteen feature IDs it lists straight to
 * viewers as label updates and passes every other change to the superclass. All labels,
 * descriptions and icons are looked up through getResourceLocator, so they come from
 * ModelEditPlugin.INSTANCE.
 */
package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShEulB3D;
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
 * Adds no fields, so all state lives in the inherited members itemPropertyDescriptors and
 * adapterFactory.
 */
public class ShEulB3DItemProvider extends ShapeFeatureItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {

	/**
	 * This constructs an instance from a factory.
	 */
	public ShEulB3DItemProvider(AdapterFactory adapterFactory) {
		// The factory is later cast to ComposeableAdapterFactory by every descriptor method, so a
		// factory of another kind makes those calls fail with ClassCastException.
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors of the ShEulB3D object.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is built only on the first call per provider instance; because of the null
		// check, descriptors added later by subclasses or callers stay in the cached list.
		if (itemPropertyDescriptors == null) {
			// Must run first: the add methods below call itemPropertyDescriptors.add without a
			// null check, so they rely on this call having created the list, and the inherited
			// entries then appear ahead of this type's entries.
			super.getPropertyDescriptors(object);
			addDispnamesPropertyDescriptor(object);
			addDispvarnamesPropertyDescriptor(object);
			addDispdofnamesPropertyDescriptor(object);
			addLocaldispvarnamesPropertyDescriptor(object);
			addRotnamesPropertyDescriptor(object);
			addRotvarnamesPropertyDescriptor(object);
			addRotdofnamesPropertyDescriptor(object);
			addLocalrotvarnamesPropertyDescriptor(object);
			addTangdisptangdernamePropertyDescriptor(object);
			addTangrottangdernamePropertyDescriptor(object);
			addNormrottangdernamesPropertyDescriptor(object);
			addNormrottangder2namesPropertyDescriptor(object);
			addPointPropertyDescriptor(object);
			addVectorPropertyDescriptor(object);
			addAnglePropertyDescriptor(object);
			addNormaltypePropertyDescriptor(object);
		}
		// Returns the shared cached list itself rather than a copy, so changes a caller makes to
		// it affect every later call.
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Dispnames feature.
	 */
	protected void addDispnamesPropertyDescriptor(Object object) {
		// Uses the root of the composed factory so the descriptor can find item providers for
		// values of any model type. The arguments true, false, false make the property settable,
		// single-line and without sorted choices, and the two trailing nulls give it no category
		// and no filter flags. The description is built from a template key with the feature key
		// and the type key as arguments, and getString translates each argument first.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_dispnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_dispnames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Dispvarnames feature.
	 */
	protected void addDispvarnamesPropertyDescriptor(Object object) {
		// Same pattern as the other add methods; only the resource key and the
		// ShapefunctionsPackage feature literal change, so a new attribute needs a new method, its
		// call in getPropertyDescriptors, and matching keys in the plugin resources.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_dispvarnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_dispvarnames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPVARNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Dispdofnames feature.
	 */
	protected void addDispdofnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_dispdofnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_dispdofnames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPDOFNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Localdispvarnames feature.
	 */
	protected void addLocaldispvarnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_localdispvarnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_localdispvarnames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALDISPVARNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Rotnames feature.
	 */
	protected void addRotnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_rotnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_rotnames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Rotvarnames feature.
	 */
	protected void addRotvarnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_rotvarnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_rotvarnames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTVARNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Rotdofnames feature.
	 */
	protected void addRotdofnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_rotdofnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_rotdofnames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTDOFNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Localrotvarnames feature.
	 */
	protected void addLocalrotvarnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_localrotvarnames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_localrotvarnames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALROTVARNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Tangdisptangdername feature.
	 */
	protected void addTangdisptangdernamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_tangdisptangdername_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_tangdisptangdername_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGDISPTANGDERNAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Tangrottangdername feature.
	 */
	protected void addTangrottangdernamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_tangrottangdername_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_tangrottangdername_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGROTTANGDERNAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Normrottangdernames feature.
	 */
	protected void addNormrottangdernamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_normrottangdernames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_normrottangdernames_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDERNAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Normrottangder2names feature.
	 */
	protected void addNormrottangder2namesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_normrottangder2names_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_normrottangder2names_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDER2NAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Point feature.
	 */
	protected void addPointPropertyDescriptor(Object object) {
		// GENERIC_VALUE_IMAGE gives this entry the generic value icon in the property sheet.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_point_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_point_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__POINT, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Vector feature.
	 */
	protected void addVectorPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_vector_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_vector_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__VECTOR, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Angle feature.
	 */
	protected void addAnglePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_angle_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_angle_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__ANGLE, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Normaltype feature.
	 */
	protected void addNormaltypePropertyDescriptor(Object object) {
		// Last entry added, so it is listed last in the property sheet order produced by
		// getPropertyDescriptors.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_ShEulB3D_normaltype_feature"), getString("_UI_PropertyDescriptor_description", "_UI_ShEulB3D_normaltype_feature", "_UI_ShEulB3D_type"), ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMALTYPE, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This returns the ShEulB3D icon.
	 */
	public Object getImage(Object object) {
		// The icon is looked up by path through ModelEditPlugin.INSTANCE, and overlayImage lets
		// the inherited code decorate it before it is returned.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/ShEulB3D"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	public String getText(Object object) {
		// Adds nothing to the inherited label, so this type is labelled the same way as other
		// shape features.
		return super.getText(object);
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	public void notifyChanged(Notification notification) {
		// Runs before the switch, so cached children are refreshed even for the changes that
		// return early below.
		updateChildren(notification);

		// feature IDs 17 to 32 are the ShEulB3D attributes described above
		switch (notification.getFeatureID(ShEulB3D.class)) {
			// getFeatureID resolves the ID relative to ShEulB3D, so the numbers are checked in
			// that class's own feature numbering. Cases 17 through 32 are sixteen IDs, the same
			// count as the descriptors this provider adds.
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
				// The flags false and true mean viewers update only the label of the changed
				// object and do not refresh its content, so a change to one of these values never
				// rebuilds child nodes in a tree.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				// Returning here keeps these changes from also going to the superclass handler,
				// which would otherwise send a second notification for the same change.
				return;
		}
		// All other IDs, including inherited features and notifications with no matching feature,
		// are left to the superclass.
		super.notifyChanged(notification);
	}

	/**
	 * This collects the {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Adds no child descriptors of its own, so the children that can be created under this
		// object are exactly those the superclass offers.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	public ResourceLocator getResourceLocator() {
		// Every getString and getImage call in this class goes through this locator, so any
		// missing key or icon path is looked up only in ModelEditPlugin.INSTANCE.
		return ModelEditPlugin.INSTANCE;
	}

}
