package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelEntityTag;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.ModelEntityTag} object.
 */
public class ModelEntityTagItemProvider extends PrimitiveModelEntityItemProvider implements
    IEditingDomainItemProvider,
    IItemLabelProvider,
    IItemPropertySource, 
    IStructuredItemContentProvider,
    ITreeItemContentProvider {
  public ModelEntityTagItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // Values is added before Read Only, and that order is the order the properties appear in. Both
    // are added only when the cache is first filled.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

      addValuesPropertyDescriptor(object);
      addReadOnlyPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Values feature.
   */
  protected void addValuesPropertyDescriptor(Object object) {
    // Values can be set, is single-line, keeps its choices unsorted and shows the generic value
    // image.
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
        getResourceLocator(),
        getString("_UI_ModelEntityTag_values_feature"),
        getString("_UI_PropertyDescriptor_description", "_UI_ModelEntityTag_values_feature", "_UI_ModelEntityTag_type"),
        ModelPackage.Literals.MODEL_ENTITY_TAG__VALUES,
        true,
        false,
        false,
        ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
        null,
        null));
  }

  /**
   * This adds a property descriptor for the Read Only feature.
   */
  protected void addReadOnlyPropertyDescriptor(Object object) {
    // Read Only can be set and is single-line, and it shows the boolean value image.
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
        getResourceLocator(),
        getString("_UI_ModelEntityTag_readOnly_feature"),
        getString("_UI_PropertyDescriptor_description", "_UI_ModelEntityTag_readOnly_feature", "_UI_ModelEntityTag_type"),
        ModelPackage.Literals.MODEL_ENTITY_TAG__READ_ONLY,
        true,
        false,
        false,
        ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
        null, 
        null));
  }

  /**
   * This returns ModelEntityTag.gif.
   */
  @Override
  public Object getImage(Object object) {
    return overlayImage(object, getResourceLocator().getImage("full/obj16/ModelEntityTag"));
  }

  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object) {
      ModelEntityTag modelEntityTag = (ModelEntityTag) object;
    // A null or empty tag shows only the type name. Otherwise the label is the type name, a space,
    // and the tag.
    String label = modelEntityTag.getTag();
    return label == null || label.length() == 0 ? 
      getString("_UI_ModelEntityTag_type") :
      new StringBuilder().append(getString("_UI_ModelEntityTag_type")).append(" ").append(label).toString();
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    switch (notification.getFeatureID(ModelEntityTag.class)) {
    // Features 4 and 5 update only the label. All other features go to the base class.
    case 4:
    case 5:
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
      return;
    }
    super.notifyChanged(notification);
  }

  /**
   * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}s
   * describing all of the children that can be created under this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }
}
