/*
 * Item provider for the list of coefficient features. It inherits everything from
 * GenericModelEntityListItemProvider except the icon, which is a fixed image key.
 */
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

public class CoeffFeatureListItemProvider extends GenericModelEntityListItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public CoeffFeatureListItemProvider(AdapterFactory factory)
  {
    super(factory);
  }

  /**
   * The superclass fills the cached list on the first call; this class adds no descriptors of its
   * own and returns the same list afterwards.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    if (this.itemPropertyDescriptors == null)
      super.getPropertyDescriptors(object);

    return this.itemPropertyDescriptors;
  }

  public Object getImage(Object object)
  {
    return super.getImage(object);
  }

  public Object getImage(Object object, boolean decorated) {
    return decorateImage(object, getResourceLocator().getImage("full/obj16/CoeffFeatureList"), decorated);
  }

  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * Children are updated before the superclass handles the notification, so its refresh sees the
   * current children.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    super.notifyChanged(notification);
  }

  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }
}
