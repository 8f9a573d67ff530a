/*
 * Supplies the editor behaviour for AbstractSelection objects on top of ModelEntityItemProvider.
 * It builds property sheet entries for four selection features, leaves labels and child
 * descriptors to the parent provider, and turns model change notifications into viewer refresh
 * events. getPropertyDescriptors fills the shared itemPropertyDescriptors list once: the parent's
 * entries come first, then the four add methods append theirs. notifyChanged updates children
 * before it decides whether a change needs only a label refresh.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.AbstractSelection;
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
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class AbstractSelectionItemProvider extends ModelEntityItemProvider implements
    IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{

    /**
     * Expects a factory that is a ComposeableAdapterFactory, since every descriptor method casts
     * adapterFactory to that type to reach the root factory.
     */
    public AbstractSelectionItemProvider(AdapterFactory adapterFactory)
    {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
    {
        // The list is built on the first call and cached, so later calls return the same list and
        // the four add methods run at most once per provider instance.
        if (itemPropertyDescriptors == null)
        {
            // The add methods below append to itemPropertyDescriptors, so they rely on this parent
            // call having set it.
            super.getPropertyDescriptors(object);
            addSelTypePropertyDescriptor(object);
            addSelectionFilterPropertyDescriptor(object);
            addPropertyFeatureDescriptor(object);
            addLockedPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    protected void addSelTypePropertyDescriptor(Object object)
    {
        // The arguments after the feature are: settable true, multi-line false, sort choices
        // false, the generic value icon, and no category or filter flags.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
            getResourceLocator(), 
            getString("_UI_AbstractSelection_selType_feature"), 
            getString("_UI_PropertyDescriptor_description", "_UI_AbstractSelection_selType_feature", "_UI_AbstractSelection_type"), 
            ModelPackage.Literals.ABSTRACT_SELECTION__SEL_TYPE, 
            true, 
            false, 
            false, 
            ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, 
            null, 
            null));
    }

    protected void addSelectionFilterPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
            getResourceLocator(), 
            getString("_UI_AbstractSelection_selectionFilter_feature"), 
            getString("_UI_PropertyDescriptor_description", "_UI_AbstractSelection_selectionFilter_feature", "_UI_AbstractSelection_type"), 
            ModelPackage.Literals.ABSTRACT_SELECTION__SELECTION_FILTER, 
            true, 
            false, 
            false, 
            ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, 
            null, 
            null));
    }

    protected void addPropertyFeatureDescriptor(Object object)
    {
        // Unlike the other three entries, this one sorts its choices (third flag true) and shows
        // no static image.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
            getResourceLocator(), 
            getString("_UI_AbstractSelection_property_feature"), 
            getString("_UI_PropertyDescriptor_description", "_UI_AbstractSelection_property_feature", "_UI_AbstractSelection_type"), 
            ModelPackage.Literals.ABSTRACT_SELECTION__PROPERTY, 
            true, 
            false, 
            true, 
            null, 
            null, 
            null));
    }

    protected void addLockedPropertyDescriptor(Object object)
    {
        // Uses the boolean value icon instead of the generic icon used for the type and filter
        // entries.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
            getResourceLocator(), 
            getString("_UI_AbstractSelection_locked_feature"), 
            getString("_UI_PropertyDescriptor_description", "_UI_AbstractSelection_locked_feature", "_UI_AbstractSelection_type"), 
            ModelPackage.Literals.ABSTRACT_SELECTION__LOCKED,
            true, 
            false, 
            false, 
            ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, 
            null, 
            null));
    }

    @Override
    public String getText(Object object)
    {
        return super.getText(object);
    }

    @Override
    public void notifyChanged(Notification notification)
    {
        // Child bookkeeping runs for every notification before the switch, including the ones that
        // return early.
        updateChildren(notification);

        // Feature IDs 17, 18 and 21 get a label-only refresh (content refresh false, label update
        // true) and return without reaching the parent handler. Any other ID falls through to
        // super.notifyChanged.
        switch (notification.getFeatureID(AbstractSelection.class))
        {
        case 17:
        case 18:
        case 21:
            fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
            return;
        }
        super.notifyChanged(notification);
    }

    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
    {
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }

}
