package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShBar;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.shapefunctions.ShBar} object.
 */
public class ShBarItemProvider
  extends ShapeFeatureItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {	
  /**
   * This constructs an instance from a factory.
   */
  public ShBarItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The list is built once and cached, so the add calls below run only on the first request, and
    // their order fixes the order shown in the property sheet.
    if (this.itemPropertyDescriptors == null) {
      // The inherited descriptors must be created first; this call also creates the list that the
      // add methods below append to.
      super.getPropertyDescriptors(object);

      addDispnamesPropertyDescriptor(object);
      addDispvarnamesPropertyDescriptor(object);
      addDispdofnamesPropertyDescriptor(object);
      addTangdernamePropertyDescriptor(object);
    }
    return this.itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Dispnames feature.
   */
  protected void addDispnamesPropertyDescriptor(Object object) {
    // Every ShBar descriptor is settable and uses the generic value image; none has a category or
    // filter flags.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShBar_dispnames_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShBar_dispnames_feature", "_UI_ShBar_type"),
      ShapefunctionsPackage.Literals.SH_BAR__DISPNAMES,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Dispvarnames feature.
   */
  protected void addDispvarnamesPropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShBar_dispvarnames_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShBar_dispvarnames_feature", "_UI_ShBar_type"),
      ShapefunctionsPackage.Literals.SH_BAR__DISPVARNAMES,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Dispdofnames feature.
   */
  protected void addDispdofnamesPropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShBar_dispdofnames_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShBar_dispdofnames_feature", "_UI_ShBar_type"),
      ShapefunctionsPackage.Literals.SH_BAR__DISPDOFNAMES,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Tangdername feature.
   */
  protected void addTangdernamePropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShBar_tangdername_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShBar_tangdername_feature", "_UI_ShBar_type"),
      ShapefunctionsPackage.Literals.SH_BAR__TANGDERNAME,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This returns the ShBar image.
   */
  @Override
  public Object getImage(Object object) {
    // The image key must match an icon under full/obj16 in the plugin's resources.
    return this.overlayImage(object, this.getResourceLocator().getImage("full/obj16/ShBar"));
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

    // Feature IDs 17 to 20 are taken to be the four ShBar features, in the order Dispnames,
    // Dispvarnames, Dispdofnames, Tangdername, just past the inherited ones. They must be
    // renumbered if the feature list in the superclass changes.
    switch (notification.getFeatureID(ShBar.class)) {
      case 17:
      case 18:
      case 19:
      case 20:
        // A change to any of these four features is sent on as a label-only viewer notification,
        // with no content refresh, because none of them holds children.
        this.fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
    }
    // Feature IDs outside 17 to 20 go to the superclass, which handles the inherited features.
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
