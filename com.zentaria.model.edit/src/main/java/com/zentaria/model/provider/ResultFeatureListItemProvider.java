package com.zentaria.model.provider;

import com.zentaria.model.operations.operationID.ReportOperationID;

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
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.ResultFeatureList} object.
 */

public class ResultFeatureListItemProvider extends PropFeatureListItemProvider implements IEditingDomainItemProvider,
        IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
        ITreeItemContentProvider {
    /**
     * This constructs an instance from a factory.
     * @param adapterFactory the adapter factory
     */
    public ResultFeatureListItemProvider(AdapterFactory adapterFactory) {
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
        // Built once and then cached. This class adds no descriptors of its own, so the list is
        // exactly what the superclass supplies.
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
        // Only this two-argument form chooses the icon; the one-argument form above defers to the
        // superclass.
        return decorateImage(object, getResourceLocator().getImage(
                "full/obj16/ResultFeatureList"), isExpanded);
    }

    /**
     * This returns the label text for the adapted class.
     * @param object A Notifier
     * @return a String
     */
    @Override
    public String getText(Object object)
    {
        return super.getText(object);
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to
     * update any cached children and then passing them on to the superclass.
     * @param notification An EMF Notification
     */
    @Override
    public void notifyChanged(Notification notification) {
        // Cached children are updated before the superclass passes the notification on, so
        // listeners do not see stale children.
        updateChildren(notification);
        super.notifyChanged(notification);
    }

    /**
     * This collects the descriptors of the children that can be created
     * under this object.
     * @param newChildDescriptors A Collection of child descriptors
     * @param object A Notifier
     */
    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
    {
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }

    @Override
    public ReportOperationID getReportContentsID(Object object)
    {
        // Reports treat a result feature list as a section, the same as the Results node.
        return ReportOperationID.SECTION;
    }
}
