/*
 * Adapts Material model objects for EMF trees, property sheets, feature views, context menus and
 * reports. Property descriptors and children features are built on first request and kept in
 * inherited cached fields. The tree shows the children of the material's property-group list,
 * obtained from that list's own provider through the root adapter factory. For a material inside a
 * model, the parent is the sub-material list node of that model. When the view is initialized, the
 * property named qNotDefMatrix is bound so that each selection event on the material flips its
 * touched flag.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.MaterialCopyPasteDnDInfo;
import com.zentaria.model.edit.properties.AttributeDataBinding;
import com.zentaria.model.edit.properties.CombinedPropSet;
import com.zentaria.model.edit.properties.IModelEntityDataBinding;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.properties.PropContainerDataBinding;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.MaterialDB;
import com.zentaria.model.matlib.MaterialLibrary;
import com.zentaria.model.matlib.MaterialLibraryManager;
import com.zentaria.model.matlib.MphMaterialLibrary;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.widgets.actions.MaterialModelActionInfo;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Collection;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.Material} object.
 */
public class MaterialItemProvider extends PropFeatureItemProvider implements IEditingDomainItemProvider,
		IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public MaterialItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is cached in the inherited field, so the block runs only once.
		// Calling super first creates the list and fills in the inherited descriptors, and the
		// five Material descriptors follow in the order of these calls.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addTouchedDescriptor(object);
			addEventTypeDescriptor(object);
			addIdentifierDescriptor(object);
			addTmpPropDescriptor(object);
			addMaterialTypeDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Touched feature.
	 */
	protected void addTouchedDescriptor(Object object) {
		// Each descriptor is built on the root adapter factory, so the factory given to the
		// constructor must be a ComposeableAdapterFactory or the cast throws. The flags true,
		// false, false make the property settable, single-line and not sorted, and category and
		// filter flags are null.
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(), getString("_UI_Material_touched_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_Material_touched_feature",
								"_UI_Material_type"), ModelPackage.Literals.MATERIAL__TOUCHED, true, false, false,
						ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Event Type feature.
	 */
	protected void addEventTypeDescriptor(Object object) {
		// Same pattern as the touched descriptor, but with the integral value image because the
		// event type is an int ordinal, as the selection handler below shows.
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(), getString("_UI_Material_eventType_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_Material_eventType_feature",
								"_UI_Material_type"), ModelPackage.Literals.MATERIAL__EVENT_TYPE, true, false, false,
						ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Identifier feature.
	 */
	protected void addIdentifierDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(), getString("_UI_Material_identifier_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_Material_identifier_feature",
								"_UI_Material_type"), ModelPackage.Literals.MATERIAL__IDENTIFIER, true, false, false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Tmp Prop feature.
	 */
	protected void addTmpPropDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(), getString("_UI_Material_tmpProp_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_Material_tmpProp_feature",
								"_UI_Material_type"), ModelPackage.Literals.MATERIAL__TMP_PROP, true, false, false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Material Type feature.
	 */
	protected void addMaterialTypeDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_Material_materialType_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_Material_materialType_feature",
								"_UI_Material_type"), ModelPackage.Literals.MATERIAL__MATERIAL_TYPE, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The children features are cached just like the descriptors. They are used to work out
		// features for add, remove and move commands, even though getChildren below does not list
		// children from them.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.MATERIAL__INFO);
			childrenFeatures.add(ModelPackage.Literals.MATERIAL__MATERIALMODEL);
		}
		return childrenFeatures;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the image of the superclass.
	 */
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	/**
	 * This returns the material icon, decorated as overridden when the material is in a model.
	 */
	@Override
	public Object getImage(Object object, boolean selected) {
		// The cast means any object passed in must be a Material. A material inside a model gets
		// an override overlay on material.png, and one outside a model gets the plain icon.
		Material inst = (Material) object;		
		if (inst.isInModel()) {
			Object icon = IconDecorator.decorateOverride(getResourceLocator(), "material.png",(Material) object, selected);
			return decorateImage(object, icon, selected);
		}
		return decorateImage(object, getResourceLocator().getImage("material.png"), selected);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature IDs are resolved against Material. IDs 28 and 29 fire a content refresh without
		// a label update, IDs 30 to 34 fire a label update only, and every other ID falls through
		// to the superclass handling.
		switch (notification.getFeatureID(Material.class)) {
			case 28:
			case 29:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Two creatable children are offered: a new InformationList under the info feature and a
		// new MaterialModelList under the materialmodel feature.
		newChildDescriptors.add(createChildParameter(ModelPackage.Literals.MATERIAL__INFO, ModelFactory.eINSTANCE
				.createInformationList()));

		newChildDescriptors.add(createChildParameter(ModelPackage.Literals.MATERIAL__MATERIALMODEL,
				com.zentaria.model.internal.ModelFactory.eINSTANCE.createMaterialModelList()));
	}
	
	@Override
	public Collection<?> getChildren(Object object) {
		// The children come straight from the tree provider of the property-group list, so the
		// tree shows that list's entries directly under the material and has no node for the list
		// itself.
		Material mat = (Material)object;
		MaterialModelList matModelList = mat.propertyGroup();		
		Collection<?> children = ((ITreeItemContentProvider)((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory().adapt(matModelList,ITreeItemContentProvider.class)).getChildren(matModelList);
		return children;
	}
	
	@Override
	public Object getParent(Object obj) {
		// Outside a model, the superclass decides the parent. Inside one, the parent is the
		// provider that SubModelFactory creates for the model node returned by
		// model.modelNode(mat.model()).
		Material mat = (Material)obj;		
		if (!mat.isInModel()) return super.getParent(obj);		
		Model model = mat.getModel();
		return SubModelFactory.instance().createSubMaterialListItemProvider(adapterFactory, model.modelNode(mat.model()));
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {		
		// The feature groups and the view info are both looked up under FeatureViewID.MATERIAL,
		// and the per-material tag from getViewTag is used to pick the view.
		FeatureGroup[] fgroups = ViewInfoProviderManager.getFeatureGroups(contextInfo, FeatureViewID.MATERIAL);		
		return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.MATERIAL, getViewTag(contextInfo), "Property_Settings", fgroups);
	}	
	
	@Override
	public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
		PropFeature obj = (PropFeature)contextInfo.getContext();
		// The entity's property set is wrapped in MaterialPropSet so qNotDefMatrix gets its
		// selection binding. It is then combined with the feature itself before the view is
		// initialized.
		MaterialPropSet baseMap = new MaterialPropSet(((ModelEntity)contextInfo.getContext()).getPropSet());		
		CombinedPropSet propSets = new CombinedPropSet(baseMap, obj);
		ViewInfoProviderManager.initializeView(contextInfo, viewInfo, FeatureViewID.MATERIAL, propSets);		
	}
	
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geomSeq) {
		// The view type is always GEOM. Geometry is set only when the material's selection names a
		// geometry tag, so a null tag returns the info with no geometry.
		GuiInfo result = new GuiInfo();
		result.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		Material matFeature = (Material)object;
		String tag = matFeature.selection().geom();
		if (tag != null) {
			Model model = matFeature.getModel();
			result.setGeometry(model.geom(tag));
		}
		return result;		
	}	

	@Override
	public String getViewTag(ContextInfo contextInfo) {
		Material context = (Material) contextInfo.getContext();
		// The tag is unique to each material, for example the identifier "mat1" gives the tag
		// "mat_mat1".
		return "mat_" + context.identifier();
	}
	
	// Binds the "qNotDefMatrix" property to selection events of the material.
	private static class MaterialPropSet extends ModelEntityWidgetPropSet {
		/**
		 * The wrapped set is kept so createDataBinding can get the EMF entity and the attribute ID
		 * for a property.
		 */
		private ModelEntityPropSet propSet = null;
		public MaterialPropSet(ModelEntityPropSet propSet) {			
			super(propSet);
			this.propSet = propSet;			
		}
		@Override
		protected IModelEntityDataBinding createDataBinding(Property p) {
			String pname = p.getName();
			// Only the property named exactly qNotDefMatrix is bound to selection events, and
			// every other property keeps the default binding.
			if (pname.equals("qNotDefMatrix")) {
				return new SelectionEventBinding((ModelEntity) propSet.getEmfEntity(), propSet.getEmfAttributeID(p));
			}
			return super.createDataBinding(p);
		}
	}
	
	// Toggles the touched flag of the material whenever its selection changes.
	private static class SelectionEventBinding extends AttributeDataBinding {
		private Material material = null;
		/**
		 * The handler is stored so clearDataBinding removes the same instance that addDataBinding
		 * registered, which means addDataBinding has to run before clearDataBinding.
		 */
		private TouchedToggleHandler handler = null;
		public SelectionEventBinding(ModelEntity modelEntity, int attrID) { 
			super(modelEntity, attrID);
			this.material = (Material)modelEntity;
		}
		@Override
		public void addDataBinding(ModelEventManager eventManager, PropContainerDataBinding propContainer) {
			super.addDataBinding(eventManager, propContainer);
			// The handler listens for SELECTION events on this material only and is registered
			// after the superclass binding is set up.
			handler = new TouchedToggleHandler();
			eventManager.addEntityClientEventHandler(material, ENTITY_EVENT_TYPES.SELECTION, handler);
		}
		@Override
		public void clearDataBinding(ModelEventManager eventManager, PropContainerDataBinding propContainer) {
			super.clearDataBinding(eventManager, propContainer);
			eventManager.removeEntityClientEventHandler(material, ENTITY_EVENT_TYPES.SELECTION, handler);
		}
		private class TouchedToggleHandler implements IModelEntityEventHandler {
			@Override
			public boolean disposeOnUndoRedo() { return true; }
			@Override
			public boolean triggerDuringUndoRedo() { return false; }
			@Override
			public void handleEvent(ModelEntityEvent event) {
				// The event type is set to SELECTIONCHANGE before the flip and reset to NOCHANGE
				// after it, so the touched change always happens while the type is
				// SELECTIONCHANGE. The flag is toggled rather than set, so every selection event
				// changes its value.
				material.setEventType(MaterialDB.EventType.SELECTIONCHANGE.ordinal());
				material.setTouched(!material.isTouched());				
				material.setEventType(MaterialDB.EventType.NOCHANGE.ordinal());
			}			
		}
	}
	
	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager hdrMenu, String menuName) {
		// The menu gets a Tree submenu with an action for a user-defined property group and a
		// separator. Then one action is added for each user library that is an MphMaterialLibrary
		// and is writable. For example, a library named Mine gives the action
		// add_material_to_library_Mine, and read-only or other library types are skipped.
		List<MaterialLibrary> userlibs = MaterialLibraryManager.getInstance().getUserLibraries();
		hdrMenu.addMenu("tree","Tree",null);		
 		hdrMenu.addAction(new MaterialModelActionInfo("add_newmatmodel","User_defined_property_group"),"tree");
 		hdrMenu.addSeparator("tree");
		for (MaterialLibrary mlib : userlibs) {
			if (!(mlib instanceof MphMaterialLibrary) || mlib.isReadOnly()) continue;
			hdrMenu.addAction("add_material_to_library_" + mlib.getName(), "tree");
		}		
		return hdrMenu;
	}
		
	@Override
	public int getDocHeadingLevel(Object obj) { return 4; }
	
	/**
	 * The report contents for a material are chosen by ReportOperationID.MATERIAL.
	 */
	@Override
	public ReportOperationID getReportContentsID(Object obj) { return ReportOperationID.MATERIAL; }		

	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object obj) {
		// Each call returns a new material-specific copy-paste and drag-and-drop info built on
		// this provider's adapter factory.
		return new MaterialCopyPasteDnDInfo(adapterFactory);
	}
}
