/*
 * Supplies tree and editor behaviour for the design feature list. Its icon and context menu come
 * from the GUI operation that createFeatureData returns for OperationType.DESIGNFEATURE, not from
 * the operation of any entry. Inside a model, its tree parent is a design sub-node provider for
 * the owning Design. Its settings view is inherited from DesignEntityListItemProvider, which still
 * uses the first entry's operation.
 */
package com.zentaria.model.design.provider;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.design.DesignListCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.provider.NonEntityProviderFactory;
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

public class DesignFeatureListItemProvider extends DesignEntityListItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
   public DesignFeatureListItemProvider(AdapterFactory adapterFactory) {
      super(adapterFactory);
   }

   public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
      if (this.itemPropertyDescriptors == null) {
         super.getPropertyDescriptors(object);
      }

      return this.itemPropertyDescriptors;
   }

   public Object getImage(Object object) {
      return super.getImage(object);
   }

   public Object getImage(Object object, boolean isSelected) {
      // The menu uses the same lookup, so the icon and the menu come from one operation regardless
      // of the list's entries.
      IGuiDesignOperation guiOp = (IGuiDesignOperation)GuiOperationManager.createFeatureData(OperationType.DESIGNFEATURE, "");
      Object icon = this.getResourceLocator().getImage(guiOp.getIcon());
      return this.decorateImage(object, icon, isSelected);
   }

   public String getText(Object object) {
      return super.getText(object);
   }

   public void notifyChanged(Notification notification) {
      this.updateChildren(notification);
      super.notifyChanged(notification);
   }

   protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
      super.collectNewChildDescriptors(newChildDescriptors, object);
   }

   public Object getParent(Object object) {
      ModelEntity entity = (ModelEntity)object;
      // Inside a model, a new sub-node provider is created on each call, and the model must be a
      // Design or the cast throws. Outside a model, the superclass decides.
      return entity.isInModel() ? NonEntityProviderFactory.instance().createDesignSubNodeItemProvider(this.adapterFactory, (Design)entity.getModel()) : super.getParent(object);
   }

   public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManagerByID, String groupID) {
      IGuiDesignOperation guiOp = (IGuiDesignOperation)GuiOperationManager.createFeatureData(OperationType.DESIGNFEATURE, "");
      // The incoming menu manager and group are not passed on; the operation builds its menu from
      // the context alone.
      return guiOp.createContextMenu(contextInfo);
   }

   public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object selectedObject) {
      // The list uses its own copy/paste and drag-and-drop info, not the one built for single
      // design entities.
      return new DesignListCopyPasteDnDInfo(this.adapterFactory);
   }
}
