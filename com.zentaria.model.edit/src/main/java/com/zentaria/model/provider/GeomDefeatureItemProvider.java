package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiGeomOperation;
import com.zentaria.model.edit.properties.FeaturePropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;

import java.net.URL;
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
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Geom Modeling -Defeature Item Provider
 */
public class GeomDefeatureItemProvider extends GeomFeatureItemProvider implements IEditingDomainItemProvider,
    IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	
  /**
   * This constructs an instance from a factory.
   * <p>
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   */
  public GeomDefeatureItemProvider(AdapterFactory adapterFactory) {
    // Item provider for a defeaturing geometry feature, shown in a tools window with tools help.
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   * <p>
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the label text for the adapted class.
   * <p>
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   */
  @Override
  public String getText(Object object) {	 
	return super.getText(object);
  }

  /**
   * This returns the image of the superclass.
   */
  @Override
  public Object getImage(Object object) {
	return super.getImage(object);
  }

   
  /**
   * This returns the image file according to operation ID
   */
  @Override
  public Object getImage(Object object, boolean selected) {
	// Unlike other providers this returns an image descriptor built from a URL, not a composed
	// image, so the selected flag has no effect.
	String icon;
	
	GeomFeature feature = (GeomFeature)object;

	IGuiGeomOperation op = (IGuiGeomOperation)GuiOperationManager.createFeatureData(
			OperationType.GEOMETRY, feature.getOperationID());
	icon = op.getIcon();

	// The cast requires the resource locator to return a URL for this icon key.
	URL img = (URL) getResourceLocator().getImage(icon);
	return ImageDescriptor.createFromURL(img);  	
  }
 
  
  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a
   * viewer notification, which it passes to {@link #fireNotifyChanged}.
   * <p>
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   */
  @Override
  public void notifyChanged(Notification notification) {
    updateChildren(notification);
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under
   * this object.
   * <p>
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getViewTag(ContextInfo contextInfo) {
    // Example: a superclass tag "geom_x" becomes "geom_x_defeature", giving defeature views their
    // own tag.
    return super.getViewTag(contextInfo) + "_defeature";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
	GeomFeature geomF = (GeomFeature)contextInfo.getContext();  
    GeomSequence geom = geomF.getSequence();
    IGuiGeomOperation fOp = (IGuiGeomOperation)GuiOperationManager.createFeatureData(OperationType.GEOMETRY,
    		geomF.getOperationID());
    // Feature groups depend on both the owning sequence and the feature itself.
    FeatureGroup[] gs = fOp.getFeatureGroups(geom, geomF);
    FeatureViewInfo viewInfo = ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.GEOMDEFEATURE,
        getViewTag(contextInfo), "Property_Settings", gs);
	// The window description and help mode are set after the view info is built and override its
	// defaults.
	viewInfo.setWindowDescription("Tools");
	viewInfo.setHelpMode(FeatureViewInfo.HelpMode.TOOLS);
    return viewInfo;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    PropFeature f = (PropFeature)contextInfo.getContext();
    // The property set comes from the feature's operation, so the feature must already have an
    // operation.
    ViewInfoProviderManager.initializeView(contextInfo, viewInfo, FeatureViewID.GEOMDEFEATURE,
        new FeaturePropSet(f, f.getOperation().getPropSet()));
  }
}
