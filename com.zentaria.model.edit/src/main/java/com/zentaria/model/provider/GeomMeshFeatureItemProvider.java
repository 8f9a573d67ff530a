package com.zentaria.model.provider;

import com.zentaria.model.internal.GeomMeshFeature;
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

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.GeomMeshFeature} object.
 */
public class GeomMeshFeatureItemProvider extends PropFeatureItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {
	/** This constructs an instance from a factory. */
	public GeomMeshFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/** This returns the property descriptors for the adapted class. */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Only the first call fills the list; the three descriptors are added after the inherited
		// ones, in this order.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addStatusDescriptor(object);
			addBuildStatusDescriptor(object);
			addCacheTagImportedDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Status feature.
	 */
	protected void addStatusDescriptor(Object object) {
		// The descriptor is settable, single-line and not sortable, with no category or filter
		// flags.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomMeshFeature_status_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomMeshFeature_status_feature", "_UI_GeomMeshFeature_type"),
				 ModelPackage.Literals.GEOM_MESH_FEATURE__STATUS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Build Status feature.
	 */
	protected void addBuildStatusDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomMeshFeature_buildStatus_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomMeshFeature_buildStatus_feature", "_UI_GeomMeshFeature_type"),
				 ModelPackage.Literals.GEOM_MESH_FEATURE__BUILD_STATUS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Cache Tag Imported feature.
	 */
	protected void addCacheTagImportedDescriptor(Object object) {
		// The integral value image marks this property as a whole-number value.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_GeomMeshFeature_cacheTagImported_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_GeomMeshFeature_cacheTagImported_feature", "_UI_GeomMeshFeature_type"),
				 ModelPackage.Literals.GEOM_MESH_FEATURE__CACHE_TAG_IMPORTED,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/** This returns the label text for the adapted class. */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	/** This handles model notifications by calling {@link #updateChildren} and notifying the viewers. */
	@Override
	public void notifyChanged(Notification msg) {
		updateChildren(msg);

		// Ids 28 to 30 are the status, build status and cache-tag-imported attributes; they change
		// only labels, so content is not refreshed.
		switch (msg.getFeatureID(GeomMeshFeature.class)) {
			case 28: // attribute features: refresh labels only
			case 29:
			case 30:
		 		// The flags ask viewers to update labels and to leave the child structure
		 		// unchanged.
		 		fireNotifyChanged(new ViewerNotification(msg, msg.getNotifier(), false, true));
		 		return;
		}
		// Any other feature id goes to the superclass, which handles the inherited features.
		super.notifyChanged(msg);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
}
