package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShArg_2_5;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.model.provider.ModelEditPlugin;
import com.zentaria.model.provider.ShapeFeatureItemProvider;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.shapefunctions.ShArg_2_5} object.
 */
public class ShArg_2_5ItemProvider
  extends ShapeFeatureItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {	
  /**
   * This constructs an instance from a factory.
   */
  public ShArg_2_5ItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The descriptor list is built once and cached; later calls return the same list, so
    // descriptors added here must not depend on the particular object passed in.
    if (this.itemPropertyDescriptors == null) {
      // The superclass call creates the list and fills in the inherited ShapeFeature descriptors
      // first, so Basename always comes after them.
      super.getPropertyDescriptors(object);

      addBasenamePropertyDescriptor(object);
    }
    return this.itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Basename feature.
   */
  protected void addBasenamePropertyDescriptor(Object object) {
    // The flags mark Basename as settable, not multi-line and not sorted by choice of value; the
    // last two nulls mean no category and no filter flags.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShArg_2_5_basename_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShArg_2_5_basename_feature", "_UI_ShArg_2_5_type"),
      ShapefunctionsPackage.Literals.SH_ARG_25__BASENAME,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This returns the ShArg_2_5 image.
   */
  @Override
  public Object getImage(Object object) {
    // The icon is looked up by this path in the plugin's resources and passed through overlayImage
    // so that any standard overlay is applied.
    return this.overlayImage(object, this.getResourceLocator().getImage("full/obj16/ShArg_2_5"));
  }

  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object) {
  	return super.getText(object);
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    // Feature 17 is taken to be Basename, the first feature past the 17 inherited ones; if the
    // superclass gains or loses features, this number must follow.
    switch (notification.getFeatureID(ShArg_2_5.class)) {
      case 17:
        // The change is reported as a label update only (no content refresh), so the tree redraws
        // the item without rebuilding its children.
        this.fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
    }
    // Any other feature, including the inherited ones, is left to the superclass to handle.
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
   * that can be created under this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  /**
   * Return the resource locator for this item provider's resources.
   */
  @Override
  public ResourceLocator getResourceLocator() {
    return ModelEditPlugin.INSTANCE;
  }

}
