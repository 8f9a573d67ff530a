/*
 * Adapts ShDens model objects for EMF editors with property-sheet entries, an icon, a label and
 * viewer updates. The descriptor list is built once: the superclass adds its entries, then four
 * editable ones follow, one per add method, keyed to ShapefunctionsPackage feature literals.
 * notifyChanged maps changes to this class's own attributes to label-only refreshes and forwards
 * all others.
 */
package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShDens;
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
 * The adapter factory passed in must be a ComposeableAdapterFactory, since each descriptor method
 * casts it to reach the root factory.
 */
public class ShDensItemProvider extends ShapeFeatureItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {

	public ShDensItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Builds the list only while the inherited field is still null, so later calls reuse the
		// cached list.
		if (itemPropertyDescriptors == null) {
			// Called first so inherited descriptors precede the four added here and the list
			// already exists when they append.
			super.getPropertyDescriptors(object);

			addBasenamePropertyDescriptor(object);
			addBorderPropertyDescriptor(object);
			addOrderPropertyDescriptor(object);
			addSorderPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * The entry is settable, not multi-line, with unsorted choices and no category or filter. Its
	 * name and description come from plugin strings, the description filling the generic template
	 * with this feature and the ShDens type.
	 */
	protected void addBasenamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDens_basename_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDens_basename_feature", "_UI_ShDens_type"),
				 ShapefunctionsPackage.Literals.SH_DENS__BASENAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * Differs from the basename entry only in its feature literal, its string key and the
	 * integral-value icon shown beside the value.
	 */
	protected void addBorderPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ShDens_border_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDens_border_feature", "_UI_ShDens_type"),
				 ShapefunctionsPackage.Literals.SH_DENS__BORDER,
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
				 getString("_UI_ShDens_order_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDens_order_feature", "_UI_ShDens_type"),
				 ShapefunctionsPackage.Literals.SH_DENS__ORDER,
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
				 getString("_UI_ShDens_sorder_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ShDens_sorder_feature", "_UI_ShDens_type"),
				 ShapefunctionsPackage.Literals.SH_DENS__SORDER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public Object getImage(Object object) {
		// The ShDens icon is decorated by the inherited overlayImage before it is returned.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/ShDens"));
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Updates children first, for every notification, before deciding how to forward it.
		updateChildren(notification);

		// feature IDs of the attributes declared by ShDens
		switch (notification.getFeatureID(ShDens.class)) {
			case 17:
			case 18:
			case 19:
			case 20:
				// A change with ID 20 produces a label refresh without a content refresh and
				// returns. ID 21 falls outside these cases and is handled by super.notifyChanged
				// instead.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// The new-child choices are exactly the inherited ones.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		// Strings and the icon used above are looked up through this plugin instance.
		return ModelEditPlugin.INSTANCE;
	}

}
