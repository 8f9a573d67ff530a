package com.zentaria.model.provider;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.StudyFeatureList} object.
 * 
 */
public class StudyFeatureListItemProvider extends PropFeatureListItemProvider implements IEditingDomainItemProvider,
    IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
  /**
   * This constructs an instance.
   * 
   * @param adapterFactory
   *          The adapter factory backing this item.
   */
  public StudyFeatureListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   * 
   * @param object
   *          The adapted object in whose terms properties are described.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The descriptor list is built once and cached; no descriptors are added beyond the superclass
    // ones.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  @Override
  public Object getImage(Object object) {
    return super.getImage(object);
  }

  @Override
  public Object getImage(Object object, boolean addDirty) {
    // The list uses a fixed icon, not one per operation.
    return decorateImage(object, getResourceLocator()
        .getImage("full/obj16/StudyFeatureList"), addDirty);
  }

  /**
   * This returns the label text for the adapted class.
   * 
   */
  @Override
  public String getText(Object object) {
    return super.getText(object);

  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and then passing
   * the notification on to the superclass.
   * 
   */
  @Override
  public void notifyChanged(Notification notification) {
    // Cached children are updated before the superclass sends the viewer notification.
    updateChildren(notification);
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under
   * this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);

  }
}
