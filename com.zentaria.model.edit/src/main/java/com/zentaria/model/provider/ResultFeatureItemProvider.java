/*
 * ResultFeatureItemProvider supplies the tree, label, icon and GUI hooks for ResultFeature objects
 * in EMF edit viewers. Most GUI pieces come from an IGuiPostOperation that GuiOperationManager
 * creates for OperationType.POST and the feature's operation ID: the icon, the property pages, the
 * context menu and the toolbar are all delegated to it. Tree children are borrowed from the
 * feature's PropFeatureList through that list's own adapter. The feature's spatial dimension
 * (getSDim) picks the icon, the view tag suffix and the main toolbar names. Property descriptors,
 * label text and the touched/status notifications are inherited from
 * ResultBaseFeatureItemProvider.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.ResultFeatureCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.PostGuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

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

public class ResultFeatureItemProvider extends ResultBaseFeatureItemProvider
		implements
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource {

	/**
	 * This constructs an instance from a factory.
	 */
	public ResultFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built only on the first call and cached in itemPropertyDescriptors. The
		// superclass adds the touched and status entries, and this class adds none of its own.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	
	/**
	 * This returns the image of the adapted class.
	 */
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean loaded) {	
		String imagefilePath;
		ResultFeature feature = (ResultFeature) object;
		// A new operation data object is looked up on every call. The cast assumes the POST
		// operation data implements IGuiPostOperation.
		IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.POST, feature.getOperationID());
 		// The icon path depends on the operation's dimension, so the same operation ID can show
 		// different icons for 1D, 2D and 3D results.
 		imagefilePath = d.getIcon(((IPostBaseOperation)feature.getOperation()).getSDim());
		// Only features that are in the model get the post-specific decoration from IconDecorator.
		// Other features get the plain image, with only the standard decoration.
		if(feature.isInModel())
			return decorateImage(feature, IconDecorator.decoratePostIcon(getResourceLocator(), imagefilePath, feature,loaded), loaded);
		else
			return decorateImage(object, getResourceLocator().getImage(imagefilePath), loaded);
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
		// For the touched and status features, the superclass fires a label-only viewer
		// notification and returns. All other changes are passed further up.
		super.notifyChanged(notification);
	}

	
	/**
	* This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	* that can be created under this object.
	*/
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Defines the property pages for the Result Features.
	 */
	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo info) {
		ResultFeature feature = (ResultFeature) info.getContext();
		IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.POST, feature.getOperationID());
		FeatureGroup[] pages = d.getFeatureGroups(feature);
		// The tag from getViewTag keys the view. Features with the same operation ID but a
		// different dimension or polar setting therefore get separate views.
		return ViewInfoProviderManager.getViewInfo(info, 
				  FeatureViewID.PROPFEATURE, 
				  getViewTag(info),
				  "Property_Settings", 
				  pages);
	}
		
	/**
	* Returns the children of the feature's PropFeatureList.
	*/
	@Override
	public Collection<?> getChildren(Object object) {
		ResultFeature feat = (ResultFeature) object;
		PropFeatureList propFeat = feat.getFeature();
		// Children are taken from the PropFeatureList's own content provider, so that list's
		// children appear directly under the result feature in the tree.
		ITreeItemContentProvider contentProv = (ITreeItemContentProvider) adapterFactory.adapt(propFeat, ITreeItemContentProvider.class);
		return contentProv.getChildren(propFeat);
	}
		
	/**
	* Creates the context menu for the Result Features.
	*/
	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo info,
			CsMenuManager mgr, String sID) {
		ResultFeature r = (ResultFeature) info.getContext();
		IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.POST, r.getOperationID());
		// The menu is built for the model's top-level result feature, not for r itself. The info
		// still carries the clicked feature as context.
		return d.createContextMenu(r.getModel().result().getFeature(),info);
	}
	
	/**
	 * This creates the toolbars for the Result features.
	 */
	@Override
	public CsToolBarManager createContextToolBar(ContextInfo info,
			FeatureViewInfo viewInfo) {
		ResultFeature feat = (ResultFeature) info.getContext();
		String operationId = feat.getOperationID();
		IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.POST, operationId);
    	return d.createContextToolBar(feat,info);
	}
	
	@Override
	public String getViewTag(ContextInfo info)  {
		ResultFeature p = (ResultFeature) info.getContext();
		// Because of short-circuiting, getPlotGroup is only called for features that are not plot
		// groups. Example: a plot inside a group whose operation ID is "PolarGroup" gives
		// "post_<id>_Polar". An operation "X" with dimension 2 gives "post_X2".
		if ((!p.isPlotGroup()) && "PolarGroup".equals(p.getPlotGroup().getOperationID())) {
			return "post_" + p.getOperationID() + "_Polar";
		} else {
			return "post_" + p.getOperationID() + ((IPostOperation) p.getOperation()).getSDim();
		}	
	}
	
	/**
	 * Returns the GUI info for the instance.
	 */
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geomsequence) {
		ResultFeature feat = (ResultFeature)object;
		PostGuiInfo info = new PostGuiInfo(feat);
		info.setMainToolBarNames(getToolBarNames(object));
		return info;
	}

	public String[] getToolBarNames(Object object) {
		// Dimensions 1 to 3 each map to one toolbar name. Any other value, including 0, yields an
		// empty array, so no main toolbar is named.
		switch (((ResultFeature)object).getSDim()) {
			case 1:
				return new String[]{"posttools1D"};
			case 2:
				return new String[]{"posttools2D"};
			case 3:
				return new String[]{"posttools3D"};
			default:
				return new String[0];
		}
	}
	
	@Override
	public int getDocHeadingLevel(Object object){
		// Plot groups get heading level 4, the same level the report list uses. Every other result
		// feature returns 0.
		if( ((ResultFeature)object).isPlotGroup())
			return 4;
		else
			return 0;
	}
	
	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object node)  {
		return new ResultFeatureCopyPasteDnDInfo(adapterFactory);
	}
	
	@Override
	public ReportOperationID getReportContentsID(Object ref) {
	    // Only plot groups map to a report content ID. For every other result feature the caller
	    // receives null.
	    if( ((ResultFeature)ref).isPlotGroup() )
	        return ReportOperationID.PLOTGROUP;
	    else 
	        return null;
	}

}
