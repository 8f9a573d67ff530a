package com.zentaria.model.provider;

import com.zentaria.model.internal.ConstrList;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.ConstrList} object.
 */
public class ConstrListItemProvider
  extends ModelEntityListItemProvider
  implements IEditingDomainItemProvider,
  IItemLabelProvider,
  IItemPropertySource,
  IStructuredItemContentProvider,
  ITreeItemContentProvider
 { 
  /**
   * This constructs an instance from a factory.
   */
  public ConstrListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }
  
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The descriptor list is built once per provider and cached; the superclass call creates and
    // fills it, so this provider adds nothing of its own.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for a
   * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
   * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
   */
  @Override
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
    // The children features are cached after the first call; the superclass builds the list and
    // the constraints feature is appended after it, so it follows any inherited features.
    if (childrenFeatures == null) {
      super.getChildrenFeatures(object);
      childrenFeatures.add(ModelPackage.Literals.CONSTR_LIST__CONSTRAINTS);
    }
    return childrenFeatures;
  }

  /**
   * This returns the feature that holds the given child.
   */
  @Override
  protected EStructuralFeature getChildFeature(Object object, Object child) {

    // Check for any feature-specific cases
    // (none)

    // Otherwise, return the parent's feature
    return super.getChildFeature(object, child);
  }

  @Override
  public Object getImage(Object object) {
    return super.getImage(object);
  }
  
  /**
   * This returns the ConstrList icon.
   */
  @Override
  public Object getImage(Object object, boolean isSelect) {
    // The icon is loaded by its fixed resource path and then decorated according to the selection
    // state.
    return decorateImage(object,getResourceLocator().getImage("full/obj16/ConstrList"),isSelect);
  }
  
  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object) {
    return super.getText(object);
  }
  
  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer
   * notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification) {
    updateChildren(notification);
    
    
    // Only feature ID 18 of ConstrList gets a label-and-structure refresh here; every other change
    // is handled by the superclass.
    switch (notification.getFeatureID(ConstrList.class)) {
      case 18:
        // The flags request a content refresh without a label update, so the viewer rebuilds this
        // node's children.
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
        return;
      default:
        super.notifyChanged(notification);
        return;
    }
  }
  
  /**
   * This adds the descriptors of the children that can be created under this object, here a constraint.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    // Inherited child descriptors come first, and the constraint descriptor is appended after
    // them.
    super.collectNewChildDescriptors(newChildDescriptors, object);

    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.CONSTR_LIST__CONSTRAINTS,
                                                 ModelFactory.eINSTANCE.createConstr()));
  }
}
