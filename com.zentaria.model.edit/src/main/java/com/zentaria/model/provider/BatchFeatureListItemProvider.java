/*
 * Provider for BatchFeatureList objects. It adds one property, the batch list reference, to the
 * PropFeatureList descriptors and draws the same fixed list icon for every object. Labels,
 * notification handling and child descriptors are left to PropFeatureListItemProvider, and
 * updateChildren runs before each notification is passed on.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class BatchFeatureListItemProvider extends PropFeatureListItemProvider implements
    IEditingDomainItemProvider, 
    IItemLabelProvider, 
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider
{
    public BatchFeatureListItemProvider(AdapterFactory adapterFactory)
    {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
    {
        // Built once and cached, with the parent's descriptors first and the batch list entry
        // appended last.
        if (itemPropertyDescriptors == null)
        {
            super.getPropertyDescriptors(object);

            addBatchListPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    protected void addBatchListPropertyDescriptor(Object object)
    {
        // The reference is settable, single-line and sorts its choices, with no static image,
        // category or filter flags.
        itemPropertyDescriptors.add
            (createItemPropertyDescriptor
                (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                 getResourceLocator(),
                 getString("_UI_BatchFeatureList_batchList_feature"),
                 getString("_UI_PropertyDescriptor_description", "_UI_BatchFeatureList_batchList_feature", "_UI_BatchFeatureList_type"),
                 ModelPackage.Literals.BATCH_FEATURE_LIST__BATCH_LIST,
                 true,
                 false,
                 true,
                 null,
                 null,
                 null));
    }

    @Override
    public Object getImage(Object object)
    {
        return super.getImage(object);
    }

    @Override
    public Object getImage(Object object, boolean isSelected)
    {
        // The same icon is used whatever the list contains, and the selection flag is passed to
        // decorateImage.
        return decorateImage(object, getResourceLocator().getImage("full/obj16/BatchFeatureList"), isSelected);
    }

    @Override
    public String getText(Object object)
    {
       return super.getText(object);
    }

    @Override
    public void notifyChanged(Notification notification)
    {
        // Child bookkeeping runs first. Unlike the batch feature provider, no feature ID gets
        // special handling here.
        updateChildren(notification);

        super.notifyChanged(notification);
    }


    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
    {
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }
}
