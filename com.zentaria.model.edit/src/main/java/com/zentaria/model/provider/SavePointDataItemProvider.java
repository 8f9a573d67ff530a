package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointData;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.SavePointData} object.
 */

public class SavePointDataItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider,
        IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
        ITreeItemContentProvider {
    /**
     * This constructs an instance from a factory.
     * @param adapterFactory the adapter factory
     */
    public SavePointDataItemProvider(AdapterFactory adapterFactory) {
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
        if (itemPropertyDescriptors == null)
        {
            super.getPropertyDescriptors(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This specifies the features whose values are the children of this object.
     * @param object A Notifier
     */
    @Override
    public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
    {
        // Cached after the first call, with the superclass call first. The geometry list is the
        // only child feature added here.
        if (childrenFeatures == null)
        {
            super.getChildrenFeatures(object);
            childrenFeatures.add(ModelPackage.Literals.SAVE_POINT_DATA__GEOM);
        }
        return childrenFeatures;
    }

    @Override
    protected EStructuralFeature getChildFeature(Object object, Object child)
    {
        return super.getChildFeature(object, child);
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
        // This uses overlayImage and ignores isExpanded, so the icon is the same whether or not
        // the node is expanded.
        return overlayImage(object, getResourceLocator().getImage("full/obj16/SavePointData"));
    }

    /**
     * This returns the label text for the adapted class.
     * @param object A Notifier
     * @return a String
     */
    @Override
    public String getText(Object object)
    {
        Object labelValue = ((EObject) object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
        // A null or empty entity name gives the type string alone. Otherwise the name follows
        // after one space, so a name "sp1" yields the type string, then " sp1".
        String label = labelValue == null ? null : labelValue.toString();
        // String.valueOf turns a null resource string into "null" instead of failing the append.
        return label == null || label.length() == 0 ? getString("_UI_SavePointData_type")
                : new StringBuilder(String.valueOf(getString("_UI_SavePointData_type"))).append(" ").append(label).toString();
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to
     * update any cached children and, for some features, by creating a viewer
     * notification, which it passes to {@link #fireNotifyChanged}.
     * @param notification An EMF Notification
     */
    @Override
    public void notifyChanged(Notification notification)
    {
        updateChildren(notification);

        // The single ID is relative to SavePointData. It triggers a content refresh and returns
        // without reaching the superclass.
        switch (notification.getFeatureID(SavePointData.class))
        {
        // feature whose changes refresh the content
        case 17:
            fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
            return;
        default:
        }
        super.notifyChanged(notification);
    }

    /**
     * This adds the descriptors of all the children of <code>object</code>
     * that can be created.
     * @param newChildDescriptors A Collection
     * @param object A Notifier
     */
    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
    {
        super.collectNewChildDescriptors(newChildDescriptors, object);

        // One descriptor is added, with a new geometry list created on every call.
        newChildDescriptors.add
        (createChildParameter
                (ModelPackage.Literals.SAVE_POINT_DATA__GEOM,
                        ModelFactory.eINSTANCE.createSavePointGeomList()));
    }
}
