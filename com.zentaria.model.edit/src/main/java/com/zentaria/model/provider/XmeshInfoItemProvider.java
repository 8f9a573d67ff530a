package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.XmeshInfo;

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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.XmeshInfo} object.
 */
public class XmeshInfoItemProvider 
	extends ItemProviderAdapter
	 implements	IEditingDomainItemProvider,	
	IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,	ITreeItemContentProvider {
 /**
	 * This constructs an instance from a factory.
	 */
	public XmeshInfoItemProvider(AdapterFactory adapterFactory) {
		// Adapter for XmeshInfo; its label includes the mesh case.
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once and cached. The four rows are added in order: mesh case, fields solved for,
		// field comps solved for, then the native reference.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addMeshCasePropertyDescriptor(object);
			addFieldsSolvedForPropertyDescriptor(object);
			addFieldCompSolvedForPropertyDescriptor(object);
			addXmeshNativePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Mesh Case feature.
	 */
	protected void addMeshCasePropertyDescriptor(Object object) {
		// Mesh case is a settable plain value; it is also the text shown in the label.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_XmeshInfo_meshCase_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_XmeshInfo_meshCase_feature", "_UI_XmeshInfo_type"),
				 ModelPackage.Literals.XMESH_INFO__MESH_CASE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Fields Solved For feature.
	 */
	protected void addFieldsSolvedForPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_XmeshInfo_fieldsSolvedFor_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_XmeshInfo_fieldsSolvedFor_feature", "_UI_XmeshInfo_type"),
				 ModelPackage.Literals.XMESH_INFO__FIELDS_SOLVED_FOR,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Field Comp Solved For feature.
	 */
	protected void addFieldCompSolvedForPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_XmeshInfo_fieldCompSolvedFor_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_XmeshInfo_fieldCompSolvedFor_feature", "_UI_XmeshInfo_type"),
				 ModelPackage.Literals.XMESH_INFO__FIELD_COMP_SOLVED_FOR,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Xmesh Native feature.
	 */
	protected void addXmeshNativePropertyDescriptor(Object object) {
		// The only reference among the four properties; the third flag is true and no value icon
		// is given.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_XmeshInfo_xmeshNative_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_XmeshInfo_xmeshNative_feature", "_UI_XmeshInfo_type"),
				 ModelPackage.Literals.XMESH_INFO__XMESH_NATIVE,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This returns the XmeshInfo image.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/XmeshInfo"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// A null or empty mesh case gives just the type name; otherwise the type name, a space,
		// then the case.
		String label = ((XmeshInfo)object).getMeshCase();
		return label == null || label.length() == 0 ?
			getString("_UI_XmeshInfo_type") :
			getString("_UI_XmeshInfo_type") + " " + label;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature IDs 0 to 2 refresh the label only and return early. The native reference is not
		// listed here, so its changes go to the parent.
		switch (notification.getFeatureID(XmeshInfo.class)) {
			case 0:
			case 1:
			case 2:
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
		// All keys and icon paths above are looked up through this plugin instance.
		return ModelEditPlugin.INSTANCE;
	}

}
