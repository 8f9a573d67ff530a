/*
 * Supplies the EMF tree, label, property and view behaviour for a CAPE-OPEN feature node. Most
 * answers depend on the feature's operation ID, which is passed with OperationType.CAPEOPEN to
 * GuiOperationManager.createFeatureData. The returned IGuiFunctionOperation then supplies the
 * icon, the property-view feature groups, the context menu and the toolbar. In the tree a feature
 * in the model hangs under its owner rather than under its feature list, and its own children come
 * from its PropFeatureList's provider. CAPEOPEN_WIZARD contexts switch the view, view tag and view
 * initialisation to the wizard variant.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CapeOpenCopyPasteDnDInfo;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiFunctionOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.CapeOpenFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class CapeOpenFeatureItemProvider extends FunctionFeatureItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public CapeOpenFeatureItemProvider(AdapterFactory factory)
  {
    super(factory);
  }

  /**
   * The descriptor list is built once, by the superclass on the first call, and that cached list
   * is returned afterwards; no descriptors are added at this level.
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

  /**
   * The icon key comes from the GUI operation registered for the feature's operation ID, so
   * features of different operations can show different icons; the decorated flag is passed
   * straight to decorateImage.
   */
  public Object getImage(Object object, boolean decorated) {
    CapeOpenFeature feature = (CapeOpenFeature)object;
    String icon = ((IGuiFunctionOperation)GuiOperationManager.createFeatureData(OperationType.CAPEOPEN, feature.getOperationID())).getIcon();
    return decorateImage(object, getResourceLocator().getImage(icon), decorated);
  }

  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * Children are updated before the superclass handles the notification, so any viewer refresh it
   * triggers already sees the new child state.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    super.notifyChanged(notification);
  }

  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  /**
   * A feature in the model sits in a feature list, which sits in its owner; returning the
   * container's container skips the list level, which matches getChildren in CapeOpenItemProvider
   * showing the list's children directly. A feature not in the model falls back to the superclass
   * parent.
   */
  public Object getParent(Object object)
  {
    CapeOpenFeature feature = (CapeOpenFeature)object;
    if (!feature.isInModel()) {
      return super.getParent(object);
    }
    return feature.eContainer().eContainer();
  }

  /**
   * Runs while holding the feature's monitor; other code locking the same feature is held off
   * until the children are read.
   */
  public Collection<?> getChildren(Object object)
  {
    CapeOpenFeature feature = (CapeOpenFeature)object;
    synchronized (feature) {
      // An operation that allows no sub-operations gets a new empty list, whatever its
      // PropFeatureList holds.
      if (feature.getOperation().getAllowedSubOperations().length == 0)
        return new ArrayList<>();
      PropFeatureList featureList = feature.getFeature();
      // Otherwise the children of the feature's PropFeatureList are shown directly under the
      // feature, by asking that list's own tree provider.
      return ((ITreeItemContentProvider)this.adapterFactory.adapt(featureList, ITreeItemContentProvider.class)).getChildren(featureList);
    }
  }

  /**
   * The wizard context uses the wizard view under the "Feature_Settings" key with no feature
   * groups; any other context must carry a CapeOpenFeature, whose operation supplies the groups
   * for the property view.
   */
  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo)
  {
    switch (contextInfo.getType()) {
    case CAPEOPEN_WIZARD:
      return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.CAPEOPENWIZARD, getViewTag(contextInfo), "Feature_Settings", null);
    default:
      CapeOpenFeature feature = (CapeOpenFeature)contextInfo.getContext();
      String operationId = feature.getOperationID();
      FeatureGroup[] featureGroups = ((IGuiFunctionOperation)GuiOperationManager.createFeatureData(OperationType.CAPEOPEN, operationId)).getFeatureGroups(feature);
      return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo), "Property_Settings", featureGroups);
    }
  }

  public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String menuId)
  {
    // True when the context carries no model context; the operation's menu builder receives this
    // flag.
    boolean noModelContext = contextInfo.getModelContext() == null;

    CapeOpenFeature feature = (CapeOpenFeature)contextInfo.getContext();
    String operationId = feature.getOperationID();
    return ((IGuiFunctionOperation)GuiOperationManager.createFeatureData(OperationType.CAPEOPEN, operationId)).createContextMenu(feature.getModel().capeopen().feature(), feature, menuManager, menuId, noModelContext);
  }

  public boolean addDeleteMenuItem(Object object)
  {
    return super.addDeleteMenuItem(object);
  }

  /**
   * The context is cast to PropFeature rather than CapeOpenFeature, and only its operation ID is
   * used to find the toolbar builder.
   */
  public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo)
  {
    PropFeature propFeature = (PropFeature)contextInfo.getContext();
    String operationId = propFeature.getOperationID();
    return ((IGuiFunctionOperation)GuiOperationManager.createFeatureData(OperationType.CAPEOPEN, operationId)).createContextToolBar(propFeature);
  }

  /**
   * The wizard tag is the same one CapeOpenItemProvider returns; otherwise the tag is built from
   * the operation ID, so an ID of "abc" gives "capeopen_abc".
   */
  public String getViewTag(ContextInfo contextInfo)
  {
    switch (contextInfo.getType()) {
    case CAPEOPEN_WIZARD:
      return "compound_constant_wizard";
    default:
      CapeOpenFeature feature = (CapeOpenFeature)contextInfo.getContext();
      String operationId = feature.getOperationID();
      return "capeopen_" + operationId;
    }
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

  /**
   * A new info object bound to this provider's adapter factory is made on every call; the object
   * argument is not used.
   */
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object)
  {
    return new CapeOpenCopyPasteDnDInfo(this.adapterFactory);
  }
}
