/*
 * Adapts ShDisc model objects for EMF editors, providing property-sheet entries, an icon, a label
 * and change forwarding to viewers. On the first request the descriptor list gets the superclass's
 * entries followed by five editable ones, each built by its own add method from localized strings
 * and a ShapefunctionsPackage feature literal. notifyChanged refreshes only labels when one of
 * this class's own attributes changes and hands every other notification to the superclass.
 */
package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShDisc;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.model.provider.ModelEditPlugin;
import com.zentaria.model.provider.ShapeFeatureItemProvider;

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

/**
 * Each descriptor method casts the stored adapter factory to ComposeableAdapterFactory, so the
 * constructor must receive one.
 */
public class ShDiscItemProvider extends ShapeFeatureItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {

	public ShDiscItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The inherited field caches the list. It is filled only once, and every later call
		// returns it unchanged regardless of the object argument.
		if (itemPropertyDescriptors == null) {
			// Must precede the add calls: it puts the inherited entries first and leaves the field
			// ready for them to append to.
			super.getPropertyDescriptors(object);

			addBasenamePropertyDescriptor(object);
			addBorderPropertyDescriptor(object);
			addMdimPropertyDescriptor(object);
			addOrderPropertyDescriptor(object);
			addSorderPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Arguments after the feature literal make the entry settable, single-line and unsorted, with
	 * no category and no filter flags. The description is the generic template filled with this
	 * feature's key and the ShDisc type key.
	 */
	protected void addBasenamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDisc_basename_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDisc_basename_feature", "_UI_ShDisc_type"),
				 ShapefunctionsPackage.Literals.SH_DISC__BASENAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * Uses the integral-value icon, as do the mdim, order and sorder entries below; only basename
	 * shows the generic one.
	 */
	protected void addBorderPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDisc_border_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDisc_border_feature", "_UI_ShDisc_type"),
				 ShapefunctionsPackage.Literals.SH_DISC__BORDER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addMdimPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDisc_mdim_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDisc_mdim_feature", "_UI_ShDisc_type"),
				 ShapefunctionsPackage.Literals.SH_DISC__MDIM,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addOrderPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDisc_order_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDisc_order_feature", "_UI_ShDisc_type"),
				 ShapefunctionsPackage.Literals.SH_DISC__ORDER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addSorderPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDisc_sorder_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDisc_sorder_feature", "_UI_ShDisc_type"),
				 ShapefunctionsPackage.Literals.SH_DISC__SORDER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public Object getImage(Object object) {
		// Loads the ShDisc icon and lets the inherited overlayImage decorate it for the given
		// object.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/ShDisc"));
	}

	@Override
	public String getText(Object object) {
		// No label logic of its own; the inherited text is returned as is.
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Runs for every notification before the switch, so child updates are not skipped by the
		// early return.
		updateChildren(notification);

		// feature IDs of the attributes declared by ShDisc
		switch (notification.getFeatureID(ShDisc.class)) {
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
				// Viewers update the label but do not refresh content. With ID 21 the method
				// returns here. With ID 22 no case matches, and the notification continues to
				// super.notifyChanged.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Offers only the inherited new-child descriptors.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		// The plugin instance is the source for every string key and icon path used in this
		// provider.
		return ModelEditPlugin.INSTANCE;
	}

}
