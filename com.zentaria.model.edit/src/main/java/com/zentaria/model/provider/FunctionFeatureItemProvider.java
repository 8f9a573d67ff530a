/*
 * Adapts function features to the tree, property sheet and feature views. Icons, feature groups,
 * context menus and toolbars come from a GUI operation that GuiOperationManager.createFeatureData
 * looks up from OperationType.FUNCTION and the feature's operation ID; each method does its own
 * lookup and shares no state. Property descriptors are built once and cached in the inherited
 * itemPropertyDescriptors list. getParent sends features that sit directly under a model to
 * created definition item providers rather than to their containing object.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.FunctionFeatureCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiFunctionOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class FunctionFeatureItemProvider extends PropFeatureItemProvider implements IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public FunctionFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built lazily on the first call: super fills the list first, so plot scope comes after
		// the inherited descriptors, and later calls return the same cached list whatever object
		// is passed.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
									
			this.addPlotScopePropertyDescriptor(object);			
		}
		return itemPropertyDescriptors;
	}
	
	/**
	 * This adds a property descriptor for the Plot Scope feature.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	protected void addPlotScopePropertyDescriptor(Object object) {
		// The three booleans are EMF's settable, multi-line and sort-choices flags, so plot scope
		// is an editable single-line value with unsorted choices.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_FunctionFeature_plotScope_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_FunctionFeature_plotScope_feature", "_UI_FunctionFeature_type"),
				 ModelPackage.Literals.FUNCTION_FEATURE__PLOT_SCOPE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Only feature ID 28 gets a label-only refresh (content refresh false, label update true)
		// and returns early, so the inherited handling does not run for it; every other ID goes to
		// super.
		switch (notification.getFeatureID(FunctionFeature.class)) {
			case 28:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * This returns the image of the superclass.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}
	
	/**
	 * Return the image according to operation ID.
	 */
	@Override
	public Object getImage(Object object, boolean selected){
		String icon;
		
		FunctionFeature feature = (FunctionFeature)object;

		// The cast assumes the operation created for the FUNCTION type implements
		// IGuiFunctionOperation. Its icon string is a key that the resource locator resolves to an
		// image, which is then decorated.
		IGuiFunctionOperation op = (IGuiFunctionOperation)GuiOperationManager.createFeatureData(OperationType.FUNCTION,
				feature.getOperationID());
		icon = op.getIcon();

		Object img = getResourceLocator().getImage(icon);
		return decorateImage(object, img, selected);
	}

	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public String getText(Object object) {		
		return super.getText(object);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getParent(Object object){
		FunctionFeature feature = (FunctionFeature)object;
		// A feature outside a model keeps the default containment parent.
		if(!feature.isInModel())
			return super.getParent(object);
			
		// The feature's direct container is its list object, so going up twice reaches the object
		// that owns that list.
		EObject parent = feature.eContainer().eContainer(); // skip EList
		
		if(parent instanceof Model ) {
			Model model = feature.getModel();
			// If a model node matches the feature's model() value, the parent shown is a
			// sub-definition provider for that node; if none matches, it is the model's
			// definitions provider.
			ModelNode modelNode = model.modelNode(feature.model());
			
			if(modelNode != null)
				return SubModelFactory.instance().createSubDefinitionItemProvider(adapterFactory,
						modelNode);
			else
				return NonEntityProviderFactory.instance()
						.createDefinitionsItemProvider(adapterFactory, model);
		} 
		else
			return parent;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo){
		FunctionFeature func = (FunctionFeature)contextInfo.getContext();
		
		IGuiFunctionOperation fOp = (IGuiFunctionOperation)GuiOperationManager.createFeatureData(
				OperationType.FUNCTION, func.getOperationID());
		
		// The groups come from the operation for this specific feature and are shown under the
		// PROPFEATURE view ID with this feature's view tag.
		FeatureGroup[] gs = fOp.getFeatureGroups(func);
		
		return ViewInfoProviderManager.getViewInfo(contextInfo,
							FeatureViewID.PROPFEATURE,
							getViewTag(contextInfo),
							"Property_Settings", gs);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo,
			CsMenuManager menuManager, String view){
		// A null model context means the menu was opened at root level, which the operation
		// receives as isRoot.
		boolean isRoot = contextInfo.getModelContext() == null;
		FunctionFeature feature = (FunctionFeature)contextInfo.getContext();
		
		IGuiFunctionOperation fOp = (IGuiFunctionOperation)GuiOperationManager.createFeatureData(
				OperationType.FUNCTION, feature.getOperationID());
		
		// The operation receives the model's function list, the clicked feature and the menu to
		// fill, and returns the resulting menu.
		return fOp.createContextMenu(feature.getModel().func(), feature, menuManager, view, isRoot);
	}	
	
    /**
     * {@inheritDoc}
     */
    @Override
	public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    	// Only a PropFeature cast is needed here because just the operation ID is read to find the
    	// function operation.
    	PropFeature prop = (PropFeature)contextInfo.getContext();
    	String operationID = prop.getOperationID();
    	IGuiFunctionOperation fOp = (IGuiFunctionOperation)GuiOperationManager.createFeatureData(
				OperationType.FUNCTION, operationID);    	
    	return fOp.createContextToolBar(prop);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
	public String getViewTag(ContextInfo contextInfo){
		FunctionFeature func = (FunctionFeature)contextInfo.getContext();
		// The tag is the operation ID with a fixed prefix, so an ID X yields "function_X";
		// getFeatureViewInfo passes this tag on.
		return new StringBuilder("function_").append(func.getOperationID()).toString();
	}
    
    /**
     * {@inheritDoc}
     */
    @Override
	public int getDocHeadingLevel(Object object){
    	// Every function feature uses heading level 4, whatever object is passed.
    	return 4;
    }		
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object){
    	// Each call returns a new info object built on this provider's adapter factory.
    	return new FunctionFeatureCopyPasteDnDInfo(adapterFactory);
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ReportOperationID getReportContentsID(Object object){
		return ReportOperationID.FUNC;
	}
	
}
