/*
 * Acts as the tree and editor item provider for a design's imports list node. It inherits property
 * descriptors, text and notification handling from DesignEntityListItemProvider. It supplies its
 * own icon, context menu, view tag and copy/paste info. The icon and the context menu both come
 * from a feature-data object that GuiOperationManager builds for OperationType.DESIGNIMPORT, so
 * this node's look and actions are defined in one place. The view tag is built from the list's own
 * tag, and the caching question always gets the same answer.
 */
package com.zentaria.model.design.provider;

import com.zentaria.model.design.DesignImportsList;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.design.DesignListCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.util.ContextInfo;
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

public class DesignImportsListItemProvider
extends DesignEntityListItemProvider
implements IEditingDomainItemProvider,
IItemLabelProvider,
IItemPropertySource,
IStructuredItemContentProvider,
ITreeItemContentProvider {
    public DesignImportsListItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // Descriptors are built once per provider instance. The super call fills the
        // itemPropertyDescriptors field as a side effect, and its return value is not needed. No
        // descriptors are added here, so the list matches the parent's.
        if (this.itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);
        }
        return this.itemPropertyDescriptors;
    }

    @Override
    public Object getImage(Object object) {
        return super.getImage(object);
    }

    @Override
    public Object getImage(Object object, boolean scale) {
        // A new feature-data object is created on each call. Its icon name is resolved through the
        // resource locator, then decorated, with scale passed through unchanged.
        IGuiDesignOperation feaData = (IGuiDesignOperation)GuiOperationManager.createFeatureData(OperationType.DESIGNIMPORT, "");
        return this.decorateImage(object, this.getResourceLocator().getImage(feaData.getIcon()), scale);
    }

    @Override
    public String getText(Object object) {
        return super.getText(object);
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Child bookkeeping is updated from the notification before the parent's handling runs.
        this.updateChildren(notification);
        super.notifyChanged(notification);
    }

    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }

    @Override
    public String getViewTag(ContextInfo cinfo) {
        // Expects the context to be a DesignImportsList; any other context type throws
        // ClassCastException. For example, a list tag of "main" gives the tag "imports_list_main".
        DesignImportsList list = (DesignImportsList)cinfo.getContext();
        return "imports_list_" + list.getTag();
    }

    @Override
    public CsMenuManager doCreateContextMenu(ContextInfo cinfo, CsMenuManager menuManager, String menuId) {
        // menuManager and menuId are ignored; the whole menu comes from the DESIGNIMPORT feature
        // data for this context.
        IGuiDesignOperation feaData = (IGuiDesignOperation)GuiOperationManager.createFeatureData(OperationType.DESIGNIMPORT, "");
        return feaData.createContextMenu(cinfo);
    }

    @Override
    public boolean doNotCasheView(ContextInfo cinfo) {
        // Answers true for every context, whatever cinfo holds.
        return true;
    }

    @Override
    public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
        // A new info object is returned on each call, bound to this provider's adapter factory.
        return new DesignListCopyPasteDnDInfo(this.adapterFactory);
    }
}
