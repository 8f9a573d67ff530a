package com.zentaria.model.internal.physics.provider;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.provider.GenericModelEntityListItemProvider;
import com.zentaria.model.provider.ModelEditPlugin;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.physics.FeatureInfoList} object.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * 
 * 
 */
public class FeatureInfoListItemProvider extends GenericModelEntityListItemProvider implements IEditingDomainItemProvider, IItemLabelProvider,
    IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  /**
   * This constructs an instance from a factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
  public FeatureInfoListItemProvider(AdapterFactory adapterFactory)
  {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    // Only inherited descriptors are used; the cache is filled once on first call.
    if (itemPropertyDescriptors == null)
    {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the image of the adapted class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public Object getImage(Object object)
  {
    return super.getImage(object);
  }

  @Override
  public Object getImage(Object object, boolean decorate)
  {
    return decorateImage(object, getResourceLocator().getImage("full/obj16/FeatureInfoList"), decorate);
  }

  /**
   * This returns the label text for the adapted class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public String getText(Object object)
  {
    String name = null;
    // A null name or an empty name both yield just the type label; otherwise the label is the
    // type, one space, then the name.
    Object temp = ((EObject) object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
    if (temp != null)
    {
      name = temp.toString();
    }
    return name == null || name.length() == 0 ? getString("_UI_FeatureInfoList_type") : new StringBuilder(String.valueOf(getString("_UI_FeatureInfoList_type"))).append(" ")
        .append(name).toString();
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children before passing the notification on.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public void notifyChanged(Notification notification)
  {
    // Cached children must be updated before the superclass passes the notification on.
    updateChildren(notification);
    super.notifyChanged(notification);
  }

  /**
   * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}
   * describing all of the children that can be created under this object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  /**
   * Return the resource locator for this item provider's resources.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public ResourceLocator getResourceLocator()
  {
    return ModelEditPlugin.INSTANCE;
  }

}
