/*
 * Serves a multigrid level, a property feature, in the tree and in its settings view. It adds an
 * xmesh index descriptor after the inherited ones. The level's operation ID is looked up as
 * ANALYSIS feature data, and that data supplies both the icon and the feature groups for the
 * settings view. The view tag joins the operation ID with the level's tag. Feature ID 28 refreshes
 * only the label, and copy, paste and drag operations use a MultigridLevel-specific info object.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.MultigridLevelCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiAnalysisOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;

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

public class MultigridLevelItemProvider extends PropFeatureItemProvider
		implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
				ITreeItemContentProvider {
	
	public MultigridLevelItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addXmeshIndexPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}


	
	/**
	 * The integral value image presents the xmesh index as a whole number in the property sheet.
	 */
	protected void addXmeshIndexPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_MultigridLevel_xmeshIndex_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_MultigridLevel_xmeshIndex_feature", "_UI_MultigridLevel_type"),
				 ModelPackage.Literals.MULTIGRID_LEVEL__XMESH_INDEX,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	
	/**
	 * The icon name is not fixed. It comes from the ANALYSIS feature data registered for this
	 * feature's operation ID and is then resolved through the resource locator.
	 */
	public Object getImage(Object object, boolean open) {
		
		PropFeature pf = (PropFeature)object;
		String base = GuiOperationManager.createFeatureData(OperationType.ANALYSIS, pf.getOperationID()).getIcon();
		return decorateImage(object, getResourceLocator().getImage(base), open);
	}

	
	public String getText(Object object) {
		return super.getText(object);
	}

	
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Only ID 28 is handled here, with labelUpdate true and no content refresh; every other ID
		// goes to the inherited handler.
		switch (notification.getFeatureID(MultigridLevel.class)) {
			case 28:
				
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	
	/**
	 * The feature data is cast to IGuiAnalysisOperation, so an operation ID whose data is not of
	 * that type throws ClassCastException. The groups it returns for this level are passed with
	 * the PROPFEATURE view ID and the "Property_Settings" key.
	 */
	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
		MultigridLevel mlevel = (MultigridLevel)contextInfo.getContext();
		String tag = mlevel.getOperationID();
		IGuiAnalysisOperation desc = (IGuiAnalysisOperation) GuiOperationManager.createFeatureData(OperationType.ANALYSIS, tag);
		FeatureGroup[] fgs = desc.getFeatureGroups(mlevel);

		return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo), "Property_Settings", fgs);
	}
	
	
	/**
	 * An operation ID "op" and tag "mg1" give "mglevel_op_mg1". Levels with different tags
	 * therefore get distinct view tags, and getFeatureViewInfo passes this tag on.
	 */
	@Override public String getViewTag(ContextInfo contextInfo) {
		MultigridLevel sstep = (MultigridLevel)contextInfo.getContext();
		
		return new StringBuilder("mglevel_").append(sstep.getOperationID()).append("_").append(sstep.tag()).toString();
	}
	
	
	/**
	 * Each call builds a new info object that shares this provider's adapter factory.
	 */
	@Override public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {return new MultigridLevelCopyPasteDnDInfo(adapterFactory);}
}
