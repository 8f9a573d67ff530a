/*
 * Adapts BatchFeature objects for the tree, property sheet, menus and feature views, and adds
 * three batch-specific properties to the PropFeature provider. Most per-object behaviour depends
 * on the feature's operation ID. The icon, feature groups, context menu and tool bar all come from
 * the IGuiBatchOperation that GuiOperationManager.createFeatureData returns for
 * OperationType.BATCH and that ID, and the view tag is built from the ID as well. Children come
 * from the feature's PropFeatureList through that list's own content provider. Features inside the
 * model take sub-study batch nodes built by SubStudyFactory as their parents.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.BatchFeatureCopyPasteDnDInfo;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiBatchOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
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

public class BatchFeatureItemProvider extends PropFeatureItemProvider implements
    IEditingDomainItemProvider, 
    IItemLabelProvider, 
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider
{
    public BatchFeatureItemProvider(AdapterFactory adapterFactory)
    {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
    {
        // The list is cached after the first call. The parent's PropFeature descriptors come
        // first, then study, attached flag and touched, in that order.
        if (itemPropertyDescriptors == null)
        {
            super.getPropertyDescriptors(object);

            addStudyPropertyDescriptor(object);
            addAttachedFlagPropertyDescriptor(object);
            addTouchedPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }


    protected void addStudyPropertyDescriptor(Object object)
    {
        // The study reference is settable and sorts its choices, and it has no static image.
        itemPropertyDescriptors.add
            (createItemPropertyDescriptor
                (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                 getResourceLocator(),
                 getString("_UI_BatchFeature_study_feature"),
                 getString("_UI_PropertyDescriptor_description", "_UI_BatchFeature_study_feature", "_UI_BatchFeature_type"),
                 ModelPackage.Literals.BATCH_FEATURE__STUDY,
                 true,
                 false,
                 true,
                 null,
                 null,
                 null));
    }


    protected void addAttachedFlagPropertyDescriptor(Object object)
    {
        // Shown with the boolean value icon, and not multi-line; the touched entry below uses the
        // same settings.
        itemPropertyDescriptors.add
            (createItemPropertyDescriptor
                (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                 getResourceLocator(),
                 getString("_UI_BatchFeature_attachedFlag_feature"),
                 getString("_UI_PropertyDescriptor_description", "_UI_BatchFeature_attachedFlag_feature", "_UI_BatchFeature_type"),
                 ModelPackage.Literals.BATCH_FEATURE__ATTACHED_FLAG,
                 true,
                 false,
                 false,
                 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
                 null,
                 null));
    }


    protected void addTouchedPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add
            (createItemPropertyDescriptor
                (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                 getResourceLocator(),
                 getString("_UI_BatchFeature_touched_feature"),
                 getString("_UI_PropertyDescriptor_description", "_UI_BatchFeature_touched_feature", "_UI_BatchFeature_type"),
                 ModelPackage.Literals.BATCH_FEATURE__TOUCHED,
                 true,
                 false,
                 false,
                 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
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
        BatchFeature batchFeature = (BatchFeature) object;
        // The operation ID selects the GUI operation, whose icon name is used in both branches
        // below. The cast assumes the returned data is an IGuiBatchOperation.
        String imageName = ((IGuiBatchOperation) GuiOperationManager.createFeatureData(OperationType.BATCH, batchFeature.getOperationID())).getIcon();

        // Only features in the model get the extra decoration. Others show the plain icon, which
        // still passes through decorateImage with the selected state.
        if (batchFeature.isInModel())
        {
            // add validity and running decorators
            Object icon = IconDecorator.decorateBatchFeatureIcon(getResourceLocator(), imageName, batchFeature, isSelected);
            return decorateImage(object, icon, isSelected);
        }
        else
        {
            return decorateImage(object, getResourceLocator().getImage(imageName), isSelected);
        }
    }


    @Override
    public String getText(Object object)
    {  
        // just use the propfeature function
        return super.getText(object);
    }


    @Override
    public void notifyChanged(Notification notification)
    {
        updateChildren(notification);

        // Feature IDs 29 and 30 cause only a label refresh and stop here. Every other change goes
        // to the PropFeature handler.
        switch (notification.getFeatureID(BatchFeature.class))
        {
        case 29:
        case 30:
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

    @Override
    public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo)
    {
        BatchFeature batchFeature = (BatchFeature) contextInfo.getContext();

        // The view's feature groups come from the operation, so batch features with different
        // operation IDs get different property layouts.
        FeatureGroup[] groups = ((IGuiBatchOperation) GuiOperationManager.createFeatureData
            (OperationType.BATCH, batchFeature.getOperationID())).getFeatureGroups(batchFeature);

        return ViewInfoProviderManager.getViewInfo
            (contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo), "Property_Settings", groups);
    }


    @Override
    public Collection<?> getChildren(Object object)
    {
        BatchFeature batchFeature = (BatchFeature) object;
        // Holds the feature's monitor while its operation and feature list are read, so other code
        // that synchronises on the same BatchFeature cannot run in between.
        synchronized (batchFeature)
        {
            // An operation that allows no sub-operations has no children. In that case a new empty
            // list is returned and the feature list is not consulted.
            if (batchFeature.getOperation().getAllowedSubOperations().length == 0)
            {
                return new ArrayList<>();
            }
            else
            {
                PropFeatureList feature = batchFeature.getFeature();
                // The PropFeatureList's own content provider supplies the children, so this node
                // lists that list's entries directly, with no node for the list itself.
                ITreeItemContentProvider treeItemContentProvider = (ITreeItemContentProvider) adapterFactory
                    .adapt(feature, ITreeItemContentProvider.class);
                return treeItemContentProvider.getChildren((feature));
            }
        }
    }


    @Override
    public Object getParent(Object object)
    {
        BatchFeature batchFeature = (BatchFeature) object;

        // should return inSubStudy BatchFeatureItemProvider
        if (batchFeature.isInModel())
        {
            // A feature in the model that has a study gets a sub-study batch node from
            // SubStudyFactory as its parent. Without a study, or outside the model, the parent
            // provider's answer is used.
            Study study = batchFeature.getStudy();
            if (study != null)
            {
                return SubStudyFactory.instance().createSubStudyBatchFeatureItemProvider(adapterFactory, study);
            }
            else
            {
                return super.getParent(object);
            }
        }
        else
        {
            return super.getParent(object);
        }

    }

    @Override
    public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager childMenu, String selectedLabel)
    {
        BatchFeature batchFeature = (BatchFeature) contextInfo.getContext();

        // The operation builds the menu from the model's batch feature list, this feature and the
        // incoming child menu.
        return ((IGuiBatchOperation) GuiOperationManager.createFeatureData
            (OperationType.BATCH, batchFeature.getOperationID())).
                createContextMenu(batchFeature.getModel().batch().getFeature(), batchFeature, childMenu, selectedLabel);
    }

    @Override
    public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo featureViewInfo)
    {
        BatchFeature batchFeature = (BatchFeature) contextInfo.getContext();
        String operID = batchFeature.getOperationID();
        // Same lookup as for the menu, keyed only by the operation ID, and the tool bar is built
        // for this feature.
        return ((IGuiBatchOperation) GuiOperationManager.createFeatureData(OperationType.BATCH, operID)).
                createContextToolBar(batchFeature);
    }

    @Override
    public String getViewTag(ContextInfo contextInfo)
    {
        BatchFeature batchFeature = (BatchFeature) contextInfo.getContext();
        // For example, operation ID "Parametric" gives the tag "batch_Parametric".
        // getFeatureViewInfo passes this tag to the view lookup.
        return "batch_" + batchFeature.getOperationID();
    }


	@Override
	public int getDocHeadingLevel(Object object) 
	{
      // Returns heading level 4 when the operation ID starts with "Batch", "Parametric" or
      // "Cluster", and 0 otherwise. For example, "ClusterRun" gives 4 and "Sweep" gives 0. The
      // check is case-sensitive, so "batchRun" gives 0.
      if (!(((BatchFeature) object).getOperationID().startsWith("Batch")
          || ((BatchFeature) object).getOperationID().startsWith("Parametric")
          || ((BatchFeature) object).getOperationID().startsWith("Cluster")))
			return 0;
		return 4;
	}


	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) 
	{
		// Creates a new copy/paste and drag-and-drop helper on each call, bound to this provider's
		// adapter factory.
		BatchFeatureCopyPasteDnDInfo dndInfo = new BatchFeatureCopyPasteDnDInfo(adapterFactory);
		return dndInfo;
	}

}
