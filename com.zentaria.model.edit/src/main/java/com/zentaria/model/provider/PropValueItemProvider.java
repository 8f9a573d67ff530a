/*
 * Adapts PropValue model objects for EMF editing views. It builds a property sheet descriptor for
 * each value-carrying attribute, exposes the selection reference as tree children, labels each
 * value by its tag, and offers ten selection types as new children. The descriptor list and the
 * child-feature list are built on first request and cached in inherited fields. A notification
 * first updates cached children. Depending on its feature ID it then triggers a label update or a
 * content refresh of the changed object, and any other ID falls back to the superclass. Each
 * descriptor added here is created against the root adapter factory, so adapterFactory must be a
 * ComposeableAdapterFactory or the cast fails.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropValue;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.PropValue} 
 * object.
 */
public class PropValueItemProvider extends PrimitiveModelEntityItemProvider
		implements	IEditingDomainItemProvider,
					IItemLabelProvider,
					IItemPropertySource,
					IStructuredItemContentProvider,
					ITreeItemContentProvider {

	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public PropValueItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built only on the first call: the super call creates and fills the inherited list before
		// the eleven additions below append to it. Later calls return the cached list unchanged.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			// Added first, so it sits directly after the inherited descriptors; the list order
			// follows the order of these calls.
			addEncryptionKeyProperty(object);
			addReferenceContainerListProperty(object);
			addIntValueProperty(object);
			addDoubleValueProperty(object);
			addDoubleArrayValueProperty(object);
			addIntArrayValueProperty(object);
			addDoubleMatrixValueProperty(object);
			addCompositeIndexProperty(object);
			addArrayErrorValueProperty(object);
			addMatrixErrorValueProperty(object);
			addUnitErrorValueProperty(object);
		}

		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Reference Container List feature.
	 */
	protected void addReferenceContainerListProperty(Object object) {
		// The arguments after the feature are, in order: settable, multi-line, sort choices,
		// static image, category and filter flags. This reference is therefore editable and
		// single-line, with its choices sorted and no image, category or filters.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_referenceContainerList_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_referenceContainerList_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__REFERENCE_CONTAINER_LIST,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Int Value feature.
	 */
	protected void addIntValueProperty(Object object) {
		// Editable, single-line integer property shown with the integral-value icon, and unlike
		// the reference above its choices are not sorted. The description text is formatted from
		// the feature key and the PropValue type key.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_intValue_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_intValue_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__INT_VALUE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Double Value feature.
	 */
	protected void addDoubleValueProperty(Object object) {
		// Same shape as the int value descriptor, but a double is shown with the real-value icon.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_doubleValue_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_doubleValue_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__DOUBLE_VALUE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.REAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Double Array Value feature.
	 */
	protected void addDoubleArrayValueProperty(Object object) {
		// Array values take the generic value icon rather than the integral or real one.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_doubleArrayValue_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_doubleArrayValue_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__DOUBLE_ARRAY_VALUE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Int Array Value feature.
	 */
	protected void addIntArrayValueProperty(Object object) {
		// Same settings as the double array descriptor, applied to the int array feature.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_intArrayValue_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_intArrayValue_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__INT_ARRAY_VALUE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Double Matrix Value feature.
	 */
	protected void addDoubleMatrixValueProperty(Object object) {
		// Matrix values also use the generic value icon and stay single-line.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_doubleMatrixValue_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_doubleMatrixValue_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__DOUBLE_MATRIX_VALUE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Composite Index feature.
	 */
	protected void addCompositeIndexProperty(Object object) {
		// The composite index is shown with the integral icon, like the int value.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_compositeIndex_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_compositeIndex_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__COMPOSITE_INDEX,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Array Error Value feature.
	 */
	protected void addArrayErrorValueProperty(Object object) {
		// The array, matrix and unit error descriptors share one shape: settable, single-line,
		// unsorted, with the generic icon.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_arrayErrorValue_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_arrayErrorValue_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__ARRAY_ERROR_VALUE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Matrix Error Value feature.
	 */
	protected void addMatrixErrorValueProperty(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_matrixErrorValue_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_matrixErrorValue_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__MATRIX_ERROR_VALUE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Unit Error Value feature.
	 */
	protected void addUnitErrorValueProperty(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_PropValue_unitErrorValue_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_PropValue_unitErrorValue_feature", "_UI_PropValue_type"),
				 ModelPackage.Literals.PROP_VALUE__UNIT_ERROR_VALUE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Encryption Key feature.
	 */
	protected void addEncryptionKeyProperty(Object object) {
		// The feature literal and both label keys come from EncryptAttributes rather than
		// PropValue, and the property is listed with the integral icon.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_EncryptAttributes_encryptionKey_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_EncryptAttributes_encryptionKey_feature", "_UI_EncryptAttributes_type"),
				 ModelPackage.Literals.ENCRYPT_ATTRIBUTES__ENCRYPTION_KEY,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The super call creates the list before the selection reference is appended; the append
		// happens once because later calls skip this block.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// Makes getChildren show the selection content, and lets Add, Remove and Move commands
			// resolve to this reference.
			childrenFeatures.add(ModelPackage.Literals.PROP_VALUE__SELECTION);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		// The feature for a child is chosen by the superclass rule alone.
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the PropValue icon.
	 */
	@Override
	public Object getImage(Object object) {
		// The icon is loaded from the resource locator and passed through overlayImage, which may
		// add overlays for the given object.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/PropValue"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// The tag is the label source; object must be a PropValue or the cast throws
		// ClassCastException.
		String label = ((PropValue)object).getTag();
		// A null or empty tag yields only the type name. A tag of "T1" yields the type name, a
		// space, then T1.
		return label == null || label.length() == 0 ?
			getString("_UI_PropValue_type") :
			getString("_UI_PropValue_type") + " " + label;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Runs first so cached children match the model before any viewer notification is sent.
		updateChildren(notification);

		// IDs are resolved against PropValue's feature numbering and decide which kind of viewer
		// refresh is fired.
		switch (notification.getFeatureID(PropValue.class)) {
			// These IDs update only the label of the changed object, refresh no content, and
			// return without reaching the superclass.
			case 4:
			case 5:
			case 6:
			case 7:
			case 10:
			case 14:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			// This ID refreshes the changed object's content and skips the label update.
			case 9:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		// IDs not listed above get the inherited handling.
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Inherited descriptors come first, so the ten added below follow them in the collection.
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Each descriptor pairs the selection reference with a new prototype from the model
		// factory, and the order of the adds is their order in the collection.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createGeomObjectSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createGeomObjectGroupSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createLocalSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createHideGeom()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createHideDraw()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createMeshSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createSavePointHideGeom()));

		// SelectionFeature and SavePointSelection are also offered under PropFeatureList's
		// features reference, so these types can be created in both places.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createSelectionFeature()));

		// Last of the ten candidates for the selection reference.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_VALUE__SELECTION,
				 ModelFactory.eINSTANCE.createSavePointSelection()));
	}

}
