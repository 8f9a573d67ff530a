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
  public GeomFeatureItemProvider(AdapterFactory paramAdapterFactory) {
	  super(paramAdapterFactory);
	  }



  /**
   * Descriptors are built once and cached, and the order of the calls below is the display order
   * after the inherited ones.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object paramObject)
  {
	  if (this.itemPropertyDescriptors == null) {
			  super.getPropertyDescriptors(paramObject);
			  addAssocConfigPropertyDescriptor(paramObject);
			  addBuildingPropertyDescriptor(paramObject);
			  addCacheTagPropertyDescriptor(paramObject);
			  addExtraAssocIDsPropertyDescriptor(paramObject);
			  addIdPropertyDescriptor(paramObject);
			  addSequencePropertyDescriptor(paramObject);
			  }
	  return this.itemPropertyDescriptors;
  }



  /**
   * The sequence property is settable and single-line, with sorted choices and no static image.
   */
  protected void addSequencePropertyDescriptor(Object paramObject)
  {
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomFeature_sequence_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_sequence_feature", "_UI_GeomFeature_type"),

	  ModelPackage.Literals.GEOM_FEATURE__SEQUENCE, true, false, true, null, null, null));
  }



  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object paramObject)
  {
	  if (this.childrenFeatures == null) {
			  super.getChildrenFeatures(paramObject);
			  // Object selection is shown as a tree child and not as a property.
			  this.childrenFeatures.add(ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION);
			  }
	  return this.childrenFeatures;
  }


  protected EStructuralFeature getChildFeature(Object paramObject1, Object paramObject2)
  {
	  return super.getChildFeature(paramObject1, paramObject2);
	  }


  protected void addAssocConfigPropertyDescriptor(Object paramObject)
  {
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomFeature_assocConfig_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_assocConfig_feature", "_UI_GeomFeature_type"),

	  ModelPackage.Literals.GEOM_FEATURE__ASSOC_CONFIG, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }


  protected void addBuildingPropertyDescriptor(Object paramObject)
  {
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomFeature_building_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_building_feature", "_UI_GeomFeature_type"),

	  ModelPackage.Literals.GEOM_FEATURE__BUILDING, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
}
  

  protected void addIdPropertyDescriptor(Object paramObject)
  {
	  this.itemPropertyDescriptors
	  	.add(createItemPropertyDescriptor(
	      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	      getResourceLocator(),
	      getString("_UI_GeomFeature_id_feature"),
	      getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_id_feature", "_UI_GeomFeature_type"),

	      ModelPackage.Literals.GEOM_FEATURE__ID, true, false, false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
}
  

  protected void addCacheTagPropertyDescriptor(Object paramObject)
  {
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomFeature_cacheTag_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_cacheTag_feature", "_UI_GeomFeature_type"),

	  ModelPackage.Literals.GEOM_FEATURE__CACHE_TAG, true, false, false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
}
  

  protected void addExtraAssocIDsPropertyDescriptor(Object paramObject)
  {
	  this.itemPropertyDescriptors
	  .add(createItemPropertyDescriptor(
      ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
      getResourceLocator(),
      getString("_UI_GeomFeature_extraAssocIDs_feature"),
      getString("_UI_PropertyDescriptor_description", "_UI_GeomFeature_extraAssocIDs_feature", "_UI_GeomFeature_type"),

      ModelPackage.Literals.GEOM_FEATURE__EXTRA_ASSOC_IDS, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }
  

  public Object getImage(Object paramObject)
  {
	  return super.getImage(paramObject);
	  }

  /**
   * The marker tag is normally the sequence's current feature. A sequence that is in the model and
   * not in draw mode uses its last feature instead. Only features in the model get the decorated
   * icon. A non-GeomFeature argument fails the cast.
   */
  public Object getImage(Object paramObject, boolean paramBoolean)
  {
    GeomFeature geomFeature = (GeomFeature)paramObject;
    GeomSequence geomSequence = geomFeature.getSequence();
    String str1 =  ((IGuiGeomOperation)GuiOperationManager
    	.createFeatureData(
        OperationType.GEOMETRY, geomFeature.getOperationID()))
    		.getIcon();
    String str2 = geomSequence.current();
    if ((geomSequence.isInModel()) && (!geomSequence.isInDrawMode()))
    {
      str2 = geomSequence.getLastFeature().tag();
    }
    if (geomFeature.isInModel()) {
      return decorateImage(geomFeature, 
    		  IconDecorator.decorateGeomMeshIcon(
    				  getResourceLocator(), str1, geomFeature, str2, paramBoolean), 
    		  paramBoolean);
    }
    return decorateImage(
    		geomFeature,
    		getResourceLocator().getImage(str1),
    		paramBoolean);
  }


  public String getText(Object paramObject)
  {
	  return super.getText(paramObject);
	  }



  public void notifyChanged(Notification paramNotification)
  {
	  updateChildren(paramNotification);
	  // Feature IDs are resolved against GeomFeature. IDs 31 to 38 only update labels, ID 40 only
	  // refreshes content, and anything else goes to the superclass.
	  switch (paramNotification.getFeatureID(GeomFeature.class)) {
	  	case 31:
	  	case 32:
	  	case 33:
	  	case 34:
	  	case 35:
	  	case 36:
	  	case 37:
	  	case 38:

		  fireNotifyChanged(new ViewerNotification(paramNotification, paramNotification.getNotifier(), 
    		  false, true));
	  	break;
	  	case 40:
    	fireNotifyChanged(new ViewerNotification(paramNotification, paramNotification.getNotifier(), 
    		  true, false));
    	
    	break;
	  	default:
	  	super.notifyChanged(paramNotification); 
	  	}
	  }


  /**
   * All three candidates share the obj selection feature and differ only in the created object
   * type.
   */
  protected void collectNewChildDescriptors(Collection<Object> paramCollection, Object paramObject)
  {
	  super.collectNewChildDescriptors(paramCollection, paramObject);

	  paramCollection.add(createChildParameter(
    		  ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION,
    		  ModelFactory.eINSTANCE.createGeomObjectSelection()));
	  
	  paramCollection.add(createChildParameter(
    		ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION,
    		ModelFactory.eINSTANCE.createGeomObjectGroupSelection()));
	  
	  paramCollection.add(createChildParameter(
      		ModelPackage.Literals.GEOM_FEATURE__OBJ_SELECTION,
      		ModelFactory.eINSTANCE.createHideDraw()));
}  


  /**
   * The tag is "geom_" plus the operation ID, then "_" and the space dimension. "_wp" is added
   * when any ancestor is a work plane. For example, Block in 3D inside a work plane gives
   * "geom_Block_3_wp". Only BezierPolygon gets "axi" inserted for axisymmetric sequences, e.g.
   * "geom_BezierPolygon_2axi".
   */
  public String getViewTag(ContextInfo paramContextInfo)
  {
    GeomFeature localGeomFeature = (GeomFeature)paramContextInfo.getContext();
    GeomSequence localGeomSequence = localGeomFeature.getSequence();
    String str1 = "";
    // The walk stops at the first WorkPlaneFeature ancestor, however deep it is.
    for (EObject localEObject = localGeomFeature.eContainer(); localEObject != null; localEObject = localEObject.eContainer()) {
      if ((localEObject instanceof WorkPlaneFeature)) {
        str1 = "_wp";
        break;
      }
    }
    String str2 = "geom_" + localGeomFeature.getOperationID();
    if (localGeomFeature.getOperationID().equals("BezierPolygon"))
      str2 = str2 + "_" + localGeomSequence.getSdim() + (localGeomSequence.isAxisymmetric() ? "axi" : "") + str1;
    else
      str2 = str2 + "_" + localGeomSequence.getSdim() + str1;
    return str2;
  }

  /**
   * Feature groups come from the GUI operation data registered for this operation ID. The view tag
   * from getViewTag selects the view variant.
   */
  public FeatureViewInfo getFeatureViewInfo(ContextInfo paramContextInfo)
  {
    GeomFeature localGeomFeature = (GeomFeature)paramContextInfo.getContext();
    GeomSequence localGeomSequence = localGeomFeature.getSequence();
    FeatureGroup[] arrayOfFeatureGroup = ((IGuiGeomOperation)GuiOperationManager.createFeatureData(
      OperationType.GEOMETRY, localGeomFeature.getOperationID())).getFeatureGroups(localGeomSequence, localGeomFeature);
    
    return ViewInfoProviderManager.getViewInfo(paramContextInfo, FeatureViewID.GEOMFEATURE, 
      getViewTag(paramContextInfo), "Property_Settings", arrayOfFeatureGroup);
  }

  public void initializeView(ContextInfo paramContextInfo, FeatureViewInfo paramFeatureViewInfo)
  {
    // The context is only required to be a PropFeature here. Its operation's property set backs
    // the view.
    PropFeature localPropFeature = (PropFeature)paramContextInfo.getContext();
    ViewInfoProviderManager.initializeView(paramContextInfo, paramFeatureViewInfo, FeatureViewID.GEOMFEATURE, 
      new FeaturePropSet(localPropFeature, localPropFeature.getOperation().getPropSet()));
  }


  /**
   * The menu content is left entirely to the operation's GUI data, and the menu passed in is not
   * used.
   */
  public CsMenuManager doCreateContextMenu(ContextInfo paramContextInfo, CsMenuManager paramCsMenuManager, String paramString)
  {
	  GeomFeature localGeomFeature = (GeomFeature)paramContextInfo.getContext();
	  GeomSequence localGeomSequence = localGeomFeature.getSequence();
	  String str = localGeomFeature.getOperationID();
    
	  IGuiGeomOperation localIGuiGeomOperation = 
	  (IGuiGeomOperation)GuiOperationManager.createFeatureData(
      OperationType.GEOMETRY, str);
	  return localIGuiGeomOperation.createContextMenu(localGeomSequence, localGeomFeature);
  }
  
  /**
   * The toolbar is built by the operation's GUI data, keyed by operation ID.
   */
  public CsToolBarManager createContextToolBar(ContextInfo paramContextInfo, FeatureViewInfo paramFeatureViewInfo)
  {
	  GeomFeature localGeomFeature = (GeomFeature)paramContextInfo.getContext();
	  GeomSequence localGeomSequence = localGeomFeature.getSequence();
	  String str = localGeomFeature.getOperationID();
	  IGuiGeomOperation localIGuiGeomOperation = 
			  (IGuiGeomOperation)GuiOperationManager.createFeatureData(
			      OperationType.GEOMETRY, str);
	  return localIGuiGeomOperation.createContextToolBar(localGeomSequence, localGeomFeature, paramContextInfo);
  }



  /**
   * The lock covers only the early-return checks. The final child lookup below runs outside it.
   */
  public Collection<?> getChildren(Object paramObject)
  {
	  GeomFeature localGeomFeature = (GeomFeature)paramObject;
	  synchronized (localGeomFeature) {
		  // Work planes keep the generic child handling.
		  if ((localGeomFeature instanceof WorkPlaneFeature))
		  	return super.getChildren(paramObject);
		  // For a deformed sequence, the children are the model's meshes, one per tag from
		  // meshes() and in that order. An empty tag array gives an empty list.
		  if (localGeomFeature.getSequence().isDeformed())
		  {
			  String[] arrayOfString = localGeomFeature.getSequence().meshes();
        
			  ArrayList localArrayList = new ArrayList();
			  for (String str : arrayOfString){
				  localArrayList.add(localGeomFeature.getModel().mesh(str));
				  }
        return localArrayList;
		  }
		  
		  // An operation that allows no sub-operations has no children.
		  if (localGeomFeature.getOperation().getAllowedSubOperations().length == 0) {
			  return new ArrayList();
  		  }
	  }

	  PropFeatureList localPropFeatureList1 = localGeomFeature.getFeature();

	  // A list holding exactly one GeomProblemFeature is flattened one level, and that feature's
	  // own list is shown instead. The check on the list's container stops this when the list
	  // already belongs to a GeomProblemFeature.
	  if ((localPropFeatureList1.size() == 1) && 
		 ((PropFeature)localPropFeatureList1.getFeatures().get(0) instanceof GeomProblemFeature) && 
		 (!(localPropFeatureList1.eContainer() instanceof GeomProblemFeature))) {
		  localPropFeatureList1 = ((PropFeature)localPropFeatureList1.getFeatures().get(0)).getFeature();
	  }
	  
  	  return ((ITreeItemContentProvider)this.adapterFactory
  			  .adapt(localPropFeatureList1, ITreeItemContentProvider.class))
  			  .getChildren(localPropFeatureList1);
  	  }

  
  /**
   * Deformed sequences get a fresh GuiInfo bound to the sequence with the "geomfinmeasuretools"
   * toolbar. All others extend the inherited info with "geomobjmeasuretools".
   */
  public GuiInfo getGuiInfo(Object paramObject, GeomSequence paramGeomSequence) {
	  GuiInfo localGuiInfo;
	  if (((GeomFeature)paramObject).getSequence().isDeformed()) {
	      localGuiInfo = new GuiInfo();
	      localGuiInfo.setGeometry(((GeomFeature)paramObject).getSequence());
	      localGuiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
	      localGuiInfo.setMainToolBarNames(new String[] { "geomfinmeasuretools" });
	    } else {
	      localGuiInfo = super.getGuiInfo(paramObject, paramGeomSequence);
	      localGuiInfo.setMainToolBarNames(new String[] { "geomobjmeasuretools" });
	    }
	  GeomFeature localGeomFeature = (GeomFeature)paramObject;
	  // Only Extrude and Revolve render their work plane. The value "none" means there is no work
	  // plane. Any other value is looked up as a feature tag in the same sequence and cast to
	  // WorkPlaneFeature.
	  if ((localGeomFeature.getOperationID().equals("Extrude")) || (localGeomFeature.getOperationID().equals("Revolve"))) {
		  GeomSequence localObject = localGeomFeature.getSequence();
		  String str = localGeomFeature.getString("workplane");
		  if (!str.equals("none")) {
			  WorkPlaneFeature localWorkPlaneFeature = (WorkPlaneFeature)localObject.feature(str);
			  localGuiInfo.setWorkPlaneFeature(localWorkPlaneFeature.getRenderWorkPlane(localGeomFeature));
			  }
		  }
	  return localGuiInfo;
}
  
  public boolean addLicenseInfoToPropertiesView() {
	  return true;
}
  
  public int getDocHeadingLevel(Object paramObject) {
	  return 4;
}
  
  /**
   * Features of a deformed sequence offer no delete item.
   */
  public boolean addDeleteMenuItem(Object paramObject) {
	  if ((paramObject != null) &&
      ((paramObject instanceof GeomFeature)) && 
      (((GeomFeature)paramObject).getSequence().isDeformed())) {
      return false;
    }
    return super.addDeleteMenuItem(paramObject);
}

  
  @Override
  protected String getActivationAction(Object paramObject)
  {
    // A deformed sequence's feature has no feature label.
    if ((paramObject != null) &&
      ((paramObject instanceof GeomFeature)) && 
      (((GeomFeature)paramObject).getSequence().isDeformed())) {
      return null;
    }
    return super.getActivationAction(paramObject);
  }


  public Object getParent(Object paramObject)
  {
    if ((paramObject != null) && 
      ((paramObject instanceof GeomFeature)))
    {
      GeomFeature localGeomFeature = (GeomFeature)paramObject;
      // In a deformed sequence the parent is the sub-mesh list of the owning model node. This
      // holds only when that node and its model exist. Otherwise the inherited parent is used.
      if (localGeomFeature.getSequence().isDeformed()) {
        ModelNode localModelNode = localGeomFeature.getModel().modelNode(localGeomFeature.model());
        if ((localModelNode != null) && (localModelNode.getModel() != null)) {
          return SubModelFactory.instance()
              .createSubMeshListItemProvider(this.adapterFactory, localModelNode);
        }
      }
      return super.getParent(paramObject);
    }

    return super.getParent(paramObject);
  }


  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object paramObject) {
    // Each call returns a new info object that is bound to this provider's adapter factory.
    return new GeomFeatureCopyPasteDnDInfo(this.adapterFactory);
  }

}
