/*
 * Supplies the editing support for SelectionFeature objects. It repeats the three SelectionEntity
 * boolean descriptors and adds entity dimension, output dimension and original geometry selection.
 * The icon, context toolbar, view tag, feature view and view initialization all cast the object or
 * context to SelectionFeature. Each one asks GuiOperationManager.createFeatureData, using
 * OperationType.SELECTION and the feature's operation ID, for an IGuiSelectionOperation. That
 * object decides the behaviour. The view methods take one path when the operation's FeatureViewID
 * is EXPLICITSELECTION and another for every other ID. Heading level, copy/paste/drag info and
 * report ID are fixed values.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.SelectionFeatureCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiSelectionOperation;
import com.zentaria.model.edit.properties.FeaturePropSet;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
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

public class SelectionFeatureItemProvider
	extends SelectionItemProvider
	implements
	IEditingDomainItemProvider,
	IItemLabelProvider,
	IItemPropertySource,
	IStructuredItemContentProvider,
	ITreeItemContentProvider {


	public SelectionFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
  public List<IItemPropertyDescriptor>
	getPropertyDescriptors(Object object) {
		// The list is built once and kept in the inherited field. The superclass call must run
		// first so the list exists before the six adds append to it.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			// These three reuse the SelectionEntity features and their label keys. The three after
			// them use SelectionFeature keys.
			addOverridesPropertyDescriptor(object);
			addOverriddenPropertyDescriptor(object);
			addContributesPropertyDescriptor(object);
			addEntityDimPropertyDescriptor(object);
			addOutputDimPropertyDescriptor(object);
			addOrigGeomSelectionPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

  
	protected void
	addOverridesPropertyDescriptor(Object object) {
		// Settable, not multi-line, choices unsorted, boolean image, no category or filter flags.
		// The next two methods use the same settings for their own features.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionEntity_overrides_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionEntity_overrides_feature", "_UI_SelectionEntity_type"),
				 ModelPackage.Literals.SELECTION_ENTITY__OVERRIDES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}


	protected void
	addOverriddenPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionEntity_overridden_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionEntity_overridden_feature", "_UI_SelectionEntity_type"),
				 ModelPackage.Literals.SELECTION_ENTITY__OVERRIDDEN,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}


	protected void
	addContributesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionEntity_contributes_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionEntity_contributes_feature", "_UI_SelectionEntity_type"),
				 ModelPackage.Literals.SELECTION_ENTITY__CONTRIBUTES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}


	/**
	 * This adds a property descriptor for the Entity Dim feature.
	 */
	protected void
	addEntityDimPropertyDescriptor(Object object) {
		// Same settings as above, except that it shows the integral value image.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionFeature_entityDim_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionFeature_entityDim_feature", "_UI_SelectionFeature_type"),
				 ModelPackage.Literals.SELECTION_FEATURE__ENTITY_DIM,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}


	/**
	 * This adds a property descriptor for the Output Dim feature.
	 */
	protected void
	addOutputDimPropertyDescriptor(Object object) {
		// Integral value image, settable and single-line, like the entity dimension entry.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionFeature_outputDim_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionFeature_outputDim_feature", "_UI_SelectionFeature_type"),
				 ModelPackage.Literals.SELECTION_FEATURE__OUTPUT_DIM,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}


	/**
	 * This adds a property descriptor for the Orig Geom Selection feature.
	 */
	protected void
	addOrigGeomSelectionPropertyDescriptor(Object object) {
		// Unlike the other five, this entry sorts its choices (third flag true) and passes no
		// static image.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionFeature_origGeomSelection_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionFeature_origGeomSelection_feature", "_UI_SelectionFeature_type"),
				 ModelPackage.Literals.SELECTION_FEATURE__ORIG_GEOM_SELECTION,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}


	@Override
  public Object
	getImage(Object object) {      
      // Passes the call to the superclass without the selected flag. The two-argument form below
      // derives the icon from the operation instead.
      return super.getImage(object);
    }
  
  @Override
	public Object 
	getImage(Object object, boolean selected) {
      
    SelectionFeature selFeature = (SelectionFeature)object;
    // The operation ID picks the GUI operation data. Its icon name is resolved through the
    // resource locator, and the image is then decorated for the selected state.
    IGuiSelectionOperation opData = (IGuiSelectionOperation)GuiOperationManager.createFeatureData(OperationType.SELECTION, selFeature.getOperationID());
    String imageName = opData.getIcon();
    return decorateImage( object, getResourceLocator().getImage(imageName), selected );
  }

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
  public String
	getText(Object object) {
      return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
  public void
	notifyChanged(Notification notification) {
		// Children are updated before any viewer notification is sent.
		updateChildren(notification);

		// feature IDs whose changes only require a label update
		switch (notification.getFeatureID(SelectionFeature.class)) {
			case 30:
			case 31:
			case 32:
			case 33:
			case 38:
			case 40:
			case 42:
			case 43:
				// Label-only refresh of the notifier for the eight listed IDs. The return keeps
				// these changes from reaching the superclass.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		// All other feature IDs go to SelectionItemProvider.
		super.notifyChanged(notification);
	}


	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void
	collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Adds no child descriptors beyond the superclass's.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
  @Override
  public CsToolBarManager createContextToolBar( ContextInfo contextInfo, FeatureViewInfo infoOut ) {
    // The toolbar is built entirely by the selection's operation data. infoOut is not used.
    SelectionFeature selection = (SelectionFeature)contextInfo.getContext();
    String opID = selection.getOperationID();
    IGuiSelectionOperation opData = (IGuiSelectionOperation)GuiOperationManager.createFeatureData(OperationType.SELECTION, opID);
    return opData.createContextToolBar( selection );
  }
  
  @Override
  public String getViewTag( ContextInfo contextInfo ) {
    SelectionFeature selection = (SelectionFeature)contextInfo.getContext();
    IGuiSelectionOperation guiSelectionOp = (IGuiSelectionOperation)GuiOperationManager.createFeatureData(OperationType.SELECTION, selection.getOperationID());
    // The suffix stays empty unless the operation asks for it. For example, operation ID "op" with
    // SDim 2 gives "selection_op_2", and without the suffix "selection_op".
    String sdim = "";
    if (guiSelectionOp.addSdimToViewTag()) {
      sdim = "_" + selection.getGeomSequence().getSDim();
    }
    return "selection_" + selection.getOperationID() + sdim;
  }
  
  @Override
  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
    SelectionFeature selection = (SelectionFeature)contextInfo.getContext();
    IGuiSelectionOperation guiSelectionOp = (IGuiSelectionOperation)GuiOperationManager.createFeatureData(OperationType.SELECTION, selection.getOperationID());
    // The operation, not this class, chooses the view ID, so a single provider serves every
    // selection operation.
    FeatureViewID featureViewID = guiSelectionOp.getFeatureViewID();
    
    // Explicit selections take their groups from ViewInfoProviderManager under the "Selection"
    // key. Other operations supply their own groups for this selection under "Property_Settings".
    if (featureViewID.equals(FeatureViewID.EXPLICITSELECTION)) {
      FeatureGroup groups[] = ViewInfoProviderManager.getFeatureGroups(contextInfo, featureViewID);
      return ViewInfoProviderManager.getViewInfo(contextInfo, featureViewID, getViewTag(contextInfo), "Selection", groups);
    } 
    else {
      FeatureGroup groups[] = guiSelectionOp.getFeatureGroups( selection );
      return ViewInfoProviderManager.getViewInfo(contextInfo, featureViewID, getViewTag(contextInfo), "Property_Settings", groups);
    }
  } 
  
  @Override
  public void initializeView(ContextInfo contextInfo, FeatureViewInfo infoOut) {
    SelectionFeature selection = (SelectionFeature)contextInfo.getContext();
    IGuiSelectionOperation guiSelectionOp = (IGuiSelectionOperation)GuiOperationManager.createFeatureData(OperationType.SELECTION, selection.getOperationID());
    // The view ID is derived the same way as in getFeatureViewInfo, so both methods take the same
    // branch for a given selection.
    FeatureViewID featureViewID = guiSelectionOp.getFeatureViewID();
    if (featureViewID.equals(FeatureViewID.EXPLICITSELECTION)) {
      // Explicit selections edit the entity's own property set through ModelEntityWidgetPropSet.
      // Other operations get a FeaturePropSet built from the selection and its operation's
      // property set.
      ViewInfoProviderManager.initializeView(contextInfo, infoOut, featureViewID, new ModelEntityWidgetPropSet( ((ModelEntity)contextInfo.getContext()).getPropSet()) );
    }
    else {
      ViewInfoProviderManager.initializeView(contextInfo, infoOut, featureViewID, new FeaturePropSet(selection, selection.getOperation().getPropSet()) );
    }
  }
  
  @Override
  public int getDocHeadingLevel( Object object ) {
    // The level is the same for every object.
    return 4;
  }

  @Override
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object context) {
    // A new info object is built on each call from the adapter factory, and the context is
    // ignored.
    return new SelectionFeatureCopyPasteDnDInfo(adapterFactory);
  }
  

  @Override
  public ReportOperationID getReportContentsID(Object context) {
    // Every selection feature reports under the same SELECTION ID, whatever its operation.
    return ReportOperationID.SELECTION;
  }

}
