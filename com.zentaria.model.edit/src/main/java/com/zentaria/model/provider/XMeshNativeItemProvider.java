/*
 * Adapts an XMeshNative entity for editors: after the inherited property descriptors it appends
 * three of its own, for the xmesh, DOF version and geoms-solved-for features, and shows its own
 * icon. Changes to three feature IDs update only the label of the tree node, while every other
 * change goes to the inherited handler after cached children are refreshed.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.XMeshNative;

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

public class XMeshNativeItemProvider extends ModelEntityItemProvider
	implements
		IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider {
	
	public XMeshNativeItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is filled once and cached, so descriptor order is inherited ones first, then
		// xmesh, DOF version and geoms-solved-for.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addXmeshPropertyDescriptor(object);
			addDofVersionPropertyDescriptor(object);
			addGeomsSolvedForPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addXmeshPropertyDescriptor(Object object) {
		// Arguments after the feature mark the value settable, single-line and with unsorted
		// choices, with no category or filter flags; the factory must be a
		// ComposeableAdapterFactory or the cast fails, and its root is passed so value labels are
		// looked up through the whole composed factory.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_XMeshNative_xmesh_feature"), getString("_UI_PropertyDescriptor_description", "_UI_XMeshNative_xmesh_feature", "_UI_XMeshNative_type"), ModelPackage.Literals.XMESH_NATIVE__XMESH, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void addDofVersionPropertyDescriptor(Object object) {
		// Same settings as the xmesh descriptor, but shown with the integral-value image.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_XMeshNative_dofVersion_feature"), getString("_UI_PropertyDescriptor_description", "_UI_XMeshNative_dofVersion_feature", "_UI_XMeshNative_type"), ModelPackage.Literals.XMESH_NATIVE__DOF_VERSION, true, false, false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void addGeomsSolvedForPropertyDescriptor(Object object) {
		// Same settings as the xmesh descriptor, with the generic-value image.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_XMeshNative_geomsSolvedFor_feature"), getString("_UI_PropertyDescriptor_description", "_UI_XMeshNative_geomsSolvedFor_feature", "_UI_XMeshNative_type"), ModelPackage.Literals.XMESH_NATIVE__GEOMS_SOLVED_FOR, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean isExpanded) {
		// The XMeshNative icon is handed to decorateImage with the node's expanded state.
		return decorateImage(object, getResourceLocator().getImage("full/obj16/XMeshNative"), isExpanded); //$NON-NLS-1$
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature IDs 17, 18 and 19 fire a label update without content refresh and return,
		// skipping the inherited handler; other IDs fall through to super.
		switch (notification.getFeatureID(XMeshNative.class)) {
			case 17:
			case 18:
			case 19:

				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

	}
}
