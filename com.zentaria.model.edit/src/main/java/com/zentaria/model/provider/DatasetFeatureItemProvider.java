/*
 * Adapts a dataset feature for the model tree, the property view, menus, toolbars and reports. The
 * icon, feature groups, context menu and toolbar all come from a GUI post-operation that
 * GuiOperationManager.createFeatureData looks up by the dataset's operation ID. The cast to
 * IGuiPostOperation in each of these methods therefore requires that every dataset operation ID
 * maps to such an operation. In the tree, a dataset has at most one child, its selection. Its
 * parent skips over the map entry that stores it. One feature ID triggers a refresh of both
 * content and label, and every other change goes to the superclass.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.DatasetGuiInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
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
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.DatasetFeature} object.
 */
public class DatasetFeatureItemProvider extends ResultBaseFeatureItemProvider implements IEditingDomainItemProvider,
		IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public DatasetFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is built once by the superclass and cached in
		// itemPropertyDescriptors. This class adds no descriptors of its own, so later calls
		// return the same list.
		if (itemPropertyDescriptors == null) {

			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean overlay) {
		DatasetFeature feature = (DatasetFeature) object;
		// The icon key comes from the GUI operation that matches the dataset's operation ID, so
		// two datasets show the same icon only if they use the same operation.
		String iconKey = ((IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.DATASET, feature.getOperationID()))
				.getIcon();
		return decorateImage(object, getResourceLocator().getImage(iconKey), overlay);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public Object getParent(Object object) {
		DatasetFeature dataset = (DatasetFeature) object;
		// The tree parent is the list, which keeps its datasets as the values of its tag map's entries.
		org.eclipse.emf.ecore.EObject parent = dataset.eContainer();
		// eContainer returns null for a dataset that is not contained anywhere, and null is then
		// returned unchanged.
		return parent instanceof java.util.Map.Entry ? parent.eContainer() : parent;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to
	 * update any cached children and by creating a viewer notification, which
	 * it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(DatasetFeature.class)) {
		// For this feature ID the viewer notification asks for both a content refresh and a label
		// update of the notifier, and the superclass is not called.
		case 30:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, true));
			return;
		default:
			super.notifyChanged(notification);
			return;
		}
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter
	 * CommandParameter}s describing the children that can be created under this
	 * object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		Collection<?> children;
		DatasetFeature feature = (DatasetFeature) object;
		Collection<Object> featureChildren = new ArrayList<Object>();
		// The children are built here instead of through super.getChildren. The result is empty
		// unless the show-selection flag is set, and then it holds only the selection.
		if (feature.isShowSelection()) {
			featureChildren.add(feature.selection());
		}
		children = featureChildren;
		return children;
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(final ContextInfo contextInfo) {
		DatasetFeature feature = (DatasetFeature) contextInfo.getContext();
		IGuiPostOperation operation = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.DATASET,
				feature.getOperationID());
		// The feature groups are computed per feature, so the property view content depends on the
		// dataset itself and not only on its operation type.
		FeatureGroup[] eFeatureList = operation.getFeatureGroups(feature);
		// The view is registered under the per-operation, per-dimension tag from getViewTag.
		// Datasets that share an operation ID and a spatial dimension therefore share a view tag.
		return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo), "Property_Settings", //$NON-NLS-1$
				eFeatureList);
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String id) {
		DatasetFeature feature = (DatasetFeature) contextInfo.getContext();
		// The passed-in menu manager and id are not used. The result is whatever the operation's
		// createContextMenu returns, given the model's result dataset list as its context.
		return ((IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.DATASET, feature.getOperationID()))
				.createContextMenu(feature.getModel().result().dataset(), contextInfo);
	}

	@Override
	public CsMenuManager createSelectionContextMenu(Object context) {
		// The menu built here does not depend on the context. It always holds a "Tree" menu
		// containing the single dataset_delete_selection action.
		CsMenuManager menuManager = new CsMenuManager();
		String menuID = "tree"; //$NON-NLS-1$
		menuManager.addMenu(menuID, "Tree", null); //$NON-NLS-1$ 

		String actionID = "dataset_delete_selection"; //$NON-NLS-1$
		menuManager.addAction(actionID, menuID);
		return menuManager;
	}

	@Override
	public CsToolBarManager createContextToolBar(final ContextInfo contextInfo, final FeatureViewInfo viewInfo) {
		DatasetFeature feature = (DatasetFeature) contextInfo.getContext();
		String operationId = feature.getOperationID();
		IGuiPostOperation operation = (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.DATASET, operationId);
		return operation.createContextToolBar(feature, contextInfo);
	}

	@Override
	public String getViewTag(final ContextInfo contextInfo) {
		DatasetFeature dataset = (DatasetFeature) contextInfo.getContext();
		// The tag is the operation ID followed directly by the operation's spatial dimension, with
		// no separator. For example, ID "op" with dimension 3 gives "dataset_op3". The cast
		// requires the dataset's operation to implement IDatasetOperation.
		return "dataset_" + dataset.getOperationID() //$NON-NLS-1$
				+ ((IDatasetOperation) dataset.getOperation()).getSDim();
	}

	@Override
	public GuiInfo getGuiInfo(Object context, GeomSequence gseq) {
		// The geometry sequence is not used; the GUI info depends only on the dataset.
		return new DatasetGuiInfo((DatasetFeature) context);
	}

	@Override
	public ReportOperationID getReportContentsID(Object content) {
		return ReportOperationID.DATASET;
	}
}
