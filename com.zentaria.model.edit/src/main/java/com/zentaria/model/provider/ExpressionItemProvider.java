package com.zentaria.model.provider;

import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.Expression} object.
 */
public class ExpressionItemProvider
  extends PrimitiveModelEntityItemProvider
  implements
    IEditingDomainItemProvider,
    IItemLabelProvider,
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public ExpressionItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    if (itemPropertyDescriptors == null) {
      // The encryption key is added before expression and description, so it comes first among
      // this class's descriptors.
      super.getPropertyDescriptors(object);

      addEncryptionKeyPropertyDescriptor(object);
      addExpressionPropertyDescriptor(object);
      addDescriptionPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Expression feature.
   */
  protected void addExpressionPropertyDescriptor(Object object) {
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_Expression_expression_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_Expression_expression_feature", "_UI_Expression_type"),
           ModelPackage.Literals.EXPRESSION__EXPRESSION,
           true,
           false,
           false,
           ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This adds a property descriptor for the Description feature.
   */
  protected void addDescriptionPropertyDescriptor(Object object) {
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_Expression_description_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_Expression_description_feature", "_UI_Expression_type"),
           ModelPackage.Literals.EXPRESSION__DESCRIPTION,
           true,
           false,
           false,
           ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This adds a property descriptor for the Encryption Key feature.
   */
  protected void addEncryptionKeyPropertyDescriptor(Object object) {
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_EncryptAttributes_encryptionKey_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_EncryptAttributes_encryptionKey_feature", "_UI_EncryptAttributes_type"),
           ModelPackage.Literals.ENCRYPT_ATTRIBUTES__ENCRYPTION_KEY,
           true,
           false,
           false,
           ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This returns the Expression image.
   */
  @Override
  public Object getImage(Object object) {
    // The base icon is overlaid with any decoration the superclass adds for this object's state.
    return overlayImage(object, getResourceLocator().getImage("full/obj16/Expression"));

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
    
    // IDs 4 to 6 are this class's three features; changes to them refresh only the label.
    switch (notification.getFeatureID(Expression.class)) {
      case 4:
      case 5:
      case 6:
        // Other IDs fall through to the superclass, which handles the inherited features.
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
      default:
        super.notifyChanged(notification);
        return;
    }
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
   * that can be created under this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

}
