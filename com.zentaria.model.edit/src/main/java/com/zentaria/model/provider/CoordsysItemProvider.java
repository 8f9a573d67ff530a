/*
 * Adapts a coordinate-system model object to the editing GUI's tree, property sheet, icons, views
 * and reports. Its icon and its view's feature groups both come from the GUI operation that
 * GuiOperationManager registers for the object's operation ID under OperationType.COORDSYS. Model
 * notifications go through notifyChanged, which refreshes only the label for one feature and
 * passes the rest to PropFeatureItemProvider. Inside a model, the tree parent is the
 * sub-definition node made by SubModelFactory instead of the inherited parent.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CoordsysCopyPasteDnDInfo;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiCoordsysOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.Coordsys} object.
 */
public class CoordsysItemProvider
  extends PropFeatureItemProvider
  implements IEditingDomainItemProvider,
  IItemLabelProvider,
  IItemPropertySource,
  IStructuredItemContentProvider,
  ITreeItemContentProvider
 { 
  /**
   * This constructs an instance from a factory.
   */
  public CoordsysItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }
  
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The descriptor list is built only on the first call and then reused, so the object passed on
    // later calls is not consulted again; the superclass fills in the inherited descriptors first,
    // and the Geom and Dimension entries are appended after them.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);
                
      addGeomPropertyDescriptor(object);
      addDimensionPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Geom feature.
   */
  protected void addGeomPropertyDescriptor(Object object) {
    // The Geom descriptor is settable, single-line and sorts its choices, and it has no static
    // image, category or filter flags.
    itemPropertyDescriptors.add(createItemPropertyDescriptor(
          ((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
          getResourceLocator(),
          getString("_UI_Coordsys_geom_feature"),
          getString("_UI_PropertyDescriptor_description", "_UI_Coordsys_geom_feature", "_UI_Coordsys_type"),
          ModelPackage.Literals.COORDSYS__GEOM,
          true,
          false, 
          true,
          null,
          null,
          null));
  }
  /**
   * This adds a property descriptor for the Dimension feature.
   */
  protected void addDimensionPropertyDescriptor(Object object) {
    // The Dimension descriptor is settable and single-line, does not sort its choices, and shows
    // the standard integral-value image.
    itemPropertyDescriptors.add(createItemPropertyDescriptor(
          ((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
          getResourceLocator(),
          getString("_UI_Coordsys_dimension_feature"),
          getString("_UI_PropertyDescriptor_description", "_UI_Coordsys_dimension_feature", "_UI_Coordsys_type"),
          ModelPackage.Literals.COORDSYS__DIMENSION,
          true,
          false, 
          false,
          ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
          null,
          null));
  }
  
  @Override
  public Object getImage(Object object) {
    return super.getImage(object);
  }
  
  /**
   * This returns the icon of the coordinate system's operation.
   */
  @Override
  public Object getImage(Object object, boolean isSelect) {
    PropFeature feature = (PropFeature)object;    
    String operationID  = feature.getOperationID();
    // The operation ID picks the registered coordinate-system GUI operation, and that operation
    // supplies the icon's resource name.
    IGuiCoordsysOperation guiOperation = (IGuiCoordsysOperation)GuiOperationManager.createFeatureData(OperationType.COORDSYS, operationID);
    String icon = guiOperation.getIcon();
    
    // The icon is decorated twice: IconDecorator.decorateOverride first works from the Coordsys
    // itself, and decorateImage then adds this provider's decoration for the selection state.
    return decorateImage(object,IconDecorator.decorateOverride(getResourceLocator(), icon, (Coordsys)object, isSelect),isSelect);
  }
  
  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object) {
    return super.getText(object);
  }
  
  @Override
  public boolean doNotCasheView(ContextInfo contextInfo) {
    // Returns true for every context, whatever the coordinate system is.
    return true;  
  }
  
  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer
   * notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification) {
    // Cached children are brought up to date before any viewer notification goes out, so viewers
    // that refresh see the current children.
    updateChildren(notification);
    
    
    // Feature ID 29 refreshes only the notifier's label, with no content refresh. Every other
    // feature ID is left to the superclass.
    switch (notification.getFeatureID(Coordsys.class)) {
      case 29:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
      default:
        super.notifyChanged(notification);
        return;
    }
  }
  
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);    
  }
  
  @Override
  public Object getParent(Object object) {
    Coordsys coordsys = (Coordsys)object;
    // A coordinate system that is not in a model falls back to the inherited parent.
    if(!coordsys.isInModel()) {
      return super.getParent(object);
    }
    Model model = coordsys.getModel();
    // In a model, the parent is a new sub-definition item provider for the model node named by the
    // coordinate system's model(), so the tree places it under that node.
    return SubModelFactory.instance().createSubDefinitionItemProvider(adapterFactory, model.modelNode(coordsys.model()));
  }  
  
  /**
   * Return appropriate GuiInfo properties for a view call related to a Coordsys.
   * <br><br>
   * The returned properties open the geometry view showing the geometry of the Coordsys.
   * The sequenceInfo parameter is ignored.
   * 
   * @param feature           Coordsys to be viewed
   * @param sequenceInfo      Sequence associated with the view   
   * @return                  GuiInfo properties appropriate to Coordsys
   */

  @Override
  public GuiInfo getGuiInfo(Object feature, GeomSequence sequenceInfo) {
    GuiInfo guiInfo = new GuiInfo();
    guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
    guiInfo.setGeometry(((Coordsys)feature).getGeom());  
    return guiInfo;
  }
  
  @Override
  public String getViewTag(ContextInfo contextInfo) {
    Coordsys coordsys = (Coordsys)contextInfo.getContext();
    // Tag and spatial dimension are joined with no separator: a tag sys1 on a geometry whose
    // getSdim gives 2 yields coordsys__sys12.
    return "coordsys__" + coordsys.tag()+coordsys.getGeom().getSdim();  
  }
  
  @Override
  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {         
    Coordsys coordsys = (Coordsys)contextInfo.getContext();
    String operationID  = coordsys.getOperationID();
    // The feature groups come from the same operation lookup that getImage uses, so the view's
    // groups match the coordinate system's operation.
    IGuiCoordsysOperation guiOperations  = (IGuiCoordsysOperation)GuiOperationManager.createFeatureData(OperationType.COORDSYS,operationID);
    FeatureGroup[] featureGroups = guiOperations.getFeatureGroups(coordsys);    

    // The view is keyed by the same tag that getViewTag returns, under the PROPFEATURE view ID
    // with the Property_Settings heading.
    return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE,
                                               getViewTag(contextInfo),
                                               "Property_Settings", featureGroups);
  }
  
  @Override
  public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String workspaceID) {
    // No entries are added, so the context menu is just what the caller passed in.
    return menuManager;
  }
  @Override
  public int getDocHeadingLevel(Object object) {
    return 4;      
  }
  

  @Override
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
    // A new copy/paste and drag-and-drop info object is made on each call, bound to this
    // provider's adapter factory.
    return new CoordsysCopyPasteDnDInfo(adapterFactory);
  }
  
  @Override
  public ReportOperationID getReportContentsID(Object object){
    return ReportOperationID.COORDSYSTEM;
  }
}
