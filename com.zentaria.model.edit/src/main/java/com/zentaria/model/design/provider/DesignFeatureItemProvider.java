/*
 * Tree and property behaviour for design features, inherited from DesignPhysicsMakerItemProvider.
 * Every method here hands over to the superclass. The property descriptor list is filled by the
 * superclass on the first call and returned cached after that.
 */
package com.zentaria.model.design.provider;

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

public class DesignFeatureItemProvider extends DesignPhysicsMakerItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
   public DesignFeatureItemProvider(AdapterFactory adapterFactory) {
      super(adapterFactory);
   }

   public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
      // Nothing is added beyond the superclass descriptors, so the list matches the parent's.
      if (this.itemPropertyDescriptors == null) {
         super.getPropertyDescriptors(object);
      }

      return this.itemPropertyDescriptors;
   }

   public Object getImage(Object object) {
      return super.getImage(object);
   }

   public String getText(Object object) {
      return super.getText(object);
   }

   public void notifyChanged(Notification notification) {
      // Children are updated before the superclass handles the notification. This matches the
      // order used by the other design providers.
      this.updateChildren(notification);
      super.notifyChanged(notification);
   }

   protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
      super.collectNewChildDescriptors(newChildDescriptors, object);
   }
}
