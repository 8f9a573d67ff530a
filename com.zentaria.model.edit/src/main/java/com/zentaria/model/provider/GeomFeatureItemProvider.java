/*
 * Supplies the editing-framework item provider for geometry features. Most of its behaviour is
 * delegated to the GUI operation that GuiOperationManager returns for the feature's operation ID;
 * that operation supplies icons, feature groups, context menus and toolbars. Features whose
 * sequence is deformed are treated specially throughout: their tree children are meshes, their
 * parent is a sub-mesh list, and they get no delete item or activation action. Property
 * descriptors and child features are built lazily on top of the superclass lists. The view tag
 * computed by getViewTag also keys the view info returned by getFeatureViewInfo.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.GeomFeatureCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiGeomOperation;
import com.zentaria.model.edit.properties.FeaturePropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomProblemFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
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

public class GeomFeatureItemProvider
  extends GeomMeshFeatureItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public GeomFeatureItemProvider(AdapterFactory adapterFactory) {
	  super(adapterFactory);
	  }



  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
	  // The superclass call must come first because it creates the list. The six descriptors are
	  // then appended in a fixed order that sets their order in the property sheet. After the
	  // first call, the cached list is returned unchanged.
	  if (this.itemPropertyDescriptors == null) {
			  super.getPropertyDescriptors(object);
			  addAssocConfigPropertyDescriptor(object);
			  addBuildingPropertyDescriptor(object);
			  addCacheTagPropertyDescriptor(object);
			  addExtraAssocIDsPropertyDescriptor(object);
			  addIdPropertyDescriptor(object);
			  addSequencePropertyDescriptor(object);
			  }
	  return this.itemPropertyDescriptors;
  }



  protected void addSequencePropertyDescriptor(Object object)
  {
	  // Unlike the other descriptors here, this one sorts its choices and passes no icon.
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomFeature_sequence_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_sequence_feature", "_UI_GeomFeature_type"),

	  ModelPackage.Literals.GEOM_FEATURE__SEQUENCE, true, false, true, null, null, null));
  }



  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
  {
	  // The object-selection feature is appended once to the list that the superclass creates on
	  // the first call.
	  if (this.childrenFeatures == null) {
			  super.getChildrenFeatures(object);
			  this.childrenFeatures.add(ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION);
			  }
	  return this.childrenFeatures;
  }


  protected EStructuralFeature getChildFeature(Object object, Object child)
  {
	  return super.getChildFeature(object, child);
	  }


  protected void addAssocConfigPropertyDescriptor(Object object)
  {
	  // The flags mark the property as settable and single-line, with unsorted choices, the
	  // generic value icon and no category or filter.
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomFeature_assocConfig_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_assocConfig_feature", "_UI_GeomFeature_type"),

	  ModelPackage.Literals.GEOM_FEATURE__ASSOC_CONFIG, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }


  protected void addBuildingPropertyDescriptor(Object object)
  {
	  // Uses the boolean value icon; all other flags match the other descriptors.
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomFeature_building_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_building_feature", "_UI_GeomFeature_type"),

	  ModelPackage.Literals.GEOM_FEATURE__BUILDING, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
}
  

  protected void addIdPropertyDescriptor(Object object)
  {
	  // Uses the integral value icon.
	  this.itemPropertyDescriptors
	  	.add(createItemPropertyDescriptor(
	      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	      getResourceLocator(),
	      getString("_UI_GeomFeature_id_feature"),
	      getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_id_feature", "_UI_GeomFeature_type"),

	      ModelPackage.Literals.GEOM_FEATURE__ID, true, false, false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
}
  

  protected void addCacheTagPropertyDescriptor(Object object)
  {
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomFeature_cacheTag_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_cacheTag_feature", "_UI_GeomFeature_type"),

	  ModelPackage.Literals.GEOM_FEATURE__CACHE_TAG, true, false, false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
}
  

  protected void addExtraAssocIDsPropertyDescriptor(Object object)
  {
	  this.itemPropertyDescriptors
	  .add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      getResourceLocator(),
      getString("_UI_GeomFeature_extraAssocIDs_feature"),
      getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_extraAssocIDs_feature", "_UI_GeomFeature_type"),

      ModelPackage.Literals.GEOM_FEATURE__EXTRA_ASSOC_IDS, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }
  

  public Object getImage(Object object)
  {
	  return super.getImage(object);
	  }

  public Object getImage(Object object, boolean decorated)
  {
    // The icon path comes from the GUI operation registered for this feature's operation ID. It is
    // either decorated for the model state or loaded as a plain image.
    GeomFeature geomFeature = (GeomFeature)object;
    GeomSequence geomSequence = geomFeature.getSequence();
    String icon =  ((IGuiGeomOperation)GuiOperationManager
    	.createFeatureData(
        OperationType.GEOMETRY, geomFeature.getOperationID()))
    		.getIcon();
    // The tag handed to the decorator defaults to the sequence's current feature. When the
    // sequence is in the model and not in draw mode, the sequence's last feature is used instead.
    String current = geomSequence.current();
    if ((geomSequence.isInModel()) && (!geomSequence.isInDrawMode()))
    {
      current = geomSequence.getLastFeature().tag();
    }
    // Only features that are in the model get the mesh-state decoration; others show the bare
    // operation icon.
    if (geomFeature.isInModel()) {
      return decorateImage(geomFeature, 
    		  IconDecorator.decorateGeomMeshIcon(
    				  getResourceLocator(), icon, geomFeature, current, decorated), 
    		  decorated);
    }
    return decorateImage(
    		geomFeature,
    		getResourceLocator().getImage(icon),
    		decorated);
  }


  public String getText(Object object)
  {
	  return super.getText(object);
	  }



  public void notifyChanged(Notification notification)
  {
	  updateChildren(notification);
	  switch (notification.getFeatureID(GeomFeature.class)) {
	  	case 31:
	  	case 32:
	  	case 33:
	  	case 34:
	  	case 35:
	  	case 36:
	  	case 37:
	  	case 38:

		  fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), 
    		  false, true));
	  	break;
	  	case 40:
    	fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), 
    		  true, false));
    	
    	break;
	  	default:
	  	super.notifyChanged(notification); 
	  	}
	  }


  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
	  super.collectNewChildDescriptors(newChildDescriptors, object);

	  newChildDescriptors.add(createChildParameter(
    		  ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION,
    		  ModelFactory.eINSTANCE.createGeomObjectSelection()));
	  
	  newChildDescriptors.add(createChildParameter(
    		ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION,
    		ModelFactory.eINSTANCE.createGeomObjectGroupSelection()));
	  
	  newChildDescriptors.add(createChildParameter(
      		ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION,
      		ModelFactory.eINSTANCE.createHideDraw()));
}  


  public String getViewTag(ContextInfo contextInfo)
  {
    GeomFeature geomFeature = (GeomFeature)contextInfo.getContext();
    GeomSequence geomSequence = geomFeature.getSequence();
    String suffix = "";
    // The search walks every ancestor up to the root and stops at the first WorkPlaneFeature. A
    // feature nested anywhere under a work plane therefore gets the _wp suffix.
    for (EObject ancestor = geomFeature.eContainer(); ancestor != null; ancestor = ancestor.eContainer()) {
      if ((ancestor instanceof WorkPlaneFeature)) {
        suffix = "_wp";
        break;
      }
    }
    String tag = "geom_" + geomFeature.getOperationID();
    // Only BezierPolygon tags carry the axisymmetric marker. For example, a BezierPolygon with
    // sdim 2 in an axisymmetric sequence inside a work plane gives geom_BezierPolygon_2axi_wp,
    // while a Block with sdim 3 outside one gives geom_Block_3.
    if (geomFeature.getOperationID().equals("BezierPolygon"))
      tag = tag + "_" + geomSequence.getSdim() + (geomSequence.isAxisymmetric() ? "axi" : "") + suffix;
    else
      tag = tag + "_" + geomSequence.getSdim() + suffix;
    return tag;
  }

  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo)
  {
    GeomFeature geomFeature = (GeomFeature)contextInfo.getContext();
    GeomSequence geomSequence = geomFeature.getSequence();
    // The feature groups come from the operation's GUI handler, which receives both the sequence
    // and the feature. The view info is then looked up under the GEOMFEATURE ID, the tag from
    // getViewTag and the Property_Settings name.
    FeatureGroup[] featureGroups = ((IGuiGeomOperation)GuiOperationManager.createFeatureData(
      OperationType.GEOMETRY, geomFeature.getOperationID())).getFeatureGroups(geomSequence, geomFeature);
    
    return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.GEOMFEATURE, 
      getViewTag(contextInfo), "Property_Settings", featureGroups);
  }

  public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo)
  {
    // The context is cast to PropFeature here rather than GeomFeature. The view is initialised
    // from a FeaturePropSet that wraps the feature together with its operation's property set.
    PropFeature propFeature = (PropFeature)contextInfo.getContext();
    ViewInfoProviderManager.initializeView(contextInfo, viewInfo, FeatureViewID.GEOMFEATURE, 
      new FeaturePropSet(propFeature, propFeature.getOperation().getPropSet()));
  }


  public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String parent)
  {
	  GeomFeature geomFeature = (GeomFeature)contextInfo.getContext();
	  GeomSequence geomSequence = geomFeature.getSequence();
	  String str = geomFeature.getOperationID();
    
	  IGuiGeomOperation guiOperation = 
	  (IGuiGeomOperation)GuiOperationManager.createFeatureData(
      OperationType.GEOMETRY, str);
	  // The returned menu is built entirely by the operation's GUI handler from the sequence and
	  // feature; the menuManager and parent arguments are not passed on.
	  return guiOperation.createContextMenu(geomSequence, geomFeature);
  }
  
  public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo)
  {
	  GeomFeature geomFeature = (GeomFeature)contextInfo.getContext();
	  GeomSequence geomSequence = geomFeature.getSequence();
	  String str = geomFeature.getOperationID();
	  IGuiGeomOperation guiOperation = 
			  (IGuiGeomOperation)GuiOperationManager.createFeatureData(
			      OperationType.GEOMETRY, str);
	  return guiOperation.createContextToolBar(geomSequence, geomFeature, contextInfo);
  }



  public Collection<?> getChildren(Object object)
  {
	  GeomFeature geomFeature = (GeomFeature)object;
	  // The type checks, mesh listing and sub-operation test run while holding the feature's
	  // monitor. Reading the feature list and delegating to its provider happen after the lock is
	  // released.
	  synchronized (geomFeature) {
		  if ((geomFeature instanceof WorkPlaneFeature))
		  	return super.getChildren(object);
		  // For a deformed sequence, the children are the model's meshes, looked up one by one
		  // from the tags that the sequence lists. The result is an empty list when no tags are
		  // listed.
		  if (geomFeature.getSequence().isDeformed())
		  {
			  String[] meshTags = geomFeature.getSequence().meshes();
        
			  ArrayList children = new ArrayList();
			  for (String str : meshTags){
				  children.add(geomFeature.getModel().mesh(str));
				  }
        return children;
		  }
		  
		  // An operation that allows no sub-operations shows no children, even if its feature list
		  // is not empty.
		  if (geomFeature.getOperation().getAllowedSubOperations().length == 0) {
			  return new ArrayList();
  		  }
	  }

	  PropFeatureList featureList = geomFeature.getFeature();

	  // A list whose single entry is a GeomProblemFeature is collapsed one level, so the problem
	  // feature's own children are shown directly. This is skipped when the list already sits
	  // inside a GeomProblemFeature, which stops the collapse from being applied twice.
	  if ((featureList.size() == 1) && 
		 ((PropFeature)featureList.getFeatures().get(0) instanceof GeomProblemFeature) && 
		 (!(featureList.eContainer() instanceof GeomProblemFeature))) {
		  featureList = ((PropFeature)featureList.getFeatures().get(0)).getFeature();
	  }
	  
  	  // The actual child computation is left to whichever tree content provider the adapter
  	  // factory supplies for the feature list.
  	  return ((ITreeItemContentProvider)this.adapterFactory
  			  .adapt(featureList, ITreeItemContentProvider.class))
  			  .getChildren(featureList);
  	  }

  
  public GuiInfo getGuiInfo(Object object, GeomSequence sequence) {
	  GuiInfo guiInfo;
	  // A deformed sequence gets a fresh GuiInfo bound to the sequence with the GEOM view type and
	  // the finalized-geometry measure toolbar. Other features take the superclass info and use
	  // the object measure toolbar.
	  if (((GeomFeature)object).getSequence().isDeformed()) {
	      guiInfo = new GuiInfo();
	      guiInfo.setGeometry(((GeomFeature)object).getSequence());
	      guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
	      guiInfo.setMainToolBarNames(new String[] { "geomfinmeasuretools" });
	    } else {
	      guiInfo = super.getGuiInfo(object, sequence);
	      guiInfo.setMainToolBarNames(new String[] { "geomobjmeasuretools" });
	    }
	  GeomFeature geomFeature = (GeomFeature)object;
	  // Only Extrude and Revolve get a render work plane. Their workplane string must be "none" or
	  // the tag of a WorkPlaneFeature in the same sequence; otherwise the cast fails.
	  if ((geomFeature.getOperationID().equals("Extrude")) || (geomFeature.getOperationID().equals("Revolve"))) {
		  GeomSequence geomSequence = geomFeature.getSequence();
		  String str = geomFeature.getString("workplane");
		  if (!str.equals("none")) {
			  WorkPlaneFeature workPlaneFeature = (WorkPlaneFeature)geomSequence.feature(str);
			  guiInfo.setWorkPlaneFeature(workPlaneFeature.getRenderWorkPlane(geomFeature));
			  }
		  }
	  return guiInfo;
}
  
  public boolean addLicenseInfoToPropertiesView() {
	  return true;
}
  
  /**
   * Documentation headings for geometry features are always placed at level 4.
   */
  public int getDocHeadingLevel(Object object) {
	  return 4;
}
  
  public boolean addDeleteMenuItem(Object object) {
	  // Features of a deformed sequence never get a delete menu item; every other object follows
	  // the superclass rule.
	  if ((object != null) &&
      ((object instanceof GeomFeature)) && 
      (((GeomFeature)object).getSequence().isDeformed())) {
      return false;
    }
    return super.addDeleteMenuItem(object);
}

  
  @Override
  protected String getActivationAction(Object object)
  {
    // Returning null gives features of a deformed sequence no activation action.
    if ((object != null) &&
      ((object instanceof GeomFeature)) && 
      (((GeomFeature)object).getSequence().isDeformed())) {
      return null;
    }
    return super.getActivationAction(object);
  }


  public Object getParent(Object object)
  {
    if ((object != null) && 
      ((object instanceof GeomFeature)))
    {
      GeomFeature geomFeature = (GeomFeature)object;
      // A deformed feature is shown under the sub-mesh list of its model node. If the node or its
      // model is missing, the normal parent from the superclass is used instead.
      if (geomFeature.getSequence().isDeformed()) {
        ModelNode modelNode = geomFeature.getModel().modelNode(geomFeature.model());
        if ((modelNode != null) && (modelNode.getModel() != null)) {
          return SubModelFactory.instance()
              .createSubMeshListItemProvider(this.adapterFactory, modelNode);
        }
      }
      return super.getParent(object);
    }

    return super.getParent(object);
  }


  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
    // A new info object bound to this provider's adapter factory is created on every call.
    return new GeomFeatureCopyPasteDnDInfo(this.adapterFactory);
  }

}
