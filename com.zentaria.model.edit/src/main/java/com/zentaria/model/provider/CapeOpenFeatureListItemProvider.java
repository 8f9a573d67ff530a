/*
 * Item provider for the list that holds CAPE-OPEN features. It inherits its property and child
 * handling from FunctionFeatureListItemProvider and supplies only a fixed icon and a label built
 * from the type name and the list's entity name.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class CapeOpenFeatureListItemProvider extends FunctionFeatureListItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public CapeOpenFeatureListItemProvider(AdapterFactory factory)
  {
    super(factory);
  }

  /**
   * Built once, by the superclass on the first call, then the cached list is returned; no
   * descriptors are added here.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    if (this.itemPropertyDescriptors == null)
      super.getPropertyDescriptors(object);

    return this.itemPropertyDescriptors;
  }

  public Object getImage(Object object)
  {
    return super.getImage(object);
  }

  public Object getImage(Object object, boolean decorated) {
    return decorateImage(object, getResourceLocator().getImage("full/obj16/CapeOpenFeatureList"), decorated);
  }

  /**
   * Reads the entity name reflectively through the MODEL_ENTITY__ENTITY_NAME attribute; a null or
   * empty name gives just the type label, while a name "Main" gives the type label, one space,
   * then "Main".
   */
  public String getText(Object object) {
    Object name = ((EObject)object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
    String entityName = name == null ? null : name.toString();
    return entityName == null || entityName.length() == 0 ? getString("_UI_CapeOpenFeatureList_type") : new StringBuilder().append(getString("_UI_CapeOpenFeatureList_type")).append(" ").append(entityName).toString();
  }

  /**
   * Children are refreshed first so the superclass notification reflects the current children.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    super.notifyChanged(notification);
  }

  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }
}
