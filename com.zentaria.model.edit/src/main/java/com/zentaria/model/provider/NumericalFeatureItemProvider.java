/*
 * Serves as the tree item provider for NumericalFeature objects. Most of its GUI behaviour (icon,
 * settings-view feature groups, context menu and toolbar) comes from GuiOperationManager. That
 * manager is asked for the NUMERICAL data matching the feature's operation ID, and the result is
 * cast to IGuiPostOperation, so each kind of numerical operation supplies its own UI. Property
 * descriptors add interpolation coordinates to the superclass set, and notifications for one
 * feature refresh only labels. The view tag and report ID are derived without consulting the
 * operation.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.NumericalGuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.NumericalFeature} object.
 * 
 */
public class NumericalFeatureItemProvider extends ResultBaseFeatureItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public NumericalFeatureItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The descriptor list is built once, on the first call. The superclass call creates the list,
    // so it must come before the interpolation descriptor is appended.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

      addInterpolationCoordinatesPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Interpolation Coordinates feature.
   */
  protected void addInterpolationCoordinatesPropertyDescriptor(Object object) {
    // The descriptor is settable, single-line and unsorted, with no category and no filter flags.
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_NumericalFeature_interpolationCoordinates_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_NumericalFeature_interpolationCoordinates_feature", "_UI_NumericalFeature_type"),
           ModelPackage.Literals.NUMERICAL_FEATURE__INTERPOLATION_COORDINATES,
           true,
           false,
           false,
           ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This returns the image of the superclass.
   */
  public Object getImage(Object object) {
    return super.getImage(object);
  }

  /**
   * The icon name is supplied by the operation-specific GUI data for this feature's operation ID,
   * and the image is then decorated for the selection state.
   */
  public Object getImage(Object object, boolean selected) {
    NumericalFeature numericalFeature = (NumericalFeature) object;
    Object feature = GuiOperationManager.createFeatureData(OperationType.NUMERICAL, numericalFeature.getOperationID());
    // This cast relies on the NUMERICAL feature data implementing IGuiPostOperation; the view,
    // menu and toolbar methods below rely on the same.
    String iconStr = ((IGuiPostOperation)feature).getIcon();
    return decorateImage(object, getResourceLocator().getImage(iconStr), selected);
  }
  
  /**
   * This returns the label text for the adapted class.
   */
  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);    
    
    // Notifications for feature ID 30 produce a label-only viewer notification (no content
    // refresh, label update on) and skip the superclass handler.
    switch (notification.getFeatureID(NumericalFeature.class)) {
      case 30:
        // Only the label is updated for this feature
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
    }
    // Every other feature ID falls through to the superclass handling.
    super.notifyChanged(notification);
  }
  
  /**
   * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}s
   * describing all the children that can be created under this object.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

@Override
public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
	// The context object must be a NumericalFeature.
	NumericalFeature numericalFeature = (NumericalFeature) contextInfo.getContext();
	Object feature = GuiOperationManager.createFeatureData(OperationType.NUMERICAL, numericalFeature.getOperationID());
	// Feature groups come from the operation. Because the view is registered with getViewTag, each
	// operation ID gets its own property-settings view.
	FeatureGroup[] featureGroups = ((IGuiPostOperation)feature).getFeatureGroups(numericalFeature);
	return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo), "Property_Settings", featureGroups);	
}

@Override
public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager contextMenu, String itemTag) {
	NumericalFeature numericalFeature = (NumericalFeature) contextInfo.getContext();
	Object feature = GuiOperationManager.createFeatureData(OperationType.NUMERICAL, numericalFeature.getOperationID());
	// The menu is built against the model's whole numerical result list rather than this single
	// feature, together with the context.
	return ((IGuiPostOperation)feature).createContextMenu(numericalFeature.getModel().result().numerical(), contextInfo);
}

public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo featureViewInfo) {
	NumericalFeature numericalFeature = (NumericalFeature) contextInfo.getContext();
	String numericalOperationId = numericalFeature.getOperationID();
	Object feature = GuiOperationManager.createFeatureData(OperationType.NUMERICAL, numericalOperationId);
	// Unlike the menu, the toolbar is built from the feature itself.
	return ((IGuiPostOperation)feature).createContextToolBar(numericalFeature, contextInfo);
}

public String getViewTag(ContextInfo contextInfo) {
	NumericalFeature numericalFeature = (NumericalFeature) contextInfo.getContext();
	// For example, an operation ID of "avg" yields the tag "numerical_avg".
	return "numerical_" + numericalFeature.getOperationID();
}
 
public GuiInfo getGuiInfo(Object object, GeomSequence sd) {
	NumericalFeature numericalFeature = (NumericalFeature)object;
	// A new NumericalGuiInfo wrapping the feature is built on every call.
	return new NumericalGuiInfo(numericalFeature);
}

public ReportOperationID getReportContentsID(Object context) {
	// Every numerical feature reports the same ID, whatever context is passed.
	return ReportOperationID.NUMERICAL;
}
}
