/*
 * Gives a PhysicsField node its property sheet, icon and change handling in the editor. Five
 * property entries are built on first request and cached in the inherited descriptor list, so the
 * list order follows the call order in getPropertyDescriptors. Changes to feature IDs 17, 18, 19
 * and 21 only relabel the field itself, and every other ID goes to the superclass. The field adds
 * no child types of its own.
 */
package com.zentaria.model.internal.physics.provider;

import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.provider.ModelEditPlugin;
import com.zentaria.model.provider.ModelEntityItemProvider;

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

public class PhysicsFieldItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider, IItemLabelProvider,
	IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	public PhysicsFieldItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The superclass call creates the list and adds the inherited entries. The five additions
		// then run once, and later calls return the cached list unchanged.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addApplfieldIDPropertyDescriptor(object);
			addComponentsPropertyDescriptor(object);
			addFieldPropertyDescriptor(object);
			addApplmodePropertyDescriptor(object);
			addFieldnamePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addApplfieldIDPropertyDescriptor(Object object) {
		// This entry is settable, single-line, unsorted and shown with the generic value image.
		// Its description is the shared pattern filled with the localized feature and type names.
		// The components, field and fieldname entries follow the same shape for their own
		// features.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_PhysicsField_applfieldID_feature"), 
				getString("_UI_PropertyDescriptor_description", "_UI_PhysicsField_applfieldID_feature", "_UI_PhysicsField_type"), 
				PhysicsPackage.Literals.PHYSICS_FIELD__APPLFIELD_ID, 
				true, false, false,	ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addComponentsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_PhysicsField_components_feature"), 
				getString("_UI_PropertyDescriptor_description", "_UI_PhysicsField_components_feature", "_UI_PhysicsField_type"), 
				PhysicsPackage.Literals.PHYSICS_FIELD__COMPONENTS, 
				true, false, false,	ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addFieldPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_PhysicsField_field_feature"), 
				getString("_UI_PropertyDescriptor_description", "_UI_PhysicsField_field_feature", "_UI_PhysicsField_type"), 
				PhysicsPackage.Literals.PHYSICS_FIELD__FIELD, 
				true, false, false,	ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addApplmodePropertyDescriptor(Object object) {
			// Unlike the other four entries, applmode sorts its choices and has no static image.
			itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_PhysicsField_applmode_feature"), 
				getString("_UI_PropertyDescriptor_description", "_UI_PhysicsField_applmode_feature", "_UI_PhysicsField_type"), 
				PhysicsPackage.Literals.PHYSICS_FIELD__APPLMODE, 
				true, false, true, null, null, null));
	}

	protected void addFieldnamePropertyDescriptor(Object object) {
			itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_PhysicsField_fieldname_feature"), 
				getString("_UI_PropertyDescriptor_description", "_UI_PhysicsField_fieldname_feature", "_UI_PhysicsField_type"), 
				PhysicsPackage.Literals.PHYSICS_FIELD__FIELDNAME, 
				true, false, false,	ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean selected) {
		// Every field gets the same icon; the selected flag is only passed on to decorateImage.
		return decorateImage(object, getResourceLocator().getImage("full/obj16/PhysicsField"), selected);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Brings stored child wrappers in line with the change before any viewer notification goes
		// out.
		updateChildren(notification);

		switch (notification.getFeatureID(PhysicsField.class)) {
			// These IDs send a label update for the field itself with no content refresh, then
			// return so the superclass does not handle them again. ID 20 is not listed, so it
			// falls through to the superclass.
			case 17:
			case 18:
			case 19:
			case 21:
				fireNotifyChanged(
						new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Adds nothing here, so the new-child choices are exactly those of the superclass.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return ModelEditPlugin.INSTANCE;
	}
}
