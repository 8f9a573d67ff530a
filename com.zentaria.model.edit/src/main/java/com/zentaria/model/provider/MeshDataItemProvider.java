package com.zentaria.model.provider;

import com.zentaria.model.internal.MeshData;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Tree item provider for mesh data; adds the native mesh as a child feature to those of the
 * property feature base.
 */
public class MeshDataItemProvider extends PropFeatureItemProvider	implements	
		IEditingDomainItemProvider,	
		IItemLabelProvider,	
		IItemPropertySource,		IStructuredItemContentProvider, ITreeItemContentProvider
	{
	/**
	 * This constructs an instance from a factory.
	 */
	public MeshDataItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Only inherited descriptors are used, built once on first request.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}
	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The superclass call must come first to create the collection before the native mesh
		// feature is added.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.MESH_DATA__MESHNATIVE);
		}
		return childrenFeatures;
	}
	/**
	 * This returns the parent's feature that contains the specified child.
	 */
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}
	@Override
	public Object getImage(Object object, boolean expanded) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/MeshData"), expanded );
	}
	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}
	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer notification, which it
	 * passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before viewers are notified.
		updateChildren(notification);

		// case is a MeshData feature ID
		switch (notification.getFeatureID(MeshData.class)) {
			// Feature 28 changes child structure, so the notifier's subtree is refreshed without a
			// label update.
			case 28:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		// All other features are handled by the property feature base provider.
		super.notifyChanged(notification);
	}
	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
		// A native mesh is the only child type offered for creation here.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MESH_DATA__MESHNATIVE,
				 ModelFactory.eINSTANCE.createMeshNative()));
	}
}
