/*
 * Adapts a Model object for EMF-based editors. It lists the model's editable properties, declares
 * which containment features hold children and which new children may be created, builds the tree
 * children shown under the model, and turns model change notifications into viewer refreshes.
 * Property descriptors and children features are built on the first request and then cached in
 * inherited fields, so later calls return the same lists. Tree content is rebuilt on every
 * getChildren call from a definitions node, an optional CAPE-OPEN node, the model nodes, the study
 * children and the results node. The remaining methods supply the context menu, view tag, view
 * info and report settings, and they switch behaviour on whether the context is the model
 * navigator.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayMethods;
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
 * Item provider for Model objects; it implements every EMF provider interface so one instance can
 * answer label, property, content and tree queries for the same model.
 */
public class ModelItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider,
        IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
    /**
     * The adapter factory is kept by the superclass. It is used below to get the root factory for
     * property descriptors and to adapt the study list when collecting tree children.
     */
    public ModelItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    /**
     * Builds the descriptor list only on the first call, when itemPropertyDescriptors is still
     * null. Later calls return the cached list without looking at the object, so every model
     * served by this provider shares one set of descriptors. The super call runs first, so
     * inherited descriptors come before the seventeen model-specific ones. The add methods
     * dereference the field, so they rely on that call leaving it non-null. Descriptors appear in
     * the list in the order the adds run.
     */
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // Null means not yet built; setting the field back to null forces a rebuild on the next
        // call.
        if(this.itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);
            this.addRenderEventManagerPropertyDescriptor(object);
            this.addModelEventManagerPropertyDescriptor(object);
            this.addMultiphysicsEventHandlersPropertyDescriptor(object);
            this.addSavePointTagsPropertyDescriptor(object);
            this.addSavePointPropertyDescriptor(object);
            this.addSavedInVersionPropertyDescriptor(object);
            this.addModelImageNamePropertyDescriptor(object);
            this.addGuiModelFilePropertyDescriptor(object);
            this.addZentariaVersionPropertyDescriptor(object);
            this.addBaseSystemPropertyDescriptor(object);
            this.addConverterPropertyDescriptor(object);
            this.addSavePointDisposedPropertyDescriptor(object);
            this.addModelPathPropertyDescriptor(object);
            this.addFontfamilyPropertyDescriptor(object);
            this.addFontsizePropertyDescriptor(object);
            this.addUriPropertyDescriptor(object);
            this.addSrlPropertyDescriptor(object);
        }

        // Returns the cached list itself, so a caller that modifies it changes what later calls
        // see.
        return this.itemPropertyDescriptors;
    }

    /**
     * Each add method here appends one descriptor built with EMF's createItemPropertyDescriptor.
     * The three booleans after the feature mean settable, single-line and unsorted choices. They
     * are followed by the static image, no category and no filter flags. The display name comes
     * from the feature key through the resource locator. The description combines that feature key
     * with the "_UI_Model_type" key.
     */
    protected void addRenderEventManagerPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_renderEventManager_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_renderEventManager_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__RENDER_EVENT_MANAGER, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addModelEventManagerPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_modelEventManager_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_modelEventManager_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__MODEL_EVENT_MANAGER, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    /**
     * Unlike its neighbours, this descriptor passes true for sorting its choices and passes null
     * instead of a static value image.
     */
    protected void addMultiphysicsEventHandlersPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_multiphysicsEventHandlers_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_multiphysicsEventHandlers_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__MULTIPHYSICS_EVENT_HANDLERS, true, false, true, (Object)null, (String)null, (String[])null));
    }

    protected void addSavePointTagsPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_savePointTags_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_savePointTags_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__SAVE_POINT_TAGS, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    /**
     * The only descriptor in this provider that uses the boolean value image.
     */
    protected void addSavePointPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_savePoint_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_savePoint_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__SAVE_POINT, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, (String)null, (String[])null));
    }

    /**
     * One of two descriptors with the integral value image; the other is the font size descriptor.
     */
    protected void addSavedInVersionPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_savedInVersion_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_savedInVersion_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__SAVED_IN_VERSION, true, false, false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addModelImageNamePropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_modelImageName_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_modelImageName_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__MODEL_IMAGE_NAME, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addGuiModelFilePropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_guiModelFile_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_guiModelFile_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__GUI_MODEL_FILE, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addZentariaVersionPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_zentariaVersion_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_zentariaVersion_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__ZENTARIA_VERSION, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addBaseSystemPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_baseSystem_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_baseSystem_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__BASE_SYSTEM, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addConverterPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_converter_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_converter_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__CONVERTER, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addSavePointDisposedPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_savePointDisposed_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_savePointDisposed_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__SAVE_POINT_DISPOSED, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addModelPathPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_modelPath_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_modelPath_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__MODEL_PATH, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addFontfamilyPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_fontfamily_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_fontfamily_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__FONTFAMILY, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    /**
     * Font family and font size are registered as separate descriptors; only the size uses the
     * integral value image.
     */
    protected void addFontsizePropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_fontsize_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_fontsize_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__FONTSIZE, true, false, false, ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addUriPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_uri_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_uri_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__URI, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    protected void addSrlPropertyDescriptor(Object object) {
        this.itemPropertyDescriptors.add(this.createItemPropertyDescriptor(((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(), this.getResourceLocator(), this.getString("_UI_Model_srl_feature"), this.getString("_UI_PropertyDescriptor_description", "_UI_Model_srl_feature", "_UI_Model_type"), ModelPackage.Literals.MODEL__SRL, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, (String)null, (String[])null));
    }

    /**
     * On the first call, fills the cached childrenFeatures list with 37 containment features,
     * appended after whatever the super call adds. The cache is shared by every object this
     * provider serves. getChildren below does not walk this list, but inherited lookups such as
     * getChildFeature do, so a feature left out here cannot be matched as a child feature.
     */
    public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
        if(this.childrenFeatures == null) {
            super.getChildrenFeatures(object);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__STUDY);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__CPL);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__FRAME);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__WEAK);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__SELECTION);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__VIEW);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__FIELD);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__BATCH);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__CONSTR);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__EXPR);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__FUNC);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__INIT);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__GEOM);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__MESH);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__MODEL_NODE);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__SHAPE);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__COEFF);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__MATERIAL);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__PHYSICS);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__OPT);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__SOL);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__RESULT);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__INTRULE);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__ELEM);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__ELEMENTSET);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__HIST);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__GEOM_MANAGER_NATIVE);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__UNITSYSTEM);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__COORDSYS);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__PARAM);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__NATIVE_UTIL);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__PAIR);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__CAPEOPEN);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__PROBE);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__ODE);
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__FILE);
            // The last feature in the list. A feature added here must also get a descriptor in
            // collectNewChildDescriptors for it to be creatable from the editor.
            this.childrenFeatures.add(ModelPackage.Literals.MODEL__SAVE_POINT_DATA);
        }

        // Returns the shared cached list, not a copy.
        return this.childrenFeatures;
    }

    /**
     * Delegates unchanged; the inherited lookup matches the child against the features returned by
     * getChildrenFeatures.
     */
    protected EStructuralFeature getChildFeature(Object object, Object child) {
        return super.getChildFeature(object, child);
    }

    /**
     * Builds a new list on every call instead of caching, so the tree reflects the model's current
     * state. The order is fixed: a definitions node, the CAPE-OPEN node when shown, each model
     * node, the study list's children added directly, then the results node. For example, a model
     * with two model nodes, a hidden CAPE-OPEN node with no features and one child under the study
     * list yields definitions, node 1, node 2, that study child, results.
     */
    public Collection<?> getChildren(Object object) {
        Object children = new ArrayList();
        // The cast throws ClassCastException for anything other than a Model, so callers must pass
        // a Model.
        Model model = (Model)object;
        // A model whose tag is not among ModelInternalUtil.tags() gets an empty list and so shows
        // no subtree.
        if(!ArrayMethods.contains(ModelInternalUtil.tags(), model.tag())) {
            return (Collection)children;
        } else {
            ((Collection)children).add(NonEntityProviderFactory.instance().createDefinitionsItemProvider(this.adapterFactory, model));
            // The CAPE-OPEN node is added when it is visible or already holds at least one
            // feature, so a hidden node that has features still appears.
            if(model.capeopen().isVisible() || model.capeopen().feature().size() > 0) {
                ((Collection)children).add(model.capeopen());
            }

            // Model nodes are added directly as children, in the order the iterator returns them.
            Iterator it = model.modelNode().iterator();

            while(it.hasNext()) {
                ModelNode subit = (ModelNode)it.next();
                ((Collection)children).add(subit);
            }

            Iterator subit1;
           
            // Adapts the study list to a tree content provider and appends that provider's
            // children here, so they appear directly under the model instead of under a study list
            // node. The loop body is empty because each add happens in the update clause.
            for(subit1 = ((ITreeItemContentProvider)this.adapterFactory.adapt(model.study(), ITreeItemContentProvider.class)).getChildren(model.study()).iterator(); subit1.hasNext(); ((Collection)children).add(subit1.next())) {
                ;
            }

            ((Collection)children).add(model.result());
            // The results node is appended just before returning, so it always comes last.
            return (Collection)children;
        }
    }

    /**
     * Returns the inherited image unchanged; the two-argument overload below takes a separate
     * path.
     */
    public Object getImage(Object object) {
        return super.getImage(object);
    }

    public Object getImage(Object object, boolean expanded) {
        // The model icon is always the "zentaria_small.png" image, with overlays composed for the
        // expanded state.
        Object img = this.getResourceLocator().getImage("zentaria_small.png");
        return decorateImage(object, img, expanded);
    }

    /**
     * The label text is inherited unchanged.
     */
    public String getText(Object object) {
        return super.getText(object);
    }

    /**
     * updateChildren runs first so cached children are current before any viewer notification
     * fires. The feature ID then selects one of three paths. The first group fires a content
     * refresh without a label update, the second fires a label update without a content refresh,
     * and any other ID goes to the superclass.
     */
    public void notifyChanged(Notification notification) {
        this.updateChildren(notification);
        // Feature IDs are read relative to the Model class. For example, ID 20 falls in the first
        // group and refreshes the notifier's children, ID 43 only updates the notifier's label,
        // and ID 48, listed in neither group, is passed to super.notifyChanged.
        switch(notification.getFeatureID(Model.class)) {
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 44:
        case 45:
        case 46:
        case 47:
        case 49:
        case 50:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        case 65:
            // Content refresh true, label update false: the viewer reloads the notifier's children
            // but keeps its label.
            this.fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
            break;
        case 42:
        case 43:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 61:
        case 62:
        case 63:
        case 64:
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
            // Content refresh false, label update true: only the notifier's label is redrawn and
            // its children are left alone.
            this.fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
            break;
        default:
            // Unlisted IDs are left to the inherited handling rather than dropped.
            super.notifyChanged(notification);
        }

    }

    /**
     * Offers one descriptor per creatable child, after the inherited ones. Each call creates
     * fresh, unattached instances through ModelFactory. The selection, view and function features
     * each get two alternatives, so the 40 descriptors cover 37 features.
     */
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        super.collectNewChildDescriptors(newChildDescriptors, object);
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__STUDY, ModelFactory.eINSTANCE.createStudyList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__CPL, ModelFactory.eINSTANCE.createCplList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__FRAME, ModelFactory.eINSTANCE.createFrameList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__WEAK, ModelFactory.eINSTANCE.createWeakList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__SELECTION, ModelFactory.eINSTANCE.createSelectionList()));
        // The second option for the selection feature: a save-point selection list instead of a
        // plain one.
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__SELECTION, ModelFactory.eINSTANCE.createSavePointSelectionList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__VIEW, ModelFactory.eINSTANCE.createViewList()));
        // The second option for the view feature: a save-point view list instead of a plain one.
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__VIEW, ModelFactory.eINSTANCE.createSavePointViewList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__FIELD, ModelFactory.eINSTANCE.createFieldList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__BATCH, ModelFactory.eINSTANCE.createBatchList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__CONSTR, ModelFactory.eINSTANCE.createConstrList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__EXPR, ModelFactory.eINSTANCE.createExprList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__FUNC, ModelFactory.eINSTANCE.createFunctionFeatureList()));
        // The function feature accepts either a function feature list or a CAPE-OPEN feature list.
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__FUNC, ModelFactory.eINSTANCE.createCapeOpenFeatureList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__INIT, ModelFactory.eINSTANCE.createInitList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__GEOM, ModelFactory.eINSTANCE.createGeomList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__MESH, ModelFactory.eINSTANCE.createMeshList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__MODEL_NODE, ModelFactory.eINSTANCE.createModelNodeList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__SHAPE, ModelFactory.eINSTANCE.createShapeList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__COEFF, ModelFactory.eINSTANCE.createCoeffList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__MATERIAL, ModelFactory.eINSTANCE.createMaterialList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__PHYSICS, ModelFactory.eINSTANCE.createPhysicsList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__OPT, ModelFactory.eINSTANCE.createOptSequence()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__SOL, ModelFactory.eINSTANCE.createSolverSequenceList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__RESULT, ModelFactory.eINSTANCE.createResults()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__INTRULE, ModelFactory.eINSTANCE.createIntRuleList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__ELEM, ModelFactory.eINSTANCE.createElemList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__ELEMENTSET, ModelFactory.eINSTANCE.createElementSetList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__HIST, ModelFactory.eINSTANCE.createHistory()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__GEOM_MANAGER_NATIVE, ModelFactory.eINSTANCE.createGeomManagerNative()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__UNITSYSTEM, ModelFactory.eINSTANCE.createUnitSystemList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__COORDSYS, ModelFactory.eINSTANCE.createCoordsysList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__PARAM, ModelFactory.eINSTANCE.createModelParam()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__NATIVE_UTIL, ModelFactory.eINSTANCE.createNativeUtil()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__PAIR, ModelFactory.eINSTANCE.createPairList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__CAPEOPEN, ModelFactory.eINSTANCE.createCapeOpen()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__PROBE, ModelFactory.eINSTANCE.createProbeFeatureList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__ODE, ModelFactory.eINSTANCE.createOdeList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__FILE, ModelFactory.eINSTANCE.createFileResourceList()));
        newChildDescriptors.add(this.createChildParameter(ModelPackage.Literals.MODEL__SAVE_POINT_DATA, ModelFactory.eINSTANCE.createSavePointDataList()));
    }

    /**
     * Adds a "Tree" submenu to the given manager and fills it according to platform and license,
     * then returns the same manager. The submodel action is left out on CAD desktop and the study
     * action is always added. The CAPE-OPEN support action, placed after a separator, appears only
     * on Windows with a CAPE_OPEN license. The ctx and tag arguments do not affect the result.
     */
    public CsMenuManager doCreateContextMenu(ContextInfo ctx, CsMenuManager cmm, String tag) {
        // Every following action targets the "tree" id, so the submenu must be added before them.
        cmm.addMenu("tree", "Tree", null);
        if(!SystemUtil.isCadDesktop()) {
            cmm.addAction("modnav_submodel", "tree");
        }

        cmm.addAction("modnav_study", "tree");
        // Both conditions must hold; on a system other than Windows the license is not checked,
        // because && short-circuits.
        if(SystemUtil.isWindows() && LicenseCheck.hasLicense(new LicenseType[]{LicenseType.CAPE_OPEN})) {
            cmm.addSeparator("tree");
            cmm.addAction("add_capeopen_support", "tree");
        }

        return cmm;
    }

    /**
     * Returns "selector" in the model navigator and "rootview" elsewhere. getFeatureViewInfo
     * passes this tag on only in its navigator branch, so the tag it sends is always "selector".
     */
    public String getViewTag(ContextInfo ctx) {
        return ctx.getType() != ContextInfo.Type.MODELNAVIGATOR?"rootview":"selector";
    }

    /**
     * Returns true for every context except the model navigator. It uses the same test as
     * getViewTag, so the two methods split contexts the same way; keep the tests in step when
     * changing either.
     */
    public boolean doNotCasheView(ContextInfo ctx) {
        return ctx.getType() != ContextInfo.Type.MODELNAVIGATOR;
    }

    /**
     * Outside the navigator, defers to the inherited lookup. In the navigator, asks
     * ViewInfoProviderManager for the MODELNAVIGATOR view with the view tag, the
     * "Feature_Settings" key and a null last argument.
     */
    public FeatureViewInfo getFeatureViewInfo(ContextInfo ctx) {
        return ctx.getType() != ContextInfo.Type.MODELNAVIGATOR?super.getFeatureViewInfo(ctx):ViewInfoProviderManager.getViewInfo(ctx, FeatureViewID.MODELNAVIGATOR, this.getViewTag(ctx), "Feature_Settings", null);
    }

    /**
     * Uses the same navigator test as getFeatureViewInfo, so a view obtained through the manager
     * in the navigator is also initialized through the manager with the same MODELNAVIGATOR ID.
     * Every other context goes to the inherited initializer.
     */
    public void initializeView(ContextInfo ctx, FeatureViewInfo viewInfo) {
        if(ctx.getType() != ContextInfo.Type.MODELNAVIGATOR) {
            super.initializeView(ctx, viewInfo);
        } else {
            ViewInfoProviderManager.initializeView(ctx, viewInfo, FeatureViewID.MODELNAVIGATOR, null);
        }

    }

    /**
     * A fixed level of 3 for every model, whatever object is passed.
     */
    public int getDocHeadingLevel(Object object) {
        return 3;
    }

    /**
     * Always returns ReportOperationID.MODEL; the object is not inspected.
     */
    public ReportOperationID getReportContentsID(Object object) {
        return ReportOperationID.MODEL;
    }
}
