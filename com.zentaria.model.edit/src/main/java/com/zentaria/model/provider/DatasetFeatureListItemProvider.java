package com.zentaria.model.provider;

import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.PropFeatureListCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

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

/**
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.DatasetFeatureList} object.
 */
public class DatasetFeatureListItemProvider extends PropFeatureListItemProvider implements IEditingDomainItemProvider,
		IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public DatasetFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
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
		return decorateImage(object, getResourceLocator().getImage("dataset.png"), overlay);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to
	 * update any cached children and then passing the notification on.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		super.notifyChanged(notification);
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
	public String getCreateChildText(Object owner, Object feature, Object child, Collection<?> selection) {
		/** gets the operation ID for this feature */
		PropFeature propFeature = (PropFeature) child;
		// The child is cast to PropFeature, so a child of any other type throws here.
		return propFeature.getOperationID();
	}

	@Override
	public CsMenuManager doCreateContextMenu(final ContextInfo contextInfo, CsMenuManager menuManager, final String id) {
		// The menu is built from the dataset sequence data as a whole; the id passed in is not
		// used, so this menu is never nested.
		return ((IGuiPostOperation) GuiOperationManager.createSequenceData(OperationType.DATASET)).createContextMenu(
				(DatasetFeatureList) contextInfo.getContext(), null);
	}

	@Override
	public int getDocHeadingLevel(Object object) {
		return 4;
	}

	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(final Object object) {
		// Copy, paste and drag-and-drop for this list deal only with DatasetFeature items.
		return new PropFeatureListCopyPasteDnDInfo(this.adapterFactory, DatasetFeature.class);
	}

	@Override
	public ReportOperationID getReportContentsID(Object content) {
		return ReportOperationID.SECTION;
	}
}
