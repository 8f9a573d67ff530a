/*
 * Item provider for the root CAPE-OPEN node of a model. The node's tree children are the features
 * of its single feature list, so the list itself never shows as a tree level. Its icon and context
 * menu come from the sequence-level GUI operation for OperationType.CAPEOPEN rather than from any
 * one feature. It adds an editable "visible" property, offers a new feature list as a creatable
 * child, and switches view tag, view info and view initialisation for the CAPEOPEN_WIZARD context
 * while deferring all other contexts to ModelEntityItemProvider.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiFunctionOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.CapeOpen;
import com.zentaria.model.internal.CapeOpenFeatureList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class CapeOpenItemProvider extends ModelEntityItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public CapeOpenItemProvider(AdapterFactory factory)
  {
    super(factory);
  }

  /**
   * The superclass builds the cached list on the first call and the visible descriptor is appended
   * once; later calls return the same list unchanged.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    if (this.itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);
      addVisiblePropertyDescriptor(object);
    }
    return this.itemPropertyDescriptors;
  }

  protected void addVisiblePropertyDescriptor(Object object)
  {
    // The visible attribute is settable, single-line and without sorted choices, shows a boolean
    // image, and has no category or filter flags.
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_CapeOpen_visible_feature"), getString("_UI_PropertyDescriptor_description", "_UI_CapeOpen_visible_feature", "_UI_CapeOpen_type"), ModelPackage.Literals.CAPE_OPEN__VISIBLE, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
  }

  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
  {
    // The CAPE_OPEN__FEATURE reference is added once, after the inherited features, when the
    // cached list is first built.
    if (this.childrenFeatures == null) {
      super.getChildrenFeatures(object);
      this.childrenFeatures.add(ModelPackage.Literals.CAPE_OPEN__FEATURE);
    }
    return this.childrenFeatures;
  }

  protected EStructuralFeature getChildFeature(Object object, Object child)
  {
    return super.getChildFeature(object, child);
  }

  public Object getImage(Object object)
  {
    return super.getImage(object);
  }

  public Object getImage(Object object, boolean decorated) {
    String icon = ((IGuiFunctionOperation)GuiOperationManager.createSequenceData(OperationType.CAPEOPEN)).getIcon();
    return decorateImage(object, getResourceLocator().getImage(icon), decorated);
  }

  public String getText(Object object) {
    return "CAPE-OPEN";
  }

  /**
   * Children are updated before any refresh is fired so viewers see current children.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    switch (notification.getFeatureID(CapeOpen.class)) {
    // Feature ID 17 triggers a content refresh without a label update and returns without calling
    // the superclass.
    case 17:
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));

      return;
    // Feature ID 18 triggers a label update only and also skips the superclass; all other IDs go
    // to the superclass.
    case 18:
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));

      return;
    }

    super.notifyChanged(notification);
  }

  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    // Besides the inherited choices, a new empty CapeOpenFeatureList is offered as a child for the
    // feature reference.
    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.CAPE_OPEN__FEATURE, ModelFactory.eINSTANCE.createCapeOpenFeatureList()));
  }

  /**
   * Returns the children of the feature list, not the list itself, which is why
   * CapeOpenFeatureItemProvider reports the list's container as a feature's parent.
   */
  public Collection<?> getChildren(Object object)
  {
    CapeOpenFeatureList featureList = ((CapeOpen)object).feature();
    return ((ITreeItemContentProvider)this.adapterFactory.adapt(featureList, ITreeItemContentProvider.class)).getChildren(featureList);
  }

  public Object getParent(Object object)
  {
    return ((CapeOpen)object).getModel();
  }

  public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String menuId)
  {
    boolean noModelContext = contextInfo.getModelContext() == null;
    // The whole feature list is passed as the menu target with no single feature; noModelContext
    // is true when the context has no model context.
    return ((IGuiFunctionOperation)GuiOperationManager.createSequenceData(OperationType.CAPEOPEN)).createContextMenu(((CapeOpen)contextInfo.getContext()).feature(), null, menuManager, menuId, noModelContext);
  }

  public String getViewTag(ContextInfo contextInfo)
  {
    switch (contextInfo.getType()) {
    case CAPEOPEN_WIZARD:
      return "compound_constant_wizard";
    default:
      return super.getViewTag(contextInfo); } 
  }

  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo)
  {
    switch (contextInfo.getType()) {
    case CAPEOPEN_WIZARD:
      return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.CAPEOPENWIZARD, getViewTag(contextInfo), "Feature_Settings", null);
    default:
      return super.getFeatureViewInfo(contextInfo); } 
  }

  public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo)
  {
    switch (contextInfo.getType()) {
    case CAPEOPEN_WIZARD:
      ViewInfoProviderManager.initializeView(contextInfo, viewInfo, FeatureViewID.CAPEOPENWIZARD, null);
      break;
    default:
      super.initializeView(contextInfo, viewInfo); } 
  }
}
