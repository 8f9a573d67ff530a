package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a
 * <code>SavePointDataList</code> object.
 */

public class SavePointDataListItemProvider extends GenericModelEntityListItemProvider
        implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
        IStructuredItemContentProvider, ITreeItemContentProvider {
    /**
     * This constructs an instance from a factory.
     * @param adapterFactory the adapter factory
     */
    public SavePointDataListItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     * @param object A Notifier
     * @return a List of IItemPropertyDescriptors
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
    {
        // Built once and cached. This class adds no descriptors of its own.
        if (itemPropertyDescriptors == null)
        {
            super.getPropertyDescriptors(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This returns the image of the superclass.
     * @param object A Notifier
     * @return an OS-dependent image Object
     */
    @Override
    public Object getImage(Object object)
    {
        return super.getImage(object);
    }

    @Override
    public Object getImage(Object object, boolean isExpanded)
    {
        // The expansion state is forwarded here, unlike the single save point providers, which use
        // overlayImage and ignore it.
        return decorateImage(object, getResourceLocator().getImage(
                "full/obj16/SavePointDataList"), isExpanded);
    }

    /**
     * This returns the label text for the adapted class.
     * @param object A Notifier
     * @return a String
     */
    @Override
    public String getText(Object object)
    {
        // A null or empty entity name yields only the type string. Otherwise the label is the type
        // string, a space and the name, so "sp1" gives the type string followed by " sp1".
        Object labelValue = ((EObject) object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
        String label = labelValue == null ? null : labelValue.toString();
        return label == null || label.length() == 0 ? getString("_UI_SavePointDataList_type")
                : new StringBuilder(String.valueOf(getString("_UI_SavePointDataList_type"))).append(" ").append(label).toString();
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to
     * update any cached children and then passing them on to the superclass.
     * @param notification An EMF Notification
     */
    @Override
    public void notifyChanged(Notification notification)
    {
        // Children are updated before the superclass handles the notification, so listeners never
        // see stale children.
        updateChildren(notification);
        super.notifyChanged(notification);
    }

    /**
     * This collects the descriptors of all the children of <code>object</code>
     * that can be created.
     * @param newChildDescriptors A Collection
     * @param object A Notifier
     */
    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
    {
        // No descriptors are added here; the creatable children are whatever the superclass
        // offers.
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }
}
