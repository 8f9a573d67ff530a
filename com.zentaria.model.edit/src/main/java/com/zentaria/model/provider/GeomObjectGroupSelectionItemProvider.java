/*
 * Supplies the editor properties, label, icon and change handling for GeomObjectGroupSelection
 * model objects, building on the GeomObjectSelection provider. The first call to
 * getPropertyDescriptors lets the superclass fill the inherited descriptor list and then appends
 * five more, each created by its own add method. That cached list then serves every later call.
 * notifyChanged answers changes to five feature IDs with a label-only viewer update and passes the
 * rest to the superclass. Children, child creation and text come unchanged from the superclass.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.GeomObjectGroupSelection;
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

public class GeomObjectGroupSelectionItemProvider extends GeomObjectSelectionItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {
	public GeomObjectGroupSelectionItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			// The five descriptors are appended after the inherited ones, in the order called
			// here, and only during the first build of the cached list.
			addGroupSelectionDescriptor(object);
			addFoundDescriptor(object);
			addAdditionalDataDescriptor(object);
			addGroupsDescriptor(object);
			addWarningDescriptor(object);
		}

		return itemPropertyDescriptors;
	}

	protected void addGroupSelectionDescriptor(Object object) {
		// The cast requires the adapter factory to be a ComposeableAdapterFactory, otherwise
		// ClassCastException. The root factory is used so values are labelled through the whole
		// composed factory. The flags make the property settable and single-line, with unsorted
		// choices and no category or filter flags.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomObjectGroupSelection_groupSelection_feature"),
				 getString("_UI_PropertyDescriptor_description",
						"_UI_GeomObjectGroupSelection_groupSelection_feature", "_UI_GeomObjectGroupSelection_type"),
				 ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__GROUP_SELECTION,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addFoundDescriptor(Object object) {
		// The description is the generic description pattern filled with the translated feature
		// name and type name. This property uses the boolean value image as its static icon.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomObjectGroupSelection_found_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomObjectGroupSelection_found_feature", "_UI_GeomObjectGroupSelection_type"),
				 ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__FOUND,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addAdditionalDataDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomObjectGroupSelection_additionalData_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomObjectGroupSelection_additionalData_feature", "_UI_GeomObjectGroupSelection_type"),
				 ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__ADDITIONAL_DATA,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addGroupsDescriptor(Object object) {
		// Unlike the others, this descriptor passes null as its static image, so no fixed value
		// icon is supplied.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomObjectGroupSelection_groups_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomObjectGroupSelection_groups_feature", "_UI_GeomObjectGroupSelection_type"),
				 ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__GROUPS,
				 true,
				 false,
				 false,
				 null,
				 null,
				 null));
	}

	protected void addWarningDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomObjectGroupSelection_warning_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomObjectGroupSelection_warning_feature", "_UI_GeomObjectGroupSelection_type"),
				 ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__WARNING,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean composite) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/GeomObjectGroupSelection"), composite);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification msg) {
		updateChildren(msg);

		// Feature IDs are taken relative to GeomObjectGroupSelection. The five listed IDs share
		// one label-only refresh, with no content refresh, and return early.
		switch (msg.getFeatureID(GeomObjectGroupSelection.class)) {
			case 27: // attribute features: refresh labels only
			case 28:
			case 29:
			case 30:
			case 31:
		 		fireNotifyChanged(new ViewerNotification(msg, msg.getNotifier(), false, true));
		 		return;
		}
		super.notifyChanged(msg);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Adds no child descriptors of its own; the list is whatever the superclass collects.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
