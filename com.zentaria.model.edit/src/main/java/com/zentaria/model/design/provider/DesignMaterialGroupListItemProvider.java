/*
 * Acts as the item provider for a design's material-group list node. It takes descriptors, text
 * and notification handling from DesignEntityListItemProvider. Its icon and context menu both come
 * from a feature-data object built for OperationType.DESIGNMATERIAL, so the node's look and
 * actions are defined in one place. Its view tag is derived from the list's own tag, and
 * copy/paste uses the shared design-list info. Unlike the imports list provider, it does not
 * override the view-caching check.
 */
package com.zentaria.model.design.provider;

import com.zentaria.model.design.DesignMaterialGroupList;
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

public class DesignMaterialGroupListItemProvider
extends DesignEntityListItemProvider
implements IEditingDomainItemProvider,
IItemLabelProvider,
IItemPropertySource,
IStructuredItemContentProvider,
ITreeItemContentProvider {
    public DesignMaterialGroupListItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // Built once, lazily, by the parent class as a side effect, and returned unchanged, so
        // these descriptors match the parent's.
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
        // A new DESIGNMATERIAL feature-data object is created on each call. Its icon name is
        // resolved through the resource locator and decorated, with scale passed straight through.
        IGuiDesignOperation feaData = (IGuiDesignOperation)GuiOperationManager.createFeatureData(OperationType.DESIGNMATERIAL, "");
        return this.decorateImage(object, this.getResourceLocator().getImage(feaData.getIcon()), scale);
    }

    @Override
    public String getText(Object object) {
        return super.getText(object);
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Child bookkeeping is updated from the notification first, and the parent's handling runs
        // afterwards.
        this.updateChildren(notification);
        super.notifyChanged(notification);
    }

    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        // Adds no child descriptors beyond those the parent class collects.
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }

    @Override
    public String getViewTag(ContextInfo cinfo) {
        // Expects a DesignMaterialGroupList context; any other type throws ClassCastException. For
        // example, a tag of "g1" gives "material_list_g1".
        DesignMaterialGroupList list = (DesignMaterialGroupList)cinfo.getContext();
        return "material_list_" + list.getTag();
    }

    @Override
    public CsMenuManager doCreateContextMenu(ContextInfo cinfo, CsMenuManager menuManager, String menuId) {
        // menuManager and menuId are unused; the DESIGNMATERIAL feature data builds the whole menu
        // from the context.
        IGuiDesignOperation feaData = (IGuiDesignOperation)GuiOperationManager.createFeatureData(OperationType.DESIGNMATERIAL, "");
        return feaData.createContextMenu(cinfo);
    }

    @Override
    public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
        // Uses the same design-list copy/paste info type as the imports list, creating a new
        // instance on each call.
        return new DesignListCopyPasteDnDInfo(this.adapterFactory);
    }
}
