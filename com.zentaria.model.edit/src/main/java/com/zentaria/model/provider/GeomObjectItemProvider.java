/*
 * Supplies the editor properties, label, icon and change handling for GeomObject model objects, on
 * top of the GeomContainer provider. The descriptor list is built once, on the first request: the
 * superclass fills it and a single temp-label descriptor is appended. notifyChanged turns a change
 * to one feature ID into a label-only viewer update and sends every other change to the
 * superclass, which also supplies children and child creation.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.GeomObject;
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

public class GeomObjectItemProvider extends GeomContainerItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {
	public GeomObjectItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			// Appended only while the cached list is first built, after the inherited descriptors.
			addTempLabelDescriptor(object);
		}

		return itemPropertyDescriptors;
	}

	protected void addTempLabelDescriptor(Object object) {
		// The property is settable and single-line, with unsorted choices, no category or filters,
		// and the integral value image as its icon. The factory cast needs a
		// ComposeableAdapterFactory.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomObject_tempLabel_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomObject_tempLabel_feature", "_UI_GeomObject_type"),
				 ModelPackage.Literals.GEOM_OBJECT__TEMP_LABEL,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean composite) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/GeomObject"), composite);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification msg) {
		updateChildren(msg);

		// The listed ID gets a label update without a content refresh and returns early; all
		// others fall through to the superclass.
		switch (msg.getFeatureID(GeomObject.class)) {
			case 19: // attribute feature: refresh label only
		 		fireNotifyChanged(new ViewerNotification(msg, msg.getNotifier(), false, true));
		 		return;
		}
		super.notifyChanged(msg);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
