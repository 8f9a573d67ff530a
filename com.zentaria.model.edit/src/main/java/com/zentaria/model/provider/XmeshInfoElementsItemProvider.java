package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.XmeshInfoElements;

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
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.XmeshInfoElements} object.
 */
public class XmeshInfoElementsItemProvider 
	extends ItemProviderAdapter
	 implements	IEditingDomainItemProvider,	
	IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,	ITreeItemContentProvider {
 /**
	 * This constructs an instance from a factory.
	 */
	public XmeshInfoElementsItemProvider(AdapterFactory adapterFactory) {
		// Adapter for XmeshInfoElements; its label includes the mesh type.
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once and cached; the three rows are added in this fixed order.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addMeshTypePropertyDescriptor(object);
			addGeomTagPropertyDescriptor(object);
			addXmeshInfoPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Mesh Type feature.
	 */
	protected void addMeshTypePropertyDescriptor(Object object) {
		// Mesh type is a plain, settable value with the generic value icon.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_XmeshInfoElements_meshType_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_XmeshInfoElements_meshType_feature", "_UI_XmeshInfoElements_type"),
				 ModelPackage.Literals.XMESH_INFO_ELEMENTS__MESH_TYPE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Geom Tag feature.
	 */
	protected void addGeomTagPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_XmeshInfoElements_geomTag_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_XmeshInfoElements_geomTag_feature", "_UI_XmeshInfoElements_type"),
				 ModelPackage.Literals.XMESH_INFO_ELEMENTS__GEOM_TAG,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Xmesh Info feature.
	 */
	protected void addXmeshInfoPropertyDescriptor(Object object) {
		// A reference property, like the one in XmeshInfoDofs, with no value icon.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_XmeshInfoElements_xmeshInfo_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_XmeshInfoElements_xmeshInfo_feature", "_UI_XmeshInfoElements_type"),
				 ModelPackage.Literals.XMESH_INFO_ELEMENTS__XMESH_INFO,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This returns the XmeshInfoElements image.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/XmeshInfoElements"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// A null or empty mesh type gives just the type name. For example, a mesh type of "tri"
		// gives the type name, a space, then "tri".
		String label = ((XmeshInfoElements)object).getMeshType();
		return label == null || label.length() == 0 ?
			getString("_UI_XmeshInfoElements_type") :
			getString("_UI_XmeshInfoElements_type") + " " + label;
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature IDs 0 and 1 refresh the label only and skip the parent's handling. A change to
		// any other feature, such as the reference, goes to the parent.
		switch (notification.getFeatureID(XmeshInfoElements.class)) {
			case 0:
			case 1:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	public ResourceLocator getResourceLocator() {
		// Strings and images are looked up in the plugin, so the keys used above must exist in its
		// resources.
		return ModelEditPlugin.INSTANCE;
	}

}
