/*
 * Supplies the editor behaviour of a PhysicsFeatureList node: its property sheet entry, the
 * features it holds as tree children, its icon, the child it can create, and how model changes
 * reach viewers. The descriptor list and the child-feature list are each built on first request
 * and then cached in inherited fields. Strings and images resolve through ModelEditPlugin. A
 * change to feature ID 19 is reported against the list's container rather than the list itself, so
 * the owning node re-reads its children.
 */
package com.zentaria.model.internal.physics.provider;

import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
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

public class PhysicsFeatureListItemProvider extends ModelEntityListItemProvider implements IEditingDomainItemProvider, IItemLabelProvider,
	IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	public PhysicsFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built only once. The superclass call creates the cached list and adds the inherited
		// entries, so appl is appended after them, and later calls return the same list.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addApplPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addApplPropertyDescriptor(Object object) {
			// The three booleans make appl settable, single-line and with sorted choices, and no
			// static image, category or filter flags are given. The description fills the shared
			// description pattern with the localized feature and type names.
			itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_PhysicsFeatureList_appl_feature"), 
				getString("_UI_PropertyDescriptor_description", "_UI_PhysicsFeatureList_appl_feature", "_UI_PhysicsFeatureList_type"), 
				PhysicsPackage.Literals.PHYSICS_FEATURE_LIST__APPL, 
				true, false, true, null, null, null));
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The superclass call must run first, because it creates the collection. Listing the
		// features reference makes each PhysicsFeature a tree child and a target of child
		// commands.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(PhysicsPackage.Literals.PHYSICS_FEATURE_LIST__FEATURES);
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
		return decorateImage(object, getResourceLocator().getImage("full/obj16/PhysicsFeatureList"), selected);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Runs before the switch so that stored child wrappers already match the change when
		// viewers are told.
		updateChildren(notification);

		switch (notification.getFeatureID(PhysicsFeatureList.class)) {
		// This fires a content refresh without a label update, aimed at the container rather than
		// the list. PhysicsItemProvider shows these features as its own children, so refreshing
		// only the list would leave that node stale. The return keeps the superclass from handling
		// the same change.
		case 19:
			PhysicsFeatureList list = (PhysicsFeatureList) notification.getNotifier();
			fireNotifyChanged(new ViewerNotification(notification, list.eContainer(), true, false));
			return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Offers a fresh PhysicsFeature from the factory under the features reference, alongside
		// the superclass's choices.
		newChildDescriptors.add(
				createChildParameter(PhysicsPackage.Literals.PHYSICS_FEATURE_LIST__FEATURES,
						PhysicsFactory.eINSTANCE.createPhysicsFeature()));	}

	@Override
	public ResourceLocator getResourceLocator() {
		return ModelEditPlugin.INSTANCE;
	}
}
