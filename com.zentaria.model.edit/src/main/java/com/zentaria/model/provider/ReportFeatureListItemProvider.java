package com.zentaria.model.provider;

import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.ReportListCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.operations.OperationType;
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
 * Item provider for the report list node, with a fixed icon, a list-level context menu and heading
 * level 4.
 */
public class ReportFeatureListItemProvider extends PropFeatureListItemProvider
		implements
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource {
	/**
	 * This constructs an instance from a factory.
	 */
	public ReportFeatureListItemProvider(AdapterFactory adapterFactory) {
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
		// The icon is the same for every report list, whatever its content.
		return decorateImage(object, getResourceLocator().getImage("results_report.png"), loaded);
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

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo info,
			CsMenuManager cmanager, String menuId) {
		// The menu comes from the REPORT sequence data, not from per-feature data. No ContextInfo
		// is passed on, so the menu depends only on the list.
		IGuiPostOperation d = (IGuiPostOperation) GuiOperationManager.createSequenceData(OperationType.REPORT);
		ReportFeatureList feat = (ReportFeatureList)info.getContext();
		return d.createContextMenu(feat, null);
	}

	@Override
	public int getDocHeadingLevel(Object object){
		// The report list always reports heading level 4, whatever the object.
		return 4;
	}
	
	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object node)  {
		// A new copy/paste info object is created on every call; the node argument is not used.
		return new ReportListCopyPasteDnDInfo(adapterFactory);
	}
}
