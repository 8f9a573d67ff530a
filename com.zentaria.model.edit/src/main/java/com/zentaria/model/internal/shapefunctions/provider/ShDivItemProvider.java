/*
 * Adapts ShDiv model objects for EMF editors, giving them property-sheet entries, an icon, a label
 * and viewer updates on change. getPropertyDescriptors fills the inherited descriptor list once:
 * the superclass's entries come first, then seven editable ones. Each of the seven is built by a
 * dedicated add method from plugin strings and a ShapefunctionsPackage feature literal. Five of
 * them show the generic value icon and the order and sorder entries show the integral one.
 * notifyChanged turns changes to this class's own attributes into label-only refreshes and sends
 * all other changes to the superclass.
 */
package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShDiv;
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
 * The adapter factory handed to the constructor is cast to ComposeableAdapterFactory in each
 * descriptor method. Passing another kind of factory fails with ClassCastException on the first
 * descriptor request.
 */
public class ShDivItemProvider extends ShapeFeatureItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {

	public ShDivItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Builds the list only on the first call. Later calls return the cached list even when
		// asked about a different object.
		if (itemPropertyDescriptors == null) {
			// Comes before the seven add calls so inherited entries lead the list and the field
			// exists when they append.
			super.getPropertyDescriptors(object);

			// The calls run in this order, so the property sheet receives the entries in this
			// sequence after the inherited ones.
			addBasenamePropertyDescriptor(object);
			addCompnamesPropertyDescriptor(object);
			addDofbasenamePropertyDescriptor(object);
			addDivnamePropertyDescriptor(object);
			addFieldnamePropertyDescriptor(object);
			addOrderPropertyDescriptor(object);
			addSorderPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * The entry is settable, single-line and without sorted choices, category or filter flags. The
	 * display name comes from a plugin key. The description is the generic template filled with
	 * this feature's key and the ShDiv type key.
	 */
	protected void addBasenamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDiv_basename_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDiv_basename_feature", "_UI_ShDiv_type"),
				 ShapefunctionsPackage.Literals.SH_DIV__BASENAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * Same shape as the basename entry; only the feature literal and the string key differ, and
	 * the generic icon is kept.
	 */
	protected void addCompnamesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDiv_compnames_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDiv_compnames_feature", "_UI_ShDiv_type"),
				 ShapefunctionsPackage.Literals.SH_DIV__COMPNAMES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addDofbasenamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDiv_dofbasename_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDiv_dofbasename_feature", "_UI_ShDiv_type"),
				 ShapefunctionsPackage.Literals.SH_DIV__DOFBASENAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addDivnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDiv_divname_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDiv_divname_feature", "_UI_ShDiv_type"),
				 ShapefunctionsPackage.Literals.SH_DIV__DIVNAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addFieldnamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDiv_fieldname_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDiv_fieldname_feature", "_UI_ShDiv_type"),
				 ShapefunctionsPackage.Literals.SH_DIV__FIELDNAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * Shows the integral-value icon; the sorder entry below does the same, unlike the five entries
	 * above.
	 */
	protected void addOrderPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDiv_order_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDiv_order_feature", "_UI_ShDiv_type"),
				 ShapefunctionsPackage.Literals.SH_DIV__ORDER,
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
				 getString("_UI_ShDiv_sorder_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDiv_sorder_feature", "_UI_ShDiv_type"),
				 ShapefunctionsPackage.Literals.SH_DIV__SORDER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public Object getImage(Object object) {
		// The ShDiv icon is returned after the inherited overlayImage has had a chance to decorate
		// it.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/ShDiv"));
	}

	@Override
	public String getText(Object object) {
		// Leaves labeling to the inherited implementation.
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Child updates happen for every notification, before the switch can return early.
		updateChildren(notification);

		// feature IDs of the attributes declared by ShDiv
		switch (notification.getFeatureID(ShDiv.class)) {
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
				// Requests a label update without a content refresh, then returns so the
				// superclass never sees the change. For example, ID 23 stops here, while ID 24
				// matches no case and reaches super.notifyChanged.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Adds no new-child descriptors beyond those the superclass collects.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		// Every string key and icon path used by this provider resolves against this plugin
		// instance.
		return ModelEditPlugin.INSTANCE;
	}

}
