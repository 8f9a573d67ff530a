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

public class GeomProblemFeatureListItemProvider extends GeomFeatureListItemProvider
    implements IEditingDomainItemProvider,
        IItemLabelProvider,
        IItemPropertySource,
        IStructuredItemContentProvider,
        ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public GeomProblemFeatureListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The cache holds only the inherited descriptors; no list-specific properties are added.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the image for the adapted object.
   */
  public Object getImage(Object object) {
    return super.getImage(object);
  }

  /**
   * This returns the GeomProblemFeatureList icon, decorated for the given state.
   */
  public Object getImage(Object object, boolean red) {
    // The base icon is decorated according to the red state, as with the other list providers.
    Object baseImg = getResourceLocator().getImage("full/obj16/GeomProblemFeatureList");
    return decorateImage(object, baseImg, red);
  }

  /**
   * This returns the label text for the adapted class.
   */
  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * This updates any cached children and passes the notification on to the superclass.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }
}
