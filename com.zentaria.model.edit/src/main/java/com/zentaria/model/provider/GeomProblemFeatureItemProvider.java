package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiGeomOperation;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.operations.OperationType;

import java.net.URL;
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
import org.eclipse.jface.resource.ImageDescriptor;

public class GeomProblemFeatureItemProvider extends GeomFeatureItemProvider
    implements IEditingDomainItemProvider,
        IItemLabelProvider,
        IItemPropertySource,
        IStructuredItemContentProvider,
        ITreeItemContentProvider {

  /**
   * This constructs an instance from a factory.
   */
  public GeomProblemFeatureItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // This only fills the cache with the superclass descriptors. This class adds none of its own.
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
   * This returns the icon of the geometry operation behind the feature.
   */
  public Object getImage(Object object, boolean red) {
    // The object must be a GeomFeature. Its operation ID picks the geometry operation whose icon
    // is used, so the red flag has no effect here.
    GeomFeature feature = (GeomFeature) object;
    OperationType type = OperationType.GEOMETRY;
    IGuiGeomOperation operationData = (IGuiGeomOperation) GuiOperationManager
        .createFeatureData(type, feature.getOperationID());
    // The resource locator's image for the icon key is expected to be a URL, or the cast fails.
    return ImageDescriptor.createFromURL((URL) getResourceLocator().getImage(operationData.getIcon()));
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
    // There is no feature-specific refresh here; all notifications go to the superclass after the
    // cached children are updated.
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
