/*
 * Provider for the BatchList node, which holds one BatchFeatureList under its feature reference.
 * In the tree it hides that intermediate list: getChildren asks the list's own content provider
 * and returns that provider's children as this node's children. A change to one specific feature
 * causes a content refresh. The context menu comes from the sequence-level batch GUI operation,
 * and documentation headings sit at level 3.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiBatchOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.BatchList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class BatchListItemProvider extends ModelEntityItemProvider
    implements
    IEditingDomainItemProvider,
    IItemLabelProvider,
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider
{
    public BatchListItemProvider(AdapterFactory adapterFactory)
    {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
    {
        if (itemPropertyDescriptors == null)
        {
            // The node has no properties of its own, so only the parent's descriptors are listed,
            // built once and cached.
            super.getPropertyDescriptors(object);
        }
        return itemPropertyDescriptors;
    }

    @Override
    public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
    {
        // Registers the feature reference as a child feature after the parent's ones; the
        // collection is computed once and cached.
        if (childrenFeatures == null)
        {
            super.getChildrenFeatures(object);
            childrenFeatures.add(ModelPackage.Literals.BATCH_LIST__FEATURE);
        }
        return childrenFeatures;
    }

    @Override
    protected EStructuralFeature getChildFeature(Object object, Object child)
    {
        return super.getChildFeature(object, child);
    }

    @Override
    public Object getImage(Object object)
    {
        return super.getImage(object);
    }


    @Override
    public Object getImage(Object object, boolean bSelected)
    {
        return decorateImage(object, getResourceLocator().getImage("batch.png"), bSelected);
    }

    @Override
    public String getText(Object object)
    {
        return super.getText(object);
    }

    @Override
    public void notifyChanged(Notification notification)
    {
        updateChildren(notification);

        // Feature ID 17 triggers a content refresh without a label update (true, false) and
        // returns early. Other IDs go to the parent handler.
        switch (notification.getFeatureID(BatchList.class))
        {
        case 17:
            fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
            return;
        }
        super.notifyChanged(notification);
    }


    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
    {
        super.collectNewChildDescriptors(newChildDescriptors, object);

        // After the parent's descriptors, offers a new empty BatchFeatureList as a child for the
        // feature reference.
        newChildDescriptors.add(createChildParameter(ModelPackage.Literals.BATCH_LIST__FEATURE, ModelFactory.eINSTANCE.createBatchFeatureList()));
    }


    @Override
    public Collection<?> getChildren(Object object)
    {
        // Skips the BatchFeatureList level. Its children are copied into a new list, so changes to
        // the returned list do not alter the collection the list provider returned.
        BatchFeatureList batchFeatureList = ((BatchList) object).getFeature();
        ITreeItemContentProvider treeItemContentProvider = (ITreeItemContentProvider) adapterFactory
            .adapt(batchFeatureList, ITreeItemContentProvider.class);
        Collection<Object> ret = new ArrayList<>();
        ret.addAll(treeItemContentProvider.getChildren(batchFeatureList));
        return ret;
    }

    @Override
    public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String selectedLabel)
    {
        BatchList batchList = (BatchList) contextInfo.getContext();
        // Unlike BatchFeatureItemProvider, the GUI operation is looked up by type only. The menu
        // is built for the whole feature list with a null feature.
        return ((IGuiBatchOperation) GuiOperationManager.createSequenceData(OperationType.BATCH)).
            createContextMenu(batchList.getFeature(), null, menuManager, selectedLabel);
    }

	@Override
	public int getDocHeadingLevel(Object object) 
	{
		// Level 3 puts the batch list heading one level above the level 4 that batch features use
		// when their operation ID starts with Batch, Parametric or Cluster.
		return 3;
	}
}
