/*
 * Supplies tree and editor behaviour for lists of design entities. Its icon and label do not
 * depend on the entries. It offers four design child kinds under the features reference. Its
 * settings view takes its context from the GUI operation of the first operation in the list, or
 * uses the given context when the list has no operations.
 */
package com.zentaria.model.design.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.design.DesignEntityList;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.provider.PropFeatureListItemProvider;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class DesignEntityListItemProvider extends PropFeatureListItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
   public DesignEntityListItemProvider(AdapterFactory adapterFactory) {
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

   public Object getImage(Object object, boolean selected) {
      ResourceLocator locator = this.getResourceLocator();
      // This is a fixed icon path, the same for every list whatever its entries.
      return this.decorateImage(object, locator.getImage("full/obj16/DesignEntityList"), selected);
   }

   public String getText(Object object) {
      return super.getText(object);
   }

   public void notifyChanged(Notification notification) {
      // Children are updated before the superclass handles the notification.
      this.updateChildren(notification);
      super.notifyChanged(notification);
   }

   protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
      super.collectNewChildDescriptors(newChildDescriptors, object);
      // These four kinds are offered under the same features reference, after the ones the
      // superclass adds.
      newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES, DesignFactory.eINSTANCE.createDesignEntity()));
      newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES, DesignFactory.eINSTANCE.createDesignMigrationEntity()));
      newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES, DesignFactory.eINSTANCE.createDesignMigrationVersion()));
      newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES, DesignFactory.eINSTANCE.createDesignPostPlotEntity()));
   }

   public ResourceLocator getResourceLocator() {
      return DesignEditPlugin.INSTANCE;
   }

   public final FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
      DesignEntityList list = (DesignEntityList)contextInfo.getContext();
      List<? extends IOperation> beanList = list.getOperations();
      ContextInfo infoPrototype = contextInfo;
      // Only the first operation is consulted. For operations [A, B], A's GUI operation decides
      // the prototype. With no operations, the incoming context info is used unchanged.
      if (beanList.size() > 0) {
         IGuiDesignOperation guiOp = (IGuiDesignOperation)GuiOperationManager.createFeatureData(OperationType.DESIGN, ((IOperation)beanList.get(0)).getID());
         infoPrototype = guiOp.getContextInfo(infoPrototype, ((IOperation)beanList.get(0)).getID());
      }

      // The list view has no settings groups of its own. Only the view ID DESIGNLISTENTITY and the
      // list's view tag tell it apart from other views.
      return ViewInfoProviderManager.getViewInfo(infoPrototype, FeatureViewID.DESIGNLISTENTITY, this.getViewTag(contextInfo), "Design_entity_list_settings", new FeatureGroup[0]);
   }
}
