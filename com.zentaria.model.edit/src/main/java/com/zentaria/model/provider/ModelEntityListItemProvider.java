package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.ModelEntityList} object.
 */
public class ModelEntityListItemProvider extends ModelEntityItemProvider 
    implements IEditingDomainItemProvider,
               IItemLabelProvider,
               IItemPropertySource,
               IStructuredItemContentProvider,
               ITreeItemContentProvider {
  public ModelEntityListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The base descriptors come first and the model descriptor is appended only once, when the
    // cache is first filled.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

      addModelPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Model feature.
   */
  protected void addModelPropertyDescriptor(Object object) {
    // The model descriptor can be set and is single-line, and its choices are sorted.
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
        getResourceLocator(),
        getString("_UI_ModelEntityList_model_feature"),
        getString("_UI_PropertyDescriptor_description", "_UI_ModelEntityList_model_feature", "_UI_ModelEntityList_type"),
        ModelPackage.Literals.MODEL_ENTITY_LIST__MODEL,
        true,
        false,
        true,
        null,
        null,
        null));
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
   * children and then passing the notification on to the base class.
   */
  @Override
  public void notifyChanged(Notification notification) {
    // The base class also calls updateChildren before it dispatches the notification.
    updateChildren(notification);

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

  /**
   * Return an unexecutable command to disable the copy command.
   */
  @Override
  protected Command createCopyCommand(EditingDomain domain, EObject owner, CopyCommand.Helper helper) {
    // Copy commands on a list always report that they cannot execute, so lists cannot be copied
    // through the editing domain.
    return UnexecutableCommand.INSTANCE;
  }

}
