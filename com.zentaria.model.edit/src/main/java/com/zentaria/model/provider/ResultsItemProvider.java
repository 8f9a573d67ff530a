package com.zentaria.model.provider;

import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.ResultsCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.ShowExpandType;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.Results} object.
 */

public class ResultsItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider,
        IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
        ITreeItemContentProvider {
    /**
     * This constructs an instance from a factory.
     * @param adapterFactory the adapter factory
     */
    public ResultsItemProvider(AdapterFactory adapterFactory) {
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
        // Built on first request and then cached. The superclass call must come first because it
        // fills the list that the five add calls append to. The add order is the order the
        // properties appear in.
        if (itemPropertyDescriptors == null)
        {
            super.getPropertyDescriptors(object);
            addWindowTagsPropertyDescriptor(object);
            addWindowTitlesPropertyDescriptor(object);
            addColorTablesLoadedPropertyDescriptor(object);
            addColorTablesPropertyDescriptor(object);
            addAutoStyleUpdatesPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This adds a property descriptor for the WindowTags feature.
     * @param object A Notifier
     */
    protected void addWindowTagsPropertyDescriptor(Object object)
    {
        // The three flags make the property settable, single-line and unsorted.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_Results_windowtags_feature"), // Resources can be internationalized
                getString("_UI_PropertyDescriptor_description", "_UI_Results_windowtags_feature", "_UI_Results_type"),
                ModelPackage.Literals.RESULTS__WINDOWTAGS, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the WindowTitles feature.
     * @param object A Notifier
     */
    protected void addWindowTitlesPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_Results_windowtitles_feature"), // Resources can be internationalized
                getString("_UI_PropertyDescriptor_description", "_UI_Results_windowtitles_feature", "_UI_Results_type"),
                ModelPackage.Literals.RESULTS__WINDOWTITLES, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the ColorTablesLoaded feature.
     * @param object A Notifier
     */
    protected void addColorTablesLoadedPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_Results_colortablesloaded_feature"), // Resources can be internationalized
                getString("_UI_PropertyDescriptor_description", "_UI_Results_colortablesloaded_feature", "_UI_Results_type"),
                ModelPackage.Literals.RESULTS__COLORTABLESLOADED, true, false, false,
                ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the ColorTables feature.
     * @param object A Notifier
     */
    protected void addColorTablesPropertyDescriptor(Object object)
    {
        // Unlike the other Results properties, this one sorts its choices and passes no value
        // image.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_Results_colortables_feature"), // Resources can be internationalized
                getString("_UI_PropertyDescriptor_description", "_UI_Results_colortables_feature", "_UI_Results_type"),
                ModelPackage.Literals.RESULTS__COLORTABLES, true, false, true, null, null, null));
    }

    /**
     * This adds a property descriptor for the AutoStyleUpdates feature.
     * @param object A Notifier
     */
    protected void addAutoStyleUpdatesPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_Results_autoStyleUpdates_feature"), // Resources can be internationalized
                getString("_UI_PropertyDescriptor_description", "_UI_Results_autoStyleUpdates_feature", "_UI_Results_type"),
                ModelPackage.Literals.RESULTS__AUTO_STYLE_UPDATES, true, false, false,
                ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
    }

    /**
     * This specifies the features whose values are the children of this object.
     * @param object A Notifier
     */
    @Override
    public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
    {
        // Cached like the descriptors, with the superclass call first. The tree order shown to
        // users comes from getChildren below, which does not follow this list.
        if (childrenFeatures == null)
        {
            super.getChildrenFeatures(object);
            childrenFeatures.add(ModelPackage.Literals.RESULTS__DATASET);
            childrenFeatures.add(ModelPackage.Literals.RESULTS__FEATURE);
            childrenFeatures.add(ModelPackage.Literals.RESULTS__EXPORT);
            childrenFeatures.add(ModelPackage.Literals.RESULTS__NUMERICAL);
            childrenFeatures.add(ModelPackage.Literals.RESULTS__REPORT);
            childrenFeatures.add(ModelPackage.Literals.RESULTS__TABLE);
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
        return decorateImage(object, getResourceLocator().getImage("post.png"), isExpanded);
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
     * update any cached children and, for some features, by creating a viewer
     * notification, which it passes to {@link #fireNotifyChanged}.
     * @param notification An EMF Notification
     */
    @Override
    public void notifyChanged(Notification notification)
    {
        updateChildren(notification);

        // The numbers are feature IDs relative to Results. They must match the Results feature
        // IDs, or a different feature lands in each branch.
        switch (notification.getFeatureID(Results.class))
        {
        // features whose changes refresh the content
        case 17:
        case 18:
        case 20:
        case 21:
        case 22:
        case 23:
            // This refreshes the node's content without updating its label. Returning here means
            // the superclass never sees these notifications.
            fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
            return;
        // features whose changes update the label
        case 24:
        case 25:
        case 26:
        case 28:
            // This updates the label only, again without passing the notification to the
            // superclass.
            fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
            return;
        default:
        }
        // Every other feature, including those not belonging to Results, goes to the superclass.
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
        // This adds one descriptor per container feature. Each call creates a new, separate list
        // object for each descriptor.
        super.collectNewChildDescriptors(newChildDescriptors, object);

        newChildDescriptors.add(
                createChildParameter(
                        ModelPackage.Literals.RESULTS__DATASET,
                        ModelFactory.eINSTANCE.createDatasetFeatureList()));

        newChildDescriptors.add(
                createChildParameter(
                        ModelPackage.Literals.RESULTS__FEATURE,
                        ModelFactory.eINSTANCE.createResultFeatureList()));

        newChildDescriptors.add(
                createChildParameter(
                        ModelPackage.Literals.RESULTS__EXPORT,
                        ModelFactory.eINSTANCE.createExportFeatureList()));

        newChildDescriptors.add(
                createChildParameter(
                        ModelPackage.Literals.RESULTS__NUMERICAL,
                        ModelFactory.eINSTANCE.createNumericalFeatureList()));

        newChildDescriptors.add(
                createChildParameter(
                        ModelPackage.Literals.RESULTS__REPORT,
                        ModelFactory.eINSTANCE.createReportFeatureList()));

        newChildDescriptors.add(
                createChildParameter(
                        ModelPackage.Literals.RESULTS__TABLE,
                        ModelFactory.eINSTANCE.createTableFeatureList()));
    }

    /**
     * Return the combined children list.
     * It holds the datasets, the views (unless on a CAD desktop), the
     * numerical and table containers, the result features themselves,
     * and the export and report containers.
     * @param object A GUI tree node
     * @return childrenList A Collection of children
     */
    @Override
    public Collection<?> getChildren(Object object)
    {
        // The list is rebuilt on every call in a fixed order: dataset, views (when shown),
        // numerical, table, the result features, export, report. The ResultFeatureList node itself
        // never appears, because its children are lifted to this level.
        Results res = (Results) object;
        ResultFeatureList resFL = res.getFeature();
        ITreeItemContentProvider cp = ((ITreeItemContentProvider) adapterFactory.adapt(resFL, ITreeItemContentProvider.class));
        Collection<Object> childrenList = new ArrayList<Object>();
        childrenList.add(res.getDataset());

        // On a CAD desktop the views container is never listed.
        if (!SystemUtil.isCadDesktop())
        {
            ViewList views = res.getModel().view();
            // With advanced results hidden, the views appear only if at least one view has no
            // geometry. An empty view list is therefore not shown, and the break keeps the views
            // from being added more than once.
            if (!ShowExpandType.SHOW_ADVANCED_RESULTS.getValue())
            {	// only if some view has no geometry
                for (Iterator<View> it = views.iterator(); it.hasNext();)
                {
                    View vw = it.next();
                    // Each view is locked while its geometry is read.
                    synchronized(vw)
                    {
                        if (vw.getGeomSequence() == null)
                        {
                            childrenList.add(views);
                            break;
                        }
                    }
                }
            }
            else
            { // always
                // With advanced results shown, the views are listed even when there are none.
                childrenList.add(views);
            }
        }
        childrenList.add(res.getNumerical());
        childrenList.add(res.getTable());
        List<Object> feature_children = new ArrayList<Object>();
        // The result features come from the feature list's own content provider and are appended
        // directly, so they sit between the table and export entries.
        feature_children.addAll(cp.getChildren(resFL)); // unwrap
        childrenList.addAll(feature_children);

        childrenList.add(res.getExport());
        childrenList.add(res.getReport());

        return childrenList;
    }

    @Override
    public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager mgr, String resourceKey)
    {
        Results results = (Results)contextInfo.getContext();
        IGuiPostOperation operation = (IGuiPostOperation) GuiOperationManager.createSequenceData(OperationType.POST);
        // The menu is built for the result feature list rather than for the Results node, so both
        // share the same entries.
        return operation.createContextMenu(results.getFeature(), null);
    }

    /**
     * Returns the documentation heading level of the results node.
     * @param object GUI tree node
     * @return heading depth
     */
    @Override
    public int getDocHeadingLevel(Object object)
    {
        // This is a fixed level that does not depend on the node passed in.
        return 3;
    }

    // clipboard dnd
    @Override
    public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object)
    {
        // A new info object is created on every call.
        return new ResultsCopyPasteDnDInfo(adapterFactory);
    }

    @Override
    public ReportOperationID getReportContentsID(Object object)
    {
        // Reports treat the Results node as a section.
        return ReportOperationID.SECTION;
    }
}
