package com.zentaria.model.provider;

import com.zentaria.model.internal.HideGeomList;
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
 * This is the item provider adapter for a {@link HideGeomList} object.
 */
public class HideGeomListItemProvider extends ModelEntityListItemProvider
    implements IEditingDomainItemProvider,
        IItemLabelProvider,
        IItemPropertySource,
        IStructuredItemContentProvider,
        ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public HideGeomListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the features of the adapted class that hold children.
   */
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
    // The children feature is added once, when the cache is first built, after any inherited
    // children features.
    if (childrenFeatures == null) {
      super.getChildrenFeatures(object);
      childrenFeatures.add(ModelPackage.Literals.HIDE_GEOM_LIST__HIDES);
    }
    return childrenFeatures;
  }

  /**
   * This returns the child feature for the given child.
   */
  protected EStructuralFeature getChildFeature(Object object, Object child) {
    return super.getChildFeature(object, child);
  }

  /**
   * This returns the image for the adapted object.
   */
  public Object getImage(Object object) {
    return super.getImage(object);
  }

  /**
   * This returns the HideGeomList icon, decorated for the given state.
   */
  public Object getImage(Object object, boolean red) {
    Object baseImage = getResourceLocator().getImage("full/obj16/HideGeomList");
    return decorateImage(object, baseImage, red);
  }

  /**
   * This returns the label text for the adapted class.
   */
  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    // Feature ID 18 refreshes only the structure of the list, not its label. Other IDs go on to
    // the superclass.
    switch (notification.getFeatureID(HideGeomList.class)) {
      case 18:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
        return;
    }
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    // Two child kinds share the HIDES feature: a plain HideGeom and a save-point variant.
    newChildDescriptors.add
        (createChildParameter
            (ModelPackage.Literals.HIDE_GEOM_LIST__HIDES,
                ModelFactory.eINSTANCE.createHideGeom()));

    newChildDescriptors.add
        (createChildParameter
            (ModelPackage.Literals.HIDE_GEOM_LIST__HIDES,
                ModelFactory.eINSTANCE.createSavePointHideGeom()));
  }
}
