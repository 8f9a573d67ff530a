package com.zentaria.model.provider;

import com.zentaria.model.internal.Field;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.Field} object.
 */
public class FieldItemProvider
  extends ModelEntityItemProvider
  implements
    IEditingDomainItemProvider,
    IItemLabelProvider,
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public FieldItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The descriptor list is built once; the first object passed decides it for all later calls.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

      // Field descriptors follow the inherited ones in a fixed order; anything that indexes into
      // the list depends on it.
      addFieldnamePropertyDescriptor(object);
      addShapesPropertyDescriptor(object);
      addSolveForPropertyDescriptor(object);
      addControlVariablePropertyDescriptor(object);
      addXmeshVarsPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Fieldname feature.
   */
  protected void addFieldnamePropertyDescriptor(Object object) {
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_Field_fieldname_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_Field_fieldname_feature", "_UI_Field_type"),
           ModelPackage.Literals.FIELD__FIELDNAME,
           true,
           false,
           false,
           ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This adds a property descriptor for the Shapes feature.
   */
  protected void addShapesPropertyDescriptor(Object object) {
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_Field_shapes_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_Field_shapes_feature", "_UI_Field_type"),
           ModelPackage.Literals.FIELD__SHAPES,
           true,
           false,
           true,
           null,
           null,
           null));
  }

  /**
   * This adds a property descriptor for the Solve For feature.
   */
  protected void addSolveForPropertyDescriptor(Object object) {
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_Field_solveFor_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_Field_solveFor_feature", "_UI_Field_type"),
           ModelPackage.Literals.FIELD__SOLVE_FOR,
           true,
           false,
           false,
           ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This adds a property descriptor for the Control Variable feature.
   */
  protected void addControlVariablePropertyDescriptor(Object object) {
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_Field_controlVariable_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_Field_controlVariable_feature", "_UI_Field_type"),
           ModelPackage.Literals.FIELD__CONTROL_VARIABLE,
           true,
           false,
           false,
           ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This adds a property descriptor for the Xmesh Vars feature.
   */
  protected void addXmeshVarsPropertyDescriptor(Object object) {
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_Field_xmeshVars_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_Field_xmeshVars_feature", "_UI_Field_type"),
           ModelPackage.Literals.FIELD__XMESH_VARS,
           true,
           false,
           false,
           ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
           null,
           null));
  }

  @Override
  public Object getImage(Object object) {
    return super.getImage(object);
  }

  @Override
  public Object getImage(Object object, boolean canBePlural) {
    // The plural flag is passed on so grouped fields get the matching decorated icon.
    return decorateImage(object, getResourceLocator().getImage("full/obj16/Field"), canBePlural);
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
    
    // IDs 17, 19, 20 and 21 trigger a label refresh; 18 is not among them and goes to the
    // superclass with all other IDs.
    switch (notification.getFeatureID(Field.class)) {
      case 17:
      case 19:
      case 20:
      case 21:
        // No content refresh is asked for, only a label update, since these features do not change
        // children.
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
