/*
 * Supplies the editing view's property list, icon, label and change handling for mesh statistics
 * objects, reusing most behaviour from SelectionEntityItemProvider. Property descriptors are built
 * once by the superclass and cached in the inherited itemPropertyDescriptors field. Change
 * notifications first update the child items and then go to the superclass.
 */
package com.zentaria.model.provider;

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

public class MeshStatisticsItemProvider extends SelectionEntityItemProvider
        implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
                   IStructuredItemContentProvider, ITreeItemContentProvider {
    public MeshStatisticsItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }
    
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The superclass call fills the inherited itemPropertyDescriptors list as a side effect,
        // and its return value is ignored, so later calls return the cached list without
        // rebuilding it.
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
    public Object getImage(Object object, boolean selected) {
        // The icon is looked up by key through the resource locator, then decorated according to
        // whether the item is selected.
        return decorateImage(object, getResourceLocator().getImage("full/obj16/MeshStatistics"), selected);
    }
    
    @Override
    public String getText(Object object) {
        return super.getText(object);
    }
    
    @Override
    public void notifyChanged(Notification notification) {
        // Child items are updated before the superclass handles the change, so its listeners see
        // the updated children.
        updateChildren(notification);
        super.notifyChanged(notification);
    }
    
    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }
}
