/*
 * Drives the editor node for a PhysicsFieldList: one property entry, its PhysicsField elements as
 * tree children, a fixed icon, and the option to add a new field. The descriptor list and the
 * child-feature list are built on first use and cached in inherited fields. A change to feature ID
 * 19 refreshes the list's own children. The feature-list provider, by contrast, refreshes its
 * container.
 */
package com.zentaria.model.internal.physics.provider;

import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsFieldList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.provider.ModelEditPlugin;
import com.zentaria.model.provider.ModelEntityListItemProvider;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class PhysicsFieldListItemProvider extends ModelEntityListItemProvider implements IEditingDomainItemProvider, IItemLabelProvider,
	IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	public PhysicsFieldListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Lazily built. The superclass call creates the cached list and its entries, appl is
		// appended once, and later calls reuse the list.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addApplPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addApplPropertyDescriptor(Object object) {
			// Settable, single-line, with sorted choices, and with no static image, category or
			// filter flags.
			itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_PhysicsFieldList_appl_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_PhysicsFieldList_appl_feature", "_UI_PhysicsFieldList_type"), 
				PhysicsPackage.Literals.PHYSICS_FIELD_LIST__APPL, 
				true, false, true, null, null, null));
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The superclass call must run first, because it creates the collection. Listing the
		// fields reference makes each PhysicsField a tree child and a target of child commands.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(PhysicsPackage.Literals.PHYSICS_FIELD_LIST__FIELDS);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean selected) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/PhysicsFieldList"), selected);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(PhysicsFieldList.class)) {
			// Fires a content refresh without a label update on the list itself, so its field
			// children are re-read. Returning here keeps the superclass from handling the same
			// change.
			case 19:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors,
			Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// The offered child is a fresh PhysicsField from the factory, placed under the fields
		// reference.
		newChildDescriptors.add(createChildParameter(PhysicsPackage.Literals.PHYSICS_FIELD_LIST__FIELDS, PhysicsFactory.eINSTANCE.createPhysicsField()));
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return ModelEditPlugin.INSTANCE;
	}
}
