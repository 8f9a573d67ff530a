/*
 * Acts as the item provider for the design root node. It lays out the node's tree children in a
 * fixed order: the include list, a sub-node object, the flattened physics interface entries, the
 * area, material and migration lists, and then every geometry sequence and physics entry.
 * Notifications for one band of Design feature IDs are turned into content-only viewer refreshes,
 * and all other notifications go to the parent class. It also provides the plugin icon, a context
 * menu from DESIGNINTERFACE feature data, a view tag that depends on whether a property page
 * exists, and feature view setup under FeatureViewID.DESIGNENTITY.
 */
package com.zentaria.model.design.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.design.DesignCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.provider.ModelItemProvider;
import com.zentaria.model.provider.NonEntityProviderFactory;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class DesignItemProvider
extends ModelItemProvider
implements IEditingDomainItemProvider,
IItemLabelProvider,
IItemPropertySource,
IStructuredItemContentProvider,
ITreeItemContentProvider {
    public DesignItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // Descriptors are filled lazily, once, by the parent class as a side effect; this class
        // adds none of its own.
        if (this.itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);
        }
        return this.itemPropertyDescriptors;
    }

    @Override
    public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
        // The null check makes sure DESIGN__PHYSICS_INTERFACE_LIST is appended only once. The
        // factory shares one provider for all designs, so without the check repeated calls would
        // add the feature again.
        if (this.childrenFeatures == null) {
            super.getChildrenFeatures(object);
            this.childrenFeatures.add(DesignPackage.Literals.DESIGN__PHYSICS_INTERFACE_LIST);
        }
        return this.childrenFeatures;
    }

    @Override
    protected EStructuralFeature getChildFeature(Object object, Object child) {
        return super.getChildFeature(object, child);
    }

    @Override
    public Collection<?> getChildren(Object object) {
        // Builds the list directly from Design accessors rather than from childrenFeatures. For
        // example, a design with 3 physics interface children, 2 geometry sequences and 1 physics
        // entry yields 1+1+3+3+2+1 = 11 entries, in that order.
        ArrayList<Object> children = new ArrayList<Object>();
        Design design = (Design)object;
        children.add(design.include());
        // The second entry is an item-provider object obtained for this design, not a model
        // object.
        children.add(NonEntityProviderFactory.instance().createDesignSubNodeItemProvider(this.adapterFactory, design));
        // The physics interface list is flattened: its children are shown directly under the design node
        Object newAdaptor = this.adapterFactory.adapt(design.physicsInterface(), ITreeItemContentProvider.class);
        // Requires adapt to return a tree content provider for the physics interface list. If it
        // returned null, this call would throw a NullPointerException.
        for (Object child : ((ITreeItemContentProvider)newAdaptor).getChildren(design.physicsInterface())) {
            children.add(child);
        }
        children.add(design.physicsArea());
        children.add(design.materialGroup());
        children.add(design.migration());
        // Raw iterator: each element is cast, so an element that is not a GeomSequence throws
        // ClassCastException.
        Iterator iterator = design.geom().iterator();
        while (iterator.hasNext()) {
            GeomSequence sequence = (GeomSequence)iterator.next();
            children.add(sequence);
        }
        // The iterator is reused for the physics collection, with the same cast rule for Physics
        // elements.
        iterator = design.physics().iterator();
        while (iterator.hasNext()) {
            Physics physic = (Physics)iterator.next();
            children.add(physic);
        }
        return children;
    }

    @Override
    public Object getImage(Object object) {
        return super.getImage(object);
    }

    @Override
    public Object getImage(Object object, boolean scale) {
        // A fixed image name is used for every design, resolved through getResourceLocator below.
        return this.decorateImage(object, this.getResourceLocator().getImage("zentaria_small.png"), scale);
    }

    @Override
    public String getText(Object object) {
        return super.getText(object);
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Runs for every notification, including the IDs handled by the switch, because it comes
        // before the early return.
        this.updateChildren(notification);
        // Feature IDs 71 through 78 fire a ViewerNotification with content refresh on and label
        // update off, then return without calling super. For example, ID 75 refreshes the node's
        // children but not its label. All other IDs fall through to super.
        switch (notification.getFeatureID(Design.class)) {
            case 71: 
            case 72: 
            case 73: 
            case 74: 
            case 75: 
            case 76: 
            case 77: 
            case 78: {
                this.fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
                return;
            }
        }
        super.notifyChanged(notification);
    }

    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        // Adds eight descriptors after the parent's. Each pairs a Design list feature with a new,
        // empty list object from DesignFactory.
        super.collectNewChildDescriptors(newChildDescriptors, object);
        newChildDescriptors.add(this.createChildParameter(DesignPackage.Literals.DESIGN__PHYSICS_INTERFACE_LIST, DesignFactory.eINSTANCE.createDesignPhysicsList()));
        newChildDescriptors.add(this.createChildParameter(DesignPackage.Literals.DESIGN__PHYSICS_FEATURE_LIST, DesignFactory.eINSTANCE.createDesignFeatureList()));
        newChildDescriptors.add(this.createChildParameter(DesignPackage.Literals.DESIGN__INCLUDE_LIST, DesignFactory.eINSTANCE.createDesignImportsList()));
        newChildDescriptors.add(this.createChildParameter(DesignPackage.Literals.DESIGN__PHYSICS_PROPERTY_LIST, DesignFactory.eINSTANCE.createDesignPropertyList()));
        newChildDescriptors.add(this.createChildParameter(DesignPackage.Literals.DESIGN__PHYSICS_MAKER_LIST, DesignFactory.eINSTANCE.createDesignPhysicsMakerList()));
        newChildDescriptors.add(this.createChildParameter(DesignPackage.Literals.DESIGN__PHYSICS_AREA_LIST, DesignFactory.eINSTANCE.createDesignPhysicsAreaList()));
        newChildDescriptors.add(this.createChildParameter(DesignPackage.Literals.DESIGN__MATERIAL_GROUP_LIST, DesignFactory.eINSTANCE.createDesignMaterialGroupList()));
        newChildDescriptors.add(this.createChildParameter(DesignPackage.Literals.DESIGN__MIGRATION_LIST, DesignFactory.eINSTANCE.createDesignMigrationVersionList()));
    }

    @Override
    public ResourceLocator getResourceLocator() {
        // Images such as zentaria_small.png are resolved against this plugin's resources.
        return DesignEditPlugin.INSTANCE;
    }

    @Override
    public CsMenuManager doCreateContextMenu(ContextInfo cinfo, CsMenuManager menuManager, String menuId) {
        // The menu comes wholly from the DESIGNINTERFACE feature data; menuManager and menuId are
        // not used.
        IGuiDesignOperation feaData = (IGuiDesignOperation)GuiOperationManager.createFeatureData(OperationType.DESIGNINTERFACE, "");
        return feaData.createContextMenu(cinfo);
    }

    @Override
    public String getViewTag(ContextInfo cinfo) {
        // "designtreeview" is returned only for a ModelEntity that has a property page. Non-entity
        // contexts and entities without a page get "emptyview".
        if (cinfo.getContext() instanceof ModelEntity && this.hasPropertyPage((ModelEntity)cinfo.getContext())) {
            return "designtreeview";
        }
        return "emptyview";
    }

    @Override
    public FeatureViewInfo getFeatureViewInfo(ContextInfo cinfo) {
        // Groups are looked up first, then passed with the current view tag and the literal label
        // "Root", so the view choice follows getViewTag.
        FeatureGroup[] groups = ViewInfoProviderManager.getFeatureGroups(cinfo, FeatureViewID.DESIGNENTITY);
        return ViewInfoProviderManager.getViewInfo(cinfo, FeatureViewID.DESIGNENTITY, this.getViewTag(cinfo), "Root", groups);
    }

    @Override
    public void initializeView(ContextInfo cInfo, FeatureViewInfo featureViewInfo) {
        // Expects a ModelEntity context and wraps its property set for the widgets.
        ViewInfoProviderManager.initializeView(cInfo, featureViewInfo, FeatureViewID.DESIGNENTITY, new ModelEntityWidgetPropSet(((ModelEntity)cInfo.getContext()).getPropSet()));
    }

    @Override
    public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
        // A new info object is created on each call, bound to this provider's adapter factory.
        return new DesignCopyPasteDnDInfo(this.adapterFactory);
    }
}
