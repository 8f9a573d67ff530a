package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointGeom;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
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
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.SavePointGeom} object.
 */

public class SavePointGeomItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider,
IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 * @param adapterFactory the adapter factory
	 */
	public SavePointGeomItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * @param object A Notifier
	 * @return a List of IItemPropertyDescriptors
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
	{
		// Cached after the first call. The superclass call runs first to fill the list, then the
		// geometry and geometry-tag properties follow in that order.
		if (itemPropertyDescriptors == null)
		{
			super.getPropertyDescriptors(object);
			addGeomPropertyDescriptor(object);
			addGeomTagInSavePointModelPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Geom feature.
	 * @param object A Notifier
	 */
	protected void addGeomPropertyDescriptor(Object object)
	{
		// Choices for the geometry are sorted and no value image is shown, whereas the tag
		// property below uses the generic image and unsorted choices.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_SavePointGeom_geom_feature"), // Resources can be internationalized
				getString("_UI_PropertyDescriptor_description", "_UI_SavePointGeom_geom_feature", "_UI_SavePointGeom_type"),
				ModelPackage.Literals.SAVE_POINT_GEOM__GEOM, true, false, true, null, null, null));
	}

	/**
	 * This adds a property descriptor for the GeomTagInSavePointModel feature.
	 * @param object A Notifier
	 */
	protected void addGeomTagInSavePointModelPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_SavePointGeom_geomTagInSavePointModel_feature"), // Resources can be internationalized
				getString("_UI_PropertyDescriptor_description", "_UI_SavePointGeom_geomTagInSavePointModel_feature", "_UI_SavePointGeom_type"),
				ModelPackage.Literals.SAVE_POINT_GEOM__GEOM_TAG_IN_SAVE_POINT_MODEL, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This specifies the features whose values are the children of this object.
	 * @param object A Notifier
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
	{
		// The superclass call runs first. The selection and view lists are then the two child
		// features, in that order.
		if (childrenFeatures == null)
		{
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.SAVE_POINT_GEOM__SELECTION);
			childrenFeatures.add(ModelPackage.Literals.SAVE_POINT_GEOM__VIEW);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child)
	{
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the image of the superclass.
	 * @param object A Notifier
	 * @return an OS-dependent image Object
	 */
	@Override
	public Object getImage(Object object)
	{
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean isExpanded)
	{
		// This uses overlayImage and ignores isExpanded, so the icon does not change with
		// expansion.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/SavePointGeom"));
	}

	/**
	 * This returns the label text for the adapted class.
	 * @param object A Notifier
	 * @return a String
	 */
	@Override
	public String getText(Object object)
	{
		// A null or empty entity name gives just the type string. Otherwise the name is appended
		// after a space, for example " g1" after the type string.
		Object labelValue = ((EObject) object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
		String label = labelValue == null ? null : labelValue.toString();
		return label == null || label.length() == 0 ? getString("_UI_SavePointGeom_type")
				: new StringBuilder(String.valueOf(getString("_UI_SavePointGeom_type"))).append(" ").append(label).toString();
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to
	 * update any cached children and, for some features, by creating a viewer
	 * notification, which it passes to {@link #fireNotifyChanged}.
	 * @param notification An EMF Notification
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		updateChildren(notification);

		// The IDs are relative to SavePointGeom. Two of them refresh content and one updates only
		// the label, and all three return before the superclass runs.
		switch (notification.getFeatureID(SavePointGeom.class))
		{
		// features whose changes refresh the content
		case 17:
		case 18:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
			return;
		// feature whose changes update the label
		case 20:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		default: break;
		}
		// Notifications for all other features are handled by the superclass.
		super.notifyChanged(notification);
	}

	/**
	 * This adds the descriptors of all the children of <code>object</code>
	 * that can be created.
	 * @param newChildDescriptors A Collection
	 * @param object A Notifier
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Each call creates a new selection list and a new view list, one per child feature.
		newChildDescriptors.add
		(createChildParameter
				(ModelPackage.Literals.SAVE_POINT_GEOM__SELECTION,
						ModelFactory.eINSTANCE.createSavePointSelectionList()));

		newChildDescriptors.add
		(createChildParameter
				(ModelPackage.Literals.SAVE_POINT_GEOM__VIEW,
						ModelFactory.eINSTANCE.createSavePointViewList()));
	}
}
