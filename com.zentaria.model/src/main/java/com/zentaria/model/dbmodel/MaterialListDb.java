package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.MaterialDefinitions;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.method.MaterialListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a List database class
 */
public class MaterialListDb extends PropFeatureListDb<MaterialDb> implements IEventHandler, MaterialList<MaterialDb> {
	public static final String DEFAULTNAME = "Materials";

	protected MaterialListDb(Node node){
		super(node);
	}

	public MaterialListMethod<MaterialDb> method(){
		return (MaterialListMethod<MaterialDb>) super.method();
	}

	@Override
	protected String docMarkerText() {
		return "MaterialList";
	}
/**
 * Moves the {@link MaterialDb} with tag {@code materialTag} to the new location {@code position}, where {@code position = 0, 1, 2, ...} (0
 * corresponding to first, 1 to second, and so on).
 */
	@Override
	public void move(String materialTag, int position){
		// The history log is completed only when moveTo returns normally; an exception leaves the
		// log entry uncompleted.
		try(ModelDbUtil.MethodHandle identity = ModelDbUtil.beginHistoryLog(this, materialTag, position)){
		moveTo(materialTag, position, "material");
		identity.completeLog();
		}
	}

	@Override
	public void initializeSelectionFilterCache(String seltag){
		method().initializeSelectionFilterCache(seltag);
	}

	@Override
	public void clearSelectionFilterCache(String seltag){
		method().clearSelectionFilterCache(seltag);
	}

	@Override
	public void cacheFilteredDomains(String seltag, ISelectionFilter.DomainStatusInfo info){
		method().cacheFilteredDomains(seltag, info);
	}

	@Override
	public ISelectionFilter.DomainStatusInfo getFilteredDomains(String seltag){
		return method().getFilteredDomains(seltag);
	}

	private String currentModel = null;

	@Override
	public String getCurrentModel(){
		return currentModel;
	}

	@Override
	public void setCurrentModel(String model){
		currentModel = model;
	}

	/**
	 * A live mutable list is returned by getValid, so callers share and can change this state.
	 */
	private List<Boolean> valid = new ArrayList<>();

	@Override
	public List<Boolean> getValid(){
		return valid;
	}

	/**
	 * Creates a material with the given tag in the model node of this list.
	 * 
	 * @param tag The new tag.
	 */
	@Override
	public MaterialDb create(String tag){
		try(ModelDbUtil.MethodHandle identity = ModelDbUtil.beginHistoryLog(this, tag)){
		MaterialDb ret = createDefault(tag);
		return identity.completeLog(ret);
		}
	}

	@Override
	protected final void beforeRemove(final String tag){
		method().handleRemove(tag);
	}

	/**
	 * Creates a {@link MaterialDb} with tag {@code tag} and the name "Common" in the model node of this list.
	 * 
	 * @param tag The material tag
	 */
	MaterialDb createDefault(String tag){
		// The label is always "Common", and without a model node the model tag falls back to an
		// empty string.
		return createMaterial(tag, "Common", getParentModel() != null ? getParentModel().tag() : "");
	}

	/**
	 * Creates a material whose model is taken from the containing material, if any, and otherwise from the model node of this list.
	 * 
	 * @return The {@code MaterialDb} object.
	 */
	protected MaterialDb createInContainer(String tag, String label){

		// A list nested inside a material takes that material's model; a top-level list uses its
		// model node's tag, or an empty string when there is no model node.
		if(getContainer() instanceof Material){
			// If the list is inside a material, use the model of that material
			return createMaterial(tag, label, ((Material) getContainer()).model());
		}else{
			// Else use the model node of this list
			return createMaterial(tag, label, getParentModel() != null ? getParentModel().tag() : "");
		}
	}
/**
 * Adds a new {@link MaterialDb entity}/operation to the list.
 * 
 * @param tag The new tag.
 * @param label The label of the material.
 * @param modelTag The model of the material.
 */
	@Override
	public MaterialDb create(String tag, String label, String modelTag){
		try(ModelDbUtil.MethodHandle identity = ModelDbUtil.beginHistoryLog(this, tag, label, modelTag)){
		MaterialDb ret = createMaterial(tag, label, modelTag);
		return identity.completeLog(ret);
		}
	}

	/**
	 * Order matters: the tag and model are set, then the undeletable default property group is
	 * created, then the initialized event is sent, and only after that does postCreateInit run, so
	 * handlers already see a complete material with its default group.
	 */
	private MaterialDb createMaterial(String tag, String label, String modelTag){
		MaterialDb myMaterialDb = (MaterialDb) super.createFeature(tag, label);
		myMaterialDb.model(modelTag);
		myMaterialDb.identifier(tag);
		// Create the default property set
		MaterialModel defaultPropertySetDb = myMaterialDb.propertyGroup().create(MaterialDB.MatRes.def.name(), FlLocale.getString(MaterialDB.MatRes.def.descr()));
		// The default property group carries NOREMOVE and NORETAG, so every material created here
		// keeps a group under the fixed name from MatRes.def.
		defaultPropertySetDb.addFlag(ModelEntity.Flags.NOREMOVE);
		defaultPropertySetDb.addFlag(ModelEntity.Flags.NORETAG);
		// Send the initialize event after the material has been added to this list
		myMaterialDb.getNode().sendInitializedEvent();
		// After the init event
		method().postCreateInit(tag);
		return myMaterialDb;
	}

	@Override
	public void createReset(MaterialList mlcdb, boolean dbcreate){
		method().createReset(mlcdb, null, dbcreate);
	}

	@Override
	public Material addCopy(Material other, String newTag){
		// The callback calls createResetWhenAdding twice, once with true and once with false, on
		// the new operation.
		return other.getOperation().createCopy(this, other, newTag, (newOp, op) -> {
			newOp.method().createResetWhenAdding(op, true);
			newOp.method().createResetWhenAdding(op, false);
		});
	}

	@Override
	public boolean isValid(String material){
		return method().isValid(material);
	}

	@Override
	protected ModelEntityPropSet createEntityPropSet(){
		return method().createEntityPropSet();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void reInitializeThis(ReInitInfo rii){
		// Register the event handlers again
		this.registerEventHandlers();
		for(ModelNode modelNode : getModel().modelNode()){
			method().updateValidList(modelNode.getTag(), new ArrayList<>(), true);
		}
	}

	@Override
	public void touch(){
		node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.MATERIAL_LIST_TOUCHED);
	}

	@Override
	public MaterialDb createPropFeatureInstance(String label, String name){
		return (MaterialDb) node.createNode(label, "Material", name).getObjectEntity();
	}

	@Override
	protected OperationType getListOperationType(){
		return OperationType.MATERIAL;
	}

	@Override
	public String[] getAllowedOperations(){
		return OperationManager.getAllowedSequenceOperations(OperationType.MATERIAL, this);
	}

	@Override
	public void doInitialize(){
		super.doInitialize();
		// Register the event handlers
		this.registerEventHandlers();
	}

	@Override
	protected String doGetDefaultName(){
		return DEFAULTNAME;
	}

	/**
	 * Registers the meta-model event handlers for the materials in this list and an event handler that listens for the removal of a
	 * geometry.
	 */
	private void registerEventHandlers(){
		final Model model = getModel();
		final EventManagerWrapper eventManagerWrapper = new EventManagerWrapper(model);
		// Clean up the list when a geometry is removed
		eventManagerWrapper.addListEventHandler(model.geom(), "CleanUp", this, NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		getModel().metaUtil().getModelEventManager().addAllChildrenEventHandler(this, "MaterialValidFlagChanged", this,
		        NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, null, false, "valid");
		getModel().metaUtil().getModelEventManager().addAllChildrenEventHandler(this, "MaterialSelectionChanged", this,
		        NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, null, false, "selection");
		getModel().metaUtil().getModelEventManager().addAllChildrenNamedEventHandler(this, "MaterialActiveFlagChanged", this,
		        NAMED_EVENT.ACTIVE, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, false, null);
		// If this is the child of a Material, listen on that material, but only if it
		// supports sub operations.
		if(getContainer() instanceof Material){
			if(((Material) getContainer()).getOperation().getAllowedSubOperations().length > 0){
				eventManagerWrapper.addMultiphysicsEventHandler(getContainer());
			}
		}else{
			// Register a "Multiphysics" event handler on this list
			eventManagerWrapper.addMultiphysicsEventHandler(this);
		}
	}

	@Override
	protected void handleNodeEvent(NodeEvent nodeEvent){
		// A "CleanUp" event is handled here, and the event then also falls through to the Material
		// check below; any event whose entity is not a Material reaches the multiphysics branch.
		if("CleanUp".equals(nodeEvent.getTag())){
			CleanUpListOnGeomRemoveEventHandler.handleEvent(nodeEvent.getEntity().getTag(), this);
		}
		if(nodeEvent.getEntity() instanceof Material){
			final Material material = (Material) nodeEvent.getEntity();
			// While the list is busy duplicating, valid-flag, selection and active-flag changes on
			// materials are ignored, so the valid list is not rebuilt halfway through a copy.
			if(!method().busyOnDuplicate()){
				if("MaterialValidFlagChanged".equals(nodeEvent.getTag())){
					method().updateValidList(material.model(), new ArrayList<>());
				}else if("MaterialSelectionChanged".equals(nodeEvent.getTag())){
					method().handleMaterialSelectionChanged(material);
				}else if("MaterialActiveFlagChanged".equals(nodeEvent.getTag())){
					method().updateValidList(material.model(), new ArrayList<>());
				}
			}
		}else{
			EventWrapper wrapper = new EventWrapper(nodeEvent);
			method().handleMultiphysicsEvent(wrapper);
		}
	}

	@Override
	protected void postLoadInitializeThis(boolean pre46){
		method().postLoadInitializeThis(pre46);
	}

	/**
	 * These getters cast whatever node.dGet returns, so a property of another type fails with
	 * ClassCastException.
	 */
	@Override
	public String getString(String propertyName){
		return (String) node.dGet(propertyName);
	}

	@Override
	public String[] getStringArray(String propertyName){
		return (String[]) node.dGet(propertyName);
	}

	@Override
	public String[][] getStringMatrix(String propertyName){
		return (String[][]) node.dGet(propertyName);
	}

	@Override
	public MaterialList<Material> setWithoutLogging(String prop, String value){
		// History is re-enabled in the finally block, so logging is restored even when set throws.
		getModel().hist().disable();
		try{
			return set(prop, value);
		}finally{
			getModel().hist().enable();
		}
	}

	@Override
	public MaterialList set(String prop, String value){
		try(ModelDbUtil.MethodHandle t = ModelDbUtil.beginHistoryLog(this, prop, value)){
		node.dSet(prop, value);
		return t.completeLog(this);
		}
	}

	@Override
	public MaterialList set(String prop, String[] value){
		// The array is cast to Object so beginHistoryLog logs it as one argument instead of
		// spreading it as varargs.
		try(ModelDbUtil.MethodHandle t = ModelDbUtil.beginHistoryLog(this, prop, (Object) value)){
		node.dSet(prop, value);
		return t.completeLog(this);
		}
	}

	@Override
	public MaterialList set(String prop, String[][] value){
		try(ModelDbUtil.MethodHandle t = ModelDbUtil.beginHistoryLog(this, prop, (Object) value)){
		node.dSet(prop, value);
		return t.completeLog(this);
		}
	}

	@Override
	public String[][] insert(String prop, String[] index, String... value){
		return super.insert(prop, index, value);
	}

	@Override
	public boolean busyOnDuplicate(){
		return method().busyOnDuplicate();
	}

	@Override
	public IDefinitionsInfo<Material> getDefinitionsInfo(){
		return new MaterialDefinitions(this);
	}

	/**
	 * Redirects the base-class feature creation through createInContainer, so inherited creation
	 * paths also pick the container's model and build the default property group.
	 */
	@Override
	protected PropFeature createFeature(String tag, String name){
		return createInContainer(tag, name);
	}

}
