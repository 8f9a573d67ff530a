/*
 * Item provider for a coefficient feature, a ParameterEntityItemProvider with two extra editable
 * properties, stabilization and loadcases. Changes to either of those properties refresh only the
 * item's label. Everything else, including text, children and other notifications, is left to the
 * superclass.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.CoeffFeature;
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

public class CoeffFeatureItemProvider extends ParameterEntityItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public CoeffFeatureItemProvider(AdapterFactory factory)
  {
    super(factory);
  }

  /**
   * Inherited descriptors come first, then stabilization and loadcases are appended, all only on
   * the first call; the cached list is returned afterwards.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    if (this.itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);
      addStabilizationPropertyDescriptor(object);
      addLoadcasesPropertyDescriptor(object);
    }
    return this.itemPropertyDescriptors;
  }

  protected void addStabilizationPropertyDescriptor(Object object)
  {
    // Settable, single-line, unsorted property shown with the generic value image; the descriptor
    // names and description are read from the resource bundle keys.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_CoeffFeature_stabilization_feature"), getString("_UI_PropertyDescriptor_description", "_UI_CoeffFeature_stabilization_feature", "_UI_CoeffFeature_type"), ModelPackage.Literals.COEFF_FEATURE__STABILIZATION, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }

  protected void addLoadcasesPropertyDescriptor(Object object)
  {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_CoeffFeature_loadcases_feature"), getString("_UI_PropertyDescriptor_description", "_UI_CoeffFeature_loadcases_feature", "_UI_CoeffFeature_type"), ModelPackage.Literals.COEFF_FEATURE__LOADCASES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }

  public Object getImage(Object object)
  {
    return super.getImage(object);
  }

  public Object getImage(Object object, boolean decorated) {
    return decorateImage(object, getResourceLocator().getImage("full/obj16/CoeffFeature"), decorated);
  }

  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * Children are updated first so later refreshes see them.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    switch (notification.getFeatureID(CoeffFeature.class)) {
    // Feature IDs 23 and 24 fire a label-only update with no content refresh and stop here; any
    // other ID goes to the superclass.
    case 23:
    case 24:
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));

      return;
    }

    super.notifyChanged(notification);
  }

  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }
}
