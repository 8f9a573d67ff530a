package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.ReportFeatureCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ReportGuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * Item provider for report features. Icons, menus, toolbars and property pages all come from the
 * GUI operation data found by the feature's operation ID under OperationType.REPORT.
 */
public class ReportFeatureItemProvider extends ResultBaseFeatureItemProvider
		implements
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource {

	/**
	 * This constructs an instance from a factory.
	 */
	public ReportFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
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
		ReportFeature feature = (ReportFeature) object;
		// createFeatureData must return an IGuiPostOperation for this operation ID, or the cast
		// throws ClassCastException.
		IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.REPORT, feature.getOperationID());
		imagefilePath = d.getIcon();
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
	 * Returns the chapter number(s) as a prefix to the text.
	 */
	@Override
	protected String getPrefixText(Object object) {
		int str[];
		String prefix = "";
		ReportFeature reportFeat = (ReportFeature) object;
		// Features not in the model never get a section number.
		if (! reportFeat.isInModel()) return prefix;
        // Only SECTION features get a prefix: each entry of "sectionnumber" followed by a dot,
        // then a space. For example, {2, 1} gives "2.1. ", and an empty array gives " ".
        if (ReportOperationID.getID(reportFeat.getOperationID()).equals(ReportOperationID.SECTION)) {
        	str = reportFeat.getIntArray("sectionnumber");
        	for (int i=0;i<str.length;i++)
        		prefix += new Integer(str[i]).toString() + ".";
            return prefix+" ";
        } else return prefix;
	}
	
	/**
	* Returns the children of the Report Feature.
	*/
    @Override
    public Collection<?> getChildren(Object object) {
		// Children are delegated to the tree content provider of the feature's PropFeatureList.
		// That list must be non-null and adaptable, or this throws.
		ReportFeature feat = (ReportFeature) object;
		PropFeatureList propfeat = feat.getFeature();
		ITreeItemContentProvider contentProv = (ITreeItemContentProvider) adapterFactory.adapt(propfeat, ITreeItemContentProvider.class);
		return contentProv.getChildren(propfeat);
    }
             
    /**
	 * Returns the parent of the Report Feature.
	 */
	@Override
	public Object getParent(Object object) {
		ReportFeature feat = (ReportFeature) object;
		EObject container = feat.eContainer();
		// The direct container becomes the parent only when it sits right under a Results object.
		// A null container, or any other placement, falls back to the superclass.
		if (container !=null && (container.eContainer() instanceof Results))
			return container;
		else
			return super.getParent(object);
	}
	
	/**
	* Creates the context menu for the Report Features.
	*/
	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo info,
			CsMenuManager cmanager, String menuid) {		
               ReportFeature feat = (ReportFeature) info.getContext();
               IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.REPORT, feat.getOperationID());
               // The menu is built against the model's report list rather than the feature itself,
               // with the context passed on.
               return d.createContextMenu(feat.getModel().result().report(), info);
     }
	
	 /**
	 * Defines the property pages for the Report Features.
	 */
	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo info) {
		ReportFeature feat = (ReportFeature) info.getContext();
        IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.REPORT, feat.getOperationID());
		FeatureGroup [] pages = d.getFeatureGroups(feat);
		return ViewInfoProviderManager.getViewInfo(info,
               FeatureViewID.PROPFEATURE,
               getViewTag(info),
               "Property_Settings",
               pages);
	}
	
    /**
	* Returns the View ID.
	*/
	@Override	
	public String getViewTag(ContextInfo info) {
		ReportFeature feature = (ReportFeature) (info.getContext());
		// The tag is "report_" plus the operation ID. getFeatureViewInfo uses this same tag for
		// the property pages.
		return "report_" + feature.getOperationID();
	}
	
	/**
	 * This creates the toolbars for the Report features.
	 */
	@Override
	public CsToolBarManager createContextToolBar(ContextInfo info,
			FeatureViewInfo viewInfo) {
		ReportFeature feat = (ReportFeature) info.getContext();
		String operationId = feat.getOperationID();
		IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.REPORT, operationId);
    	return d.createContextToolBar(feat,info);
	}

	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object node)  {
		// A new copy/paste info object is created on every call; the node argument is not used.
		return new ReportFeatureCopyPasteDnDInfo(adapterFactory);
	}
	
	/**
	 * Returns the GUI info for the instance.
	 */
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geomsequence) {
		return new ReportGuiInfo((ReportFeature)object);
	}
}
