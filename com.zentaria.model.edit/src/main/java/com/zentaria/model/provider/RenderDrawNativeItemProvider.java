package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.RenderDrawNative;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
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
 * Item provider that shows a RenderDrawNative node in the tree and adds one editable property for
 * the Render Draw feature to the inherited ones.
 */
public class RenderDrawNativeItemProvider 
	extends ModelEntityItemProvider
	implements
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource {
	
	/**
	 * This constructs an instance from a factory.
	 */
	public RenderDrawNativeItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is built once and then cached. The superclass call creates the list,
		// so it must run before the Render Draw descriptor is appended.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addRenderDrawPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Render Draw feature.
	 */
	protected void addRenderDrawPropertyDescriptor(Object object) {
		// The property is editable and single-line, has unsorted choices, and has no category and
		// no filter flags.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_RenderDrawNative_renderDraw_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_RenderDrawNative_renderDraw_feature", "_UI_RenderDrawNative_type"),
				 ModelPackage.Literals.RENDER_DRAW_NATIVE__RENDER_DRAW,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This returns the image of the adapted class.
	 */
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	
	@Override
	public Object getImage(Object object, boolean loaded) {
		// Always uses the fixed RenderDrawNative icon, decorated according to the loaded flag.
		return decorateImage(object,getResourceLocator().getImage("full/obj16/RenderDrawNative"), loaded);
	}
	
	/**
	 * This returns the label text for the adapted class.
	 */
	public String getText(Object object) {
		// The label is the type name, followed by a space and the entity name. A null or empty
		// entity name gives just the type name.
		Object obj = ((EObject)object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
		String label = obj==null?null:obj.toString();	
		if(label==null || label.length()==0)
			return getString("_UI_RenderDrawNative_type");
		else
			return getString("_UI_RenderDrawNative_type") + " " + label;
	}

	/*	This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(RenderDrawNative.class)) {
			// For feature ID 17, only the notifier's label is refreshed, not its content, and the
			// superclass handler is skipped. Every other feature falls through to the superclass.
			case 17:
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

}
