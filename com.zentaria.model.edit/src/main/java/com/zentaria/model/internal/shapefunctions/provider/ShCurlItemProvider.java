/*
 * Adapts a ShCurl model object for EMF editors: it supplies the object's property sheet entries,
 * its icon and its label, and turns model change notifications into viewer refreshes.
 * getPropertyDescriptors builds the descriptor list once, on the first call: the inherited
 * ShapeFeatureItemProvider entries come first, then seven ShCurl features are appended, and later
 * calls return that same cached list. notifyChanged asks viewers for a label update for feature
 * IDs 17 to 23 and hands every other feature to the superclass. Strings and images all resolve
 * through ModelEditPlugin.INSTANCE via getResourceLocator.
 */
package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.internal.shapefunctions.ShCurl;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.shapefunctions.ShCurl} object.
 */
public class ShCurlItemProvider
  extends ShapeFeatureItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {	
  /**
   * This constructs an instance from a factory.
   */
  public ShCurlItemProvider(AdapterFactory adapterFactory) {
    // Each add method later casts this factory to ComposeableAdapterFactory. Any other factory
    // type therefore fails with a ClassCastException on the first property request.
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // A null list means the descriptors have not been built yet. The superclass call must run
    // first, because the add methods append to itemPropertyDescriptors without creating it.
    if (this.itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

      // Descriptors are appended in call order, after the inherited ones. Each descriptor reads
      // its feature from ShapefunctionsPackage.Literals.
      addBorderPropertyDescriptor(object);
      addCompnamesPropertyDescriptor(object);
      addDcompnamesPropertyDescriptor(object);
      addDofbasenamePropertyDescriptor(object);
      addFieldnamePropertyDescriptor(object);
      addOrderPropertyDescriptor(object);
      addSorderPropertyDescriptor(object);
    }
    // Once built, the list is returned for any object passed in later, without inspecting that
    // object again.
    return this.itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Border feature.
   */
  protected void addBorderPropertyDescriptor(Object object) {
    // The arguments are, in order: the root adapter factory, the resource locator, the display
    // name, the description, the feature, settable true, multi-line false, sort choices false, the
    // static icon, no category and no filter flags.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShCurl_border_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShCurl_border_feature", "_UI_ShCurl_type"),
      ShapefunctionsPackage.Literals.SH_CURL__BORDER,
      true,
      false,
      false,
      ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Compnames feature.
   */
  protected void addCompnamesPropertyDescriptor(Object object) {
    // The description fills the generic _UI_PropertyDescriptor_description template from the
    // feature key and the ShCurl type key, so it needs all three keys in the plugin's resources.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShCurl_compnames_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShCurl_compnames_feature", "_UI_ShCurl_type"),
      ShapefunctionsPackage.Literals.SH_CURL__COMPNAMES,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Dcompnames feature.
   */
  protected void addDcompnamesPropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShCurl_dcompnames_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShCurl_dcompnames_feature", "_UI_ShCurl_type"),
      ShapefunctionsPackage.Literals.SH_CURL__DCOMPNAMES,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Dofbasename feature.
   */
  protected void addDofbasenamePropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShCurl_dofbasename_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShCurl_dofbasename_feature", "_UI_ShCurl_type"),
      ShapefunctionsPackage.Literals.SH_CURL__DOFBASENAME,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Fieldname feature.
   */
  protected void addFieldnamePropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShCurl_fieldname_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShCurl_fieldname_feature", "_UI_ShCurl_type"),
      ShapefunctionsPackage.Literals.SH_CURL__FIELDNAME,
      true,
      false,
      false,
      ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This adds a property descriptor for the Order feature.
   */
  protected void addOrderPropertyDescriptor(Object object) {
    // Order, like Border and Sorder, uses INTEGRAL_VALUE_IMAGE, while the name features use
    // GENERIC_VALUE_IMAGE. Only the icon shown beside the value differs.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShCurl_order_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShCurl_order_feature", "_UI_ShCurl_type"),
      ShapefunctionsPackage.Literals.SH_CURL__ORDER,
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
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      this.getResourceLocator(),
      this.getString("_UI_ShCurl_sorder_feature"),
      this.getString("_UI_PropertyDescriptor_description", "_UI_ShCurl_sorder_feature", "_UI_ShCurl_type"),
      ShapefunctionsPackage.Literals.SH_CURL__SORDER,
      true,
      false,
      false,
      ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
      null,
      null));
  }

  /**
   * This returns the ShCurl image.
   */
  @Override
  public Object getImage(Object object) {
    // The base icon is looked up by path in the plugin's resources and passed through
    // overlayImage, which may decorate it for the given object.
    return this.overlayImage(object, this.getResourceLocator().getImage("full/obj16/ShCurl"));
  }


  /**
   * The label comes entirely from ShapeFeatureItemProvider. No ShCurl feature is added to the
   * text.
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
    // Cached children are updated before any viewer notification is fired, so refreshed viewers
    // see the current children.
    updateChildren(notification);

    // The changed feature is mapped to its ID within ShCurl. For example, a change reported as ID
    // 20 falls into this group and yields a notification with content refresh false and label
    // update true.
    switch (notification.getFeatureID(ShCurl.class)) {
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
        this.fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        // Returning here keeps the superclass from also handling these seven IDs.
        return;
    }
    // Any other ID, such as 16 or 24, is handled by the superclass instead.
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
   * that can be created under this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    // No ShCurl-specific children are added, so only the inherited child descriptors are offered.
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  /**
   * Return the resource locator for this item provider's resources.
   */
  @Override
  public ResourceLocator getResourceLocator() {
    // Every string key and image path used above resolves against this single shared plugin
    // instance.
    return ModelEditPlugin.INSTANCE;
  }

}
