package com.zentaria.model.provider;

import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Tree item provider for a list of material models; its only children are the models feature.
 */
public class MaterialModelListItemProvider extends ModelEntityListItemProvider implements 	
		IEditingDomainItemProvider,	
		IItemLabelProvider,	
		IItemPropertySource,		IStructuredItemContentProvider, ITreeItemContentProvider
	{
	/**
	 * This constructs an instance from a factory.
	 */
	public MaterialModelListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Nothing is added beyond the inherited descriptors, which are built once and cached.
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
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// The superclass call creates the collection first; the models feature is added only
			// once because of the null check.
			childrenFeatures.add(ModelPackage.Literals.MATERIAL_MODEL_LIST__MODELS);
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
		return decorateImage(object, getResourceLocator().getImage("full/obj16/MaterialModelList"), expanded );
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
		updateChildren(notification);

		// case is a MaterialModelList feature ID; the viewer of the container is refreshed
		switch (notification.getFeatureID(MaterialModelList.class)) {
			// For feature 18 the refresh targets the list's container rather than the list, with a
			// structural refresh and no label update; a list with no container gives a null
			// element.
			case 18:
				fireNotifyChanged(new ViewerNotification(notification, ((EObject)notification.getNotifier()).eContainer(), true, false));
				return;
		}
		// Other features go to the base provider.
		super.notifyChanged(notification);
	}
	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
		// Only material models can be created as new children of this list.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MATERIAL_MODEL_LIST__MODELS,
				 ModelFactory.eINSTANCE.createMaterialModel()));
	}
}
