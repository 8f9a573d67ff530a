package com.zentaria.model.provider;

import com.zentaria.model.internal.FrameList;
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
 * Item provider for a frame list; shows its frames as tree children and offers a new frame as the
 * only extra child it adds.
 */
public class FrameListItemProvider extends ModelEntityListItemProvider
	implements
		IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public FrameListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is built once on first call and cached; this class adds nothing
		// beyond what the superclass supplies.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// Adding the frames feature after the superclass call keeps any inherited children
			// features ahead of the frames in the list.
			childrenFeatures.add(ModelPackage.Literals.FRAME_LIST__FRAMES);
		}
		return childrenFeatures;
	}

	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public String getText(Object object) {		
		return super.getText(object);
	}

	/**
	 * This returns the image of the superclass.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public Object getImage(Object object) {		
		return super.getImage(object);
	}
	
	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature ID 18 of a frame list is treated as a containment change: the viewer refreshes
		// children (true) but not the label (false), and the superclass is skipped for it.
		switch (notification.getFeatureID(FrameList.class)) {
			case 18:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Offers exactly one new child kind, a fresh frame from the model factory, after whatever
		// the superclass offers.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.FRAME_LIST__FRAMES,
				 ModelFactory.eINSTANCE.createFrame()));
	}
	
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}
	
	/**
	 * The selected flag is passed to composeImage so the same base icon can be decorated
	 * differently when selected.
	 */
	@Override
	public Object getImage(Object object, boolean selected){
		Object img = getResourceLocator().getImage("full/obj16/FrameList");
		return decorateImage(object,img,selected);
	}

}
