/*
 * Supplies tree, label and editor behaviour for design entities. Most answers depend on the
 * entity: its operation ID and getOperationType are passed to
 * GuiOperationManager.createFeatureData, and the returned GUI design operation supplies the icon,
 * context menu, toolbar, settings groups, context info and view tag. An entity's children are the
 * entries of its feature list whose operation agrees to show them. Its tree parent is its
 * container when that container is one of the listed design list types.
 */
package com.zentaria.model.design.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignFeatureList;
import com.zentaria.model.design.DesignImportsList;
import com.zentaria.model.design.DesignMaterialGroupList;
import com.zentaria.model.design.DesignMigrationFeatureList;
import com.zentaria.model.design.DesignMigrationMakerList;
import com.zentaria.model.design.DesignMigrationPropertyList;
import com.zentaria.model.design.DesignMigrationVersionList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsAreaList;
import com.zentaria.model.design.DesignPhysicsMakerList;
import com.zentaria.model.design.DesignPropertyList;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.design.DesignEntityCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.provider.PropFeatureItemProvider;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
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

public class DesignEntityItemProvider extends PropFeatureItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
   public DesignEntityItemProvider(AdapterFactory adapterFactory) {
      super(adapterFactory);
   }

   public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
      // The descriptor list is built once, with the superclass entries first and then touch. Later
      // calls return that cached list unchanged.
      if (this.itemPropertyDescriptors == null) {
         super.getPropertyDescriptors(object);
         this.addTouchPropertyDescriptor(object);
      }

      return this.itemPropertyDescriptors;
   }

   protected void addTouchPropertyDescriptor(Object object) {
      // Touch is a settable, single-line boolean property with unsorted choices, no category and
      // no filter flags.
      this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_DesignEntity_touch_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_DesignEntity_touch_feature", "_UI_DesignEntity_type"), DesignPackage.Literals.DESIGN_ENTITY__TOUCH, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
   }

   public Object getImage(Object object) {
      return super.getImage(object);
   }

   public Object getImage(Object object, boolean isSelected) {
      DesignEntity entity = (DesignEntity)object;
      // The icon key comes from the GUI operation of this entity's operation ID, so entities of
      // different operations can show different icons.
      String iconKey = GuiOperationManager.createFeatureData(this.getOperationType(), entity.getOperationID()).getIcon();
      Object icon = this.getResourceLocator().getImage(iconKey);
      return this.decorateImage(object, icon, isSelected);
   }

   public String getText(Object object) {
      Object labelValue = ((EObject)object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
      String label = labelValue == null ? null : labelValue.toString();
      // A null or empty entity name gives the bare type label; a name such as Foo gives the type
      // label, a space, and Foo.
      return label != null && label.length() != 0 ? this.getString("_UI_DesignEntity_type") + " " + label : this.getString("_UI_DesignEntity_type");
   }

   public void notifyChanged(Notification notification) {
      this.updateChildren(notification);
      switch(notification.getFeatureID(DesignEntity.class)) {
      // A change to feature ID 28 only refreshes the label (no content refresh) and returns
      // without calling the superclass. Every other feature goes to the superclass.
      case 28:
         this.fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
         return;
      default:
         super.notifyChanged(notification);
      }
   }

   protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
      super.collectNewChildDescriptors(newChildDescriptors, object);
   }

   public ResourceLocator getResourceLocator() {
      // Resources are looked up in DesignEditPlugin, which delegates to ModelEditPlugin.
      return DesignEditPlugin.INSTANCE;
   }

   public Object getParent(Object object) {
      DesignEntity entity = (DesignEntity)object;
      Object parent = entity.eContainer();
      // Any other container, or none, leaves the choice to the superclass.
      return parent instanceof DesignImportsList || parent instanceof DesignPhysicsMakerList || parent instanceof DesignPropertyList || parent instanceof DesignFeatureList || parent instanceof DesignPhysicsAreaList || parent instanceof DesignMaterialGroupList || parent instanceof DesignMigrationVersionList || parent instanceof DesignMigrationMakerList || parent instanceof DesignMigrationPropertyList || parent instanceof DesignMigrationFeatureList ? parent : super.getParent(object);
   }

   public final CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManagerByID, String groupID) {
      DesignEntity entity = (DesignEntity)contextInfo.getContext();
      String opID = entity.getOperationID();
      // The cast requires createFeatureData to return an IGuiDesignOperation for this operation
      // type; any other result throws ClassCastException.
      IGuiDesignOperation guiOp = (IGuiDesignOperation)GuiOperationManager.createFeatureData(this.getOperationType(), opID);
      return guiOp.createContextMenu(contextInfo);
   }

   public final CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
      DesignEntity entity = (DesignEntity)contextInfo.getContext();
      String opID = entity.getOperationID();
      IGuiDesignOperation guiOp = (IGuiDesignOperation)GuiOperationManager.createFeatureData(this.getOperationType(), opID);
      CsToolBarManager manager = guiOp.createContextToolBar(entity, contextInfo);
      // When the operation gives no toolbar (null), the superclass toolbar is used.
      return manager != null ? manager : super.createContextToolBar(contextInfo, viewInfo);
   }

   public Collection<?> getChildren(Object object) {
      DesignEntity entity = (DesignEntity)object;
      PropFeatureList list = entity.getFeature();
      ITreeItemContentProvider adapter = (ITreeItemContentProvider)this.adapterFactory.adapt(list, ITreeItemContentProvider.class);
      // Children are read through the adapter of the entity's feature list rather than from this
      // provider's own children.
      Collection<?> contenInMethod = adapter.getChildren(list);
      List<Object> result = new ArrayList<>();
      Iterator<?> iterator = contenInMethod.iterator();

      while(iterator.hasNext()) {
         Object child = iterator.next();
         // Every child must be a DesignEntity whose operation is an IDesignOperation, or the casts
         // throw.
         DesignEntity subEntity = (DesignEntity)child;
         IDesignOperation op = (IDesignOperation)subEntity.getOperation();
         // A child is kept only if its own operation agrees to show it. The result is a new list,
         // empty when nothing passes.
         if (op.showInGuiTree(subEntity)) {
            result.add(child);
         }
      }

      return result;
   }

   public final FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
      DesignEntity entity = (DesignEntity)contextInfo.getContext();
      String opID = entity.getOperationID();
      IGuiDesignOperation guiOp = (IGuiDesignOperation)GuiOperationManager.createFeatureData(this.getOperationType(), opID);
      FeatureGroup[] groups = guiOp.getFeatureGroups(entity);
      // The operation may return a different ContextInfo; whichever object it returns becomes the
      // prototype for the view info.
      ContextInfo infoPrototype = guiOp.getContextInfo(contextInfo, opID);
      return ViewInfoProviderManager.getViewInfo(infoPrototype, FeatureViewID.DESIGNENTITY, this.getViewTag(contextInfo), "Design_entity_settings", groups);
   }

   public final String getViewTag(ContextInfo contextInfo) {
      DesignEntity entity = (DesignEntity)contextInfo.getContext();
      String opID = entity.getOperationID();
      IGuiDesignOperation guiOp = (IGuiDesignOperation)GuiOperationManager.createFeatureData(this.getOperationType(), opID);
      // The tag comes from the operation, so entities of one operation share a tag.
      return guiOp.getViewTag(entity);
   }

   public boolean doNotCasheView(ContextInfo contextInfo) {
      DesignEntity entity = (DesignEntity)contextInfo.getContext();
      String opID = entity.getOperationID();
      IGuiDesignOperation guiOp = (IGuiDesignOperation)GuiOperationManager.createFeatureData(this.getOperationType(), opID);
      Object infoPrototype = guiOp.getContextInfo(contextInfo, opID);
      // True exactly when the operation replaced the context info. An operation that returns the
      // object it was given yields false.
      return contextInfo != infoPrototype;
   }

   protected OperationType getOperationType() {
      // Every operation lookup in this class goes through this method. A subclass that overrides
      // it changes the icon, menu, toolbar, view info and tag together.
      return OperationType.DESIGN;
   }

   public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object selectedObject) {
      // Each call returns a new info object built on this provider's adapter factory.
      return new DesignEntityCopyPasteDnDInfo(this.adapterFactory);
   }
}
