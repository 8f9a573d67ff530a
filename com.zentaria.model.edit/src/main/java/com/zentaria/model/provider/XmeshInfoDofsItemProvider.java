package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;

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
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.XmeshInfoDofs} object.
 */
public class XmeshInfoDofsItemProvider 
	extends ItemProviderAdapter
	 implements	IEditingDomainItemProvider,	
	IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,	ITreeItemContentProvider {
 /**
	 * This constructs an instance from a factory.
	 */
	public XmeshInfoDofsItemProvider(AdapterFactory adapterFactory) {
		// Adapter for a single XmeshInfoDofs object; it has one reference property and no
		// children.
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once and cached, so it is created on the first call only.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addXmeshInfoPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Xmesh Info feature.
	 */
	protected void addXmeshInfoPropertyDescriptor(Object object) {
		// The third flag is true, so this property is a reference, and no value icon is given.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_XmeshInfoDofs_xmeshInfo_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_XmeshInfoDofs_xmeshInfo_feature", "_UI_XmeshInfoDofs_type"),
				 ModelPackage.Literals.XMESH_INFO_DOFS__XMESH_INFO,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This returns the XmeshInfoDofs image.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/XmeshInfoDofs"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// The label is always the type name alone; no instance data is shown in it.
		return getString("_UI_XmeshInfoDofs_type");
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Without a switch on feature IDs, every change is passed on to the parent.
		updateChildren(notification);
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
		return ModelEditPlugin.INSTANCE;
	}

}
