package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShBub;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.shapefunctions.ShBub} object.
 */
public class ShBubItemProvider
  extends ShapeFeatureItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {	
  /**
   * This constructs an instance from a factory.
   */
  public ShBubItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The list is built only on the first call. Because the result is cached, later changes to
    // these add methods do not affect a provider whose list has already been built.
    if (this.itemPropertyDescriptors == null) {
      // This fills in the inherited descriptors and creates the list before Basename, Mdim and
      // Sorder are appended.
      super.getPropertyDescriptors(object);

      addBasenamePropertyDescriptor(object);
      addMdimPropertyDescriptor(object);
      addSorderPropertyDescriptor(object);
    }
    return this.itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Basename feature.
   */
  protected void addBasenamePropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShBub_basename_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShBub_basename_feature", "_UI_ShBub_type"),
      ShapefunctionsPackage.Literals.SH_BUB__BASENAME,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Mdim feature.
   */
  protected void addMdimPropertyDescriptor(Object object) {
    // Mdim uses the integral value image, which marks it in the property sheet as an integer;
    // Basename uses the generic image.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShBub_mdim_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShBub_mdim_feature", "_UI_ShBub_type"),
      ShapefunctionsPackage.Literals.SH_BUB__MDIM,
      true,
      false,
      false,
      ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Sorder feature.
   */
  protected void addSorderPropertyDescriptor(Object object) {
    // Sorder is also shown as an integer value, with no category or filter flags.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShBub_sorder_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShBub_sorder_feature", "_UI_ShBub_type"),
      ShapefunctionsPackage.Literals.SH_BUB__SORDER,
      true,
      false,
      false,
      ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This returns the ShBub image.
   */
  @Override
  public Object getImage(Object object) {
    return this.overlayImage(object, this.getResourceLocator().getImage("full/obj16/ShBub"));
  }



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

    // Features 17 to 19 are taken to be Basename, Mdim and Sorder in declaration order, just past
    // the inherited features; these numbers follow the superclass feature count.
    switch (notification.getFeatureID(ShBub.class)) {
      case 17:
      case 18:
      case 19:
        // A label-only refresh is enough here because these are plain attributes with no children.
        this.fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
    }
    // All other features, including inherited ones, are passed to the superclass.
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
