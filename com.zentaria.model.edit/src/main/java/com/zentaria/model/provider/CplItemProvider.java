/*
 * Adapts a coupling-operator model object to the editing GUI's tree, property sheet, icons, views,
 * context menu and reports. The icon and view tag are built from the lowercased or raw operation
 * ID plus the spatial dimensions of the geometries its selections refer to. Tree children are not
 * taken from this provider but from the adapter of the CplList that feature() returns. A Cpl
 * nested in another Cpl's list has that outer Cpl as its tree parent, and otherwise a model's
 * sub-definition node. The view is built and initialized under the COUPLINGOPERATOR view ID, using
 * a property set made from the operation's prop set.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.CplCopyPasteDnDInfo;
import com.zentaria.model.edit.properties.FeaturePropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.Cpl} object.
 */
public class CplItemProvider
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
  public CplItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }
  
  
  @Override
  public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String workspaceID) {
    Cpl cpl = (Cpl)contextInfo.getContext();
    // The operation's allowed sub-operations decide what the Tree submenu offers. A null or empty
    // array leaves the menu exactly as it was passed in, and no Tree submenu is added.
    String[] allowedTreeFeatures = cpl.getOperation().getAllowedSubOperations();
    if(allowedTreeFeatures == null || allowedTreeFeatures.length == 0){
      return menuManager;
    }  
    String MENU_TREE = "tree";
    menuManager.addMenu(MENU_TREE, "Tree", null);
    for(String treeFeatureTag : allowedTreeFeatures){
      // Each allowed tag becomes one action ID under the Tree submenu: a tag foo gives cpl_foo. A
      // duplicate tag adds the same ID twice.
      String contributionID = "cpl_" + treeFeatureTag;
      
      menuManager.addAction(contributionID, MENU_TREE);  
    }
    return menuManager;
  }
  
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // Descriptors are built once and cached, with the inherited entries first and the Type
    // descriptor appended last.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object); 
      addTypePropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }
  
  /**
   * This adds a property descriptor for the Type feature.
   */
  protected void addTypePropertyDescriptor(Object object) {
    // The Type descriptor is settable and single-line, does not sort its choices, and shows the
    // generic value image.
    itemPropertyDescriptors.add(createItemPropertyDescriptor(
          ((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
          getResourceLocator(),
          getString("_UI_Cpl_type_feature"),
          getString("_UI_PropertyDescriptor_description", "_UI_Cpl_type_feature", "_UI_Cpl_type"),
          ModelPackage.Literals.CPL__TYPE,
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
  public Object getImage(Object object, boolean isSelect) {
    Cpl couplings = (Cpl)object;
    // Lowercasing with Locale.ENGLISH makes the comparisons below ignore case without depending on
    // the default locale.
    String operationID  = couplings.getOperationID().toLowerCase(Locale.ENGLISH);   
    String imageName = "couplings.png";
    // Only the ten listed operation IDs get their own icon; any other ID keeps couplings.png.
    if(operationID.equals("generalextrusion")
       ||
       operationID.equals("linearextrusion")
       ||
       operationID.equals("boundarysimilarity")
       ||
       operationID.equals("identitymapping")
       ||   
       operationID.equals("integration")
       || 
       operationID.equals("average")
       || 
       operationID.equals("minimum")
       || 
       operationID.equals("maximum")
       || 
       operationID.equals("generalprojection")
       || 
       operationID.equals("linearprojection")
    ) {
      // An operation ID of LinearExtrusion, for example, lowercases to linearextrusion and loads
      // cpl_linearextrusion.png.
      imageName = "cpl_" + operationID + ".png";
    }
    return decorateImage(object,getResourceLocator().getImage(imageName),isSelect);
  }
  
  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object) {
    return super.getText(object);
  }
  
  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer
   * notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification) {
    // Cached children are updated before any viewer is told about the change.
    updateChildren(notification); 
    
    switch (notification.getFeatureID(Cpl.class)) {
      // Feature ID 28 triggers only a label update on the notifier, with no content refresh; every
      // other feature ID goes to the superclass.
      case 28:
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
  public String getViewTag(ContextInfo contextInfo) {
    
    Cpl couplings = (Cpl)contextInfo.getContext();
    String sdim = "";
    
    // A single selection takes precedence, and named selections are used only when there is none.
    // Each geometry's spatial dimension is appended as text with no separator.
    if(couplings.hasSelection()) {
      String geomTag = couplings.getSelection().geom();
      sdim += couplings.getModel().geom(geomTag).getSdim();
    }
    else if(couplings.getSelPropNames().length > 0) {
      for(String selName : couplings.getSelPropNames()) {
        String geomTag = couplings.selection(selName).geom();
        sdim += couplings.getModel().geom(geomTag).getSdim();
      }
    }      
          
    // The operation ID is used here as it is, without lowercasing. With no selections at all, sdim
    // stays empty and the tag ends in an underscore, as in cpl_Integration_.
    return "cpl_" + couplings.getOperationID() + "_" + sdim;
  }
  
  @Override
  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {  
    // Feature groups and view info both use the COUPLINGOPERATOR view ID, and the view is keyed by
    // the same tag that getViewTag returns.
    FeatureGroup[] featureGroups = ViewInfoProviderManager.getFeatureGroups(contextInfo, FeatureViewID.COUPLINGOPERATOR);
    return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.COUPLINGOPERATOR, getViewTag(contextInfo), "Property_Settings", featureGroups);
  }
  
  @Override
  public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    PropFeature propFeature = (PropFeature)contextInfo.getContext();    
    // The property set pairs the feature with its operation's prop set, and the shared view
    // manager fills the view from it under the same view ID.
    FeaturePropSet propSet = new FeaturePropSet(propFeature, propFeature.getOperation().getPropSet());
    ViewInfoProviderManager.initializeView(contextInfo, viewInfo, FeatureViewID.COUPLINGOPERATOR, propSet);
  }
  
  @Override
  public Collection<?> getChildren(Object object) {
    // The children are whatever the adapter for the Cpl's own CplList reports, so nested couplings
    // show under this node.
    CplList featureList = ((Cpl)object).feature();
    ITreeItemContentProvider adapter = 
      (ITreeItemContentProvider)adapterFactory.adapt(featureList,ITreeItemContentProvider.class);
    return adapter.getChildren(featureList);
  }
  
  @Override
  public Object getParent(Object object) {
    Cpl cpl = (Cpl)object;
    if(!cpl.isInModel()) {
      return super.getParent(object);
    }
    // A Cpl whose container's container is another Cpl sits in that Cpl's list, so the outer Cpl
    // becomes its parent directly.
    if(cpl.eContainer().eContainer() instanceof Cpl) {
      return cpl.eContainer().eContainer();
    }
    Model model = cpl.getModel();
    // Otherwise the parent is a sub-definition item provider for the model node named by model().
    return SubModelFactory.instance().createSubDefinitionItemProvider(adapterFactory, model.modelNode(cpl.model()));
  }
  
  /**
   * Return appropriate GuiInfo properties for a view call related to a Coupling feature.
   * <br><br>
   * The returned properties open the geometry view and, if the feature has a selection, show the geometry
   * of that selection. The sequenceInfo parameter is ignored.
   * 
   * @param feature           Coupling feature to be viewed
   * @param sequenceInfo      Sequence associated with the view   
   * @return                  GuiInfo properties appropriate to a Coupling feature
   */
  @Override
  public GuiInfo getGuiInfo(Object feature, GeomSequence sequenceInfo) {     
    GuiInfo guiInfo = new GuiInfo();
//--Default settings
    guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
    
    PropFeature connect = (PropFeature)feature;
    // The geometry is set only when there is a selection whose geom tag is not null; otherwise the
    // GEOM view opens with no geometry.
    if(connect.hasSelection()){
      String geomTag = connect.selection().geom();
      if(geomTag != null){
        guiInfo.setGeometry(connect.getModel().geom(geomTag));
      }
    }
    return guiInfo;
  }
  @Override
  public int getDocHeadingLevel(Object object) {
    return 4;      
  }
  
  @Override
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
    // A new copy/paste and drag-and-drop info object is made on each call, bound to this
    // provider's adapter factory.
    return new CplCopyPasteDnDInfo(adapterFactory);
  }
  
  @Override
  public ReportOperationID getReportContentsID(Object object){
    return ReportOperationID.CPL;
  }
}
