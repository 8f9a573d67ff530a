/*
 * Represents one model component whose settings live as named values in a backing Node, read and
 * written with dGet and dSet. Public mutators open a history log entry through
 * ModelDbUtil.beginHistoryLog and then make the change, either directly on the node or through the
 * ModelNodeMethod returned by method(). They finish with completeLog. Component-level feature
 * lists such as geometry, mesh and physics are child nodes that are created the first time they
 * are asked for, each based on the matching model-level list. Sub entity lists and the sublist IDs
 * they are built from are computed on first use and then kept in two cached fields.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.FilteredNode;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.ComponentCommonList;
import com.zentaria.model.dbimodel.ComponentCoordsysList;
import com.zentaria.model.dbimodel.ComponentCplList;
import com.zentaria.model.dbimodel.ComponentExprList;
import com.zentaria.model.dbimodel.ComponentExtraDimList;
import com.zentaria.model.dbimodel.ComponentFunctionFeatureList;
import com.zentaria.model.dbimodel.ComponentGeomList;
import com.zentaria.model.dbimodel.ComponentMaterialList;
import com.zentaria.model.dbimodel.ComponentMeshList;
import com.zentaria.model.dbimodel.ComponentPairList;
import com.zentaria.model.dbimodel.ComponentPhysicsList;
import com.zentaria.model.dbimodel.ComponentProbeFeatureList;
import com.zentaria.model.dbimodel.ComponentSelectionList;
import com.zentaria.model.dbimodel.ComponentViewList;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntity.IdentifierType;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.physics.ComponentMultiphysicsCouplingList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbmodel.ModelDbUtil.MethodHandle;
import com.zentaria.model.definitions.CoordSysDefinitions.CoordsysSublistID;
import com.zentaria.model.definitions.SubCoordsysModelEntityList;
import com.zentaria.model.definitions.SubListModelEntityList;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.method.ModelNodeMethod;
import com.zentaria.model.operations.ICommonFeatureID.ISubListID;
import com.zentaria.model.operations.ICommonFeatureID.SubListID;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.interfaces.IUnitConverter;

import static com.zentaria.model.operations.ICommonFeatureIdOperation.hasContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Stream;

/**
 * Node class for handling the by definition unique ModelNodes.
 */
public class ModelNodeDb extends ModelEntityDb implements ModelNode {

	/**
	 * Unit converter kept only in this object, not in node data; setConverter replaces it and
	 * getStoredConverter returns it unchanged, possibly null.
	 */
	private IUnitConverter converter;
	
	/**
	 * Filled by the first getSublistIds call; nothing else in this class assigns it, so the list
	 * is reused for the life of this object.
	 */
	private List<SubListID> sublistIds;
	
	/**
	 * Built by the first subEntityLists call and reused afterwards; keyed by sublist ID, including
	 * the coordinate-system ID when geometry exists.
	 */
	private Map<ISubListID, ModelEntityList<? extends ModelEntity>> subEntityLists;

	protected ModelNodeDb(Node node) {
		super(node);
	}

	/**
	 * Most behavior of this class delegates to the object returned here, cast from resolveMethod
	 * to ModelNodeMethod.
	 */
	@Override
	public ModelNodeMethod method() {
		return (ModelNodeMethod)resolveMethod();
	}	

	@Override
	public GeomSequence getGeom() {
		return method().getGeom();
	}

	@Override
	public String[] getAllGeom() {
		return method().getAllGeom();
	}

	/**
	 * With no stored base system name this falls back to the model's own base system; otherwise
	 * the stored name is looked up in the model, e.g. stored "SI" gives
	 * getModel().unitSystem("SI").
	 */
	@Override
	public UnitSystem baseSystem() {
		if(getBaseSystem()==null) {
			return getModel().baseSystem();
		} else {
			return getModel().unitSystem(getBaseSystem());
		}
	}

	@Override
	public String identifier() {
		return getIdentifier();
	}

	@Override
	public void setIdentifier(String newName) {
		// Writes node data directly without a history entry, unlike identifier(String).
		node.dSet("identifier", newName);
	}

	@Override
	public String getIdentifier() {
		return (String)node.dGet("identifier");
	}

	@Override
	public String getBaseSystem() {
		return (String)node.dGet("baseSystem");		
	}

	@Override
	public void setBaseSystem(String newUnitSystem) {
		node.dSet("baseSystem", newUnitSystem);		
	}

	@Override
	public IUnitConverter getStoredConverter() {
		return converter;
	}

	@Override
	public void setConverter(IUnitConverter converter) {
		this.converter = converter;
	}

	@Override
	public SORDERS_TYPES getSorderType() {
		return (SORDERS_TYPES)node.dGet("sorder");
	}

	@Override
	public void setSorder(SORDERS_TYPES newValue) {
		node.dSet("sorder", newValue);
	}
	
	@Override
	public MODEL_NODE_TYPES getModelType() {
		return (MODEL_NODE_TYPES)node.dGet("modelType");
	}

	void setModelType(MODEL_NODE_TYPES modelType) {
		node.dSet("modelType", modelType);
	}
	
	/**
	 * The handle is opened with the new name before method() applies it, and completeLog(this)
	 * returns this node; try-with-resources closes the handle even when the method call throws.
	 */
	@Override
	public ModelNode identifier(String identifiername) {

		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, identifiername)) 
		{
			method().identifier(identifiername);
			return handle.completeLog(this);
		}
	}

	@Override
	public void createReset(ModelNode modelNode, boolean value) {
		method().createReset(modelNode, value);
	}

	@Override
	public ModelNode baseSystem(String baseSystem) {
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, baseSystem)) 
		{		
			method().baseSystem(baseSystem);
			return handle.completeLog(this);
			
		}
	}

	@Override
	public String sorder() {
		// Reads the stored SORDERS_TYPES value and returns its literal, so a "sorder" value must
		// already be stored.
		return getSorderType().getLiteral();
	}

	@Override
	public ModelNode sorder(String sorder) {
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, sorder)) 
		{
			method().sorder(sorder);
			return handle.completeLog(this);
		}
	}
	
	@Override
	public boolean curvedInterior() {
		return (boolean)node.dGet("curvedInterior");
	}

	/**
	 * Unlike identifier or baseSystem, the flag is written straight into node data, but still
	 * inside a history log entry.
	 */
	@Override
	public ModelNode curvedInterior(boolean enabled) {
		try(MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, enabled)) 
		{
			node.dSet("curvedInterior", enabled);
			return handle.completeLog(this);
		}
	}

	@Override
	public boolean defineLocalCoord() {
		return (boolean)node.dGet("defineLocalCoord");
	}
	
	@Override
	public ModelNode defineLocalCoord(boolean local) {
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, local)) 
		{
			node.dSet("defineLocalCoord", local);
			return handle.completeLog(this);
		}
	}
	
	/* Unique entity methods */
	
	@Override
	protected String doGetDefaultName() {
		return method().getDefaultName();
	}	
	
	@Override
	public String getIdentifierName() {
		return identifier();
	}	
	
	/**
	 * Goes through the logged identifier(String), so a change made here is recorded in history,
	 * unlike setIdentifier.
	 */
	@Override
	public void accessSetIdentifier(String name) {
		// Setting the identifier through this accessor changes the stored "identifier" value.
		// Reading through accessGetIdentifier returns the identifier.
		identifier(name);
	}
	
	@Override
	public String accessGetIdentifier() {
		return identifier();
	}
	
	@Override
	public IdentifierType getIdentifierType() {
		// Each model node is identified by its name rather than by another identifier kind.
		return IdentifierType.NAME;
	}

	@Override
	public LicenseRequirement[] getRequiredLicenses(boolean adjusted) {
		return method().getRequiredLicenses(adjusted);
	}

	@Override
	public ModelEntityPropSet createEntityPropSet() {
		return method().createEntityPropSet();
	}	
	
	/**
	 * Chooses the marker from the stored model type: EXTRA_DIMENSION gives "ExtraDim", MESH_PART
	 * gives "MeshPart", and any other type gives "ModelNode".
	 */
	@Override
	protected String docMarkerText() {
		switch(getModelType()) {
		case EXTRA_DIMENSION:
			return "ExtraDim";
		case MESH_PART:
			return "MeshPart";
		default:
			return "ModelNode";
		}
	}
	
	/*
	 * The nice name version of basesystem
	 */
	@Override
	public UnitSystem basesystem() { return baseSystem(); }
	
	/**
	 * Delegates to baseSystem(String), so the history entry is written once, there.
	 */
	@Override
	public ModelNode basesystem(String baseSystem) { return baseSystem(baseSystem); }

	
	<T extends ModelEntity> T requireOwnEntity(T other, String dbiName) {
		if (other.getParentModel() != this) {
			UnknownEntityException ex = new UnknownEntityException("Unknown_" + dbiName);
			ex.addParameterPair("Tag", other.tag());
			throw ex;
		}
		return other;
	}
	
	/**
	 * Returns the entity of the child node with this name. If no such child exists, a node of
	 * listClassType is created from the root, given a "base" reference to the model-level list and
	 * attached here. Only then is it initialized, so the base reference is already set when
	 * initialization runs.
	 */
	protected ModelEntity getOrCreateChild(String childName, String listClassType, ModelEntityList<?> defaultSequence) {
		Node child = node.getChild(childName);

		if (child == null) {
			Node root = node.getRoot();
			child = root.createNode(childName, listClassType);

			// A child created here must be a FilteredNode; any other node type stops creation with
			// a RuntimeException before it is attached.
			if (!(child instanceof FilteredNode)) {
				throw new RuntimeException("Expected a filtered node type.");
			}

			child.setReference("base", defaultSequence.getNode());

			node.addChild(child);
			child.getObjectEntity().initialize();
		}

		return (ModelEntity)child.getObjectEntity();
	}

	/**
	 * Copy to other model.
	 */
	@Override
	public ModelNode copyToModel(Model toModel) {
		return method().copyToModel(toModel);
	}

	@Override
	public int getSpatialOrder() {
		return getSorderType().getOrder();
	}
	
	/**
	 * Entity-level disposal runs first, then the method-side cleanup.
	 */
	@Override
	public void disposeThis() {
		super.disposeThis();
		method().disposeThis();
	}

	@Override
	public void touch() {
		// Sends only a TOUCHED named event through the node's event manager; no stored value
		// changes.
		node.getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
	}	

	@Override
	public GeomSequence geom(String newName) {
		// Looks the name up in the model-level geometry list and rejects any result not owned by
		// this node; variable(String) and mesh(String) follow the same pattern.
		return requireOwnEntity(getModel().geom(newName), "geometry");
	}		
	
	@Override
	public ComponentGeomList<? extends GeomSequenceDb> geom() {	
		// Component-level geometry list created on first call; the other list accessors below
		// repeat this pattern with their own child name, list class and model-level base list.
		return (ComponentGeomList)getOrCreateChild("geom", "ComponentGeomList", getModel().geom());
	}

	@Override
	public ComponentExprList<? extends ExprDb> variable() {
		return (ComponentExprList)getOrCreateChild("variable", "ComponentExprList", getModel().variable());
	}


	@Override
	public Expr variable(String newName) {
		return requireOwnEntity(getModel().variable(newName), "variable");
	}

	@Override
	public ComponentSelectionList<? extends SelectionFeature> selection() {
		return (ComponentSelectionList)getOrCreateChild("selection", "ComponentSelectionList", getModel().selection());
	}	
	
	@Override
	public SelectionFeature selection(String tag) {
		// Looks the tag up in this component's own list, unlike geom, variable and mesh, which
		// look it up at model level and then check ownership.
		return selection().get(tag);
	}		
	
	@Override
	public MeshSequence mesh(String newName) {
		return requireOwnEntity(getModel().mesh(newName), "mesh");
	}		

	@Override
	public ComponentMeshList<MeshSequenceDb> mesh() {
		return (ComponentMeshList<MeshSequenceDb>)getOrCreateChild("mesh", "ComponentMeshList", getModel().mesh());
	}		

	@Override
	public ComponentFunctionFeatureList<? extends FunctionFeature> func() {
		return (ComponentFunctionFeatureList)getOrCreateChild("func", "ComponentFunctionFeatureList", getModel().func());
	}

	@Override
	public FunctionFeature func(String tag) {
		return func().get(tag);
	}	
	
	@Override
	public CommonList<? extends CommonFeature> common() {
		return (ComponentCommonList)getOrCreateChild("common", "ComponentCommonList", getModel().common());
	}
	
	@Override
	public CommonFeature common(String tag)  {
		return common().get(tag);
	}

	@Override
	public ComponentCplList<? extends Cpl> cpl() {
		return (ComponentCplList)getOrCreateChild("cpl", "ComponentCplList", getModel().cpl());
	}

	@Override
	public Cpl cpl(String tag) {
		return cpl().get(tag);
	}

	@Override
	public ComponentPairList<? extends Pair> pair() {
		return (ComponentPairList)getOrCreateChild("pair", "ComponentPairList", getModel().pair());
	}

	@Override
	public Pair pair(String tag) {
		return pair().get(tag);
	}

	@Override
	public Coordsys coordSystem(String coordName) {
		return coordSystem().get(coordName);
	}
	
	@Override
	public ComponentCoordsysList<? extends Coordsys> coordSystem() {
		return (ComponentCoordsysList)getOrCreateChild("coordSystem", "ComponentCoordsysList", getModel().coordSystem());
	}


	@Override
	public ComponentProbeFeatureList<? extends ProbeFeature> probe() {
		return (ComponentProbeFeatureList)getOrCreateChild("probe", "ComponentProbeFeatureList", getModel().probe());
	}
	
	@Override
	public ProbeFeature probe(String tag) {
		return probe().get(tag);
	}

	@Override
	public ComponentProbeFeatureList<? extends ProbeFeature> massProp() {
		// Uses the same list class as probe, but a separate "massProp" child based on the model's
		// massProp list.
		return (ComponentProbeFeatureList)getOrCreateChild("massProp", "ComponentProbeFeatureList", getModel().massProp());
	}

	@Override
	public ProbeFeature massProp(String tag) {
		return massProp().get(tag);
	}

	@Override
	public ComponentExtraDimList<? extends ExtraDimFeature> extraDim() {
		return (ComponentExtraDimList)getOrCreateChild("extraDim", "ComponentExtraDimList", getModel().extraDim());
	}

	@Override
	public ExtraDimFeature extraDim(String name) {
		return extraDim().get(name);
	}

	@Override
	public ComponentMaterialList<? extends Material> material() {
		return (ComponentMaterialList)getOrCreateChild("material", "ComponentMaterialList", getModel().material());
	}	
	
	@Override
	public Material material(String newMat) {
		return material().get(newMat);
	}

	@Override
	public MultiphysicsCoupling multiphysics(String name) {
		return multiphysics().get(name);
	}

	@Override
	public ComponentMultiphysicsCouplingList<? extends MultiphysicsCoupling> multiphysics() {
		return (ComponentMultiphysicsCouplingList)getOrCreateChild("multiphysics", "ComponentMultiphysicsCouplingList", getModel().multiphysics());
	}

	@Override
	public ComponentPhysicsList<? extends Physics> physics() {
		return (ComponentPhysicsList)getOrCreateChild("physics", "ComponentPhysicsList", getModel().physics());
	}	
	
	@Override
	public Physics physics(String preferredPhysicsName) {
		return physics().get(preferredPhysicsName);
	}



	@Override
	public ComponentViewList<? extends View> view() {
		return (ComponentViewList)getOrCreateChild("view", "ComponentViewList", getModel().view());
	}

	@Override
	public View view(String tag) {
		return view().get(tag);
	}

	@Override
	public void setGroupByType(boolean isOn) {
		// Logged like the other mutators, but completeLog() is called without a return value
		// because this setter returns nothing.
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, isOn)) 
		{
			node.dSet("groupByType", isOn);
			handle.completeLog();
		}
	}

	@Override
	public boolean groupByType() {
		return (boolean)node.dGet("groupByType");
	}
	
	@Override
	public boolean defineAllFrames() {
		return isDefineAllFrames();
	}
	
	@Override
	public ModelNode defineAllFrames(boolean defineAllFrames) {
		// The logged form, applied through method(); setDefineAllFrames writes the flag directly
		// without history.
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, defineAllFrames)) 
		{
			method().defineAllFrames(defineAllFrames);
			return handle.completeLog(this);
		}
	}

	@Override
	public String[] spatialCoord() {
		// The four frame getters pass their FrameType to method().doCoord; the matching setters
		// also pass the new coordinate names.
		return method().doCoord(FrameType.spatial);
	}
	
	@Override
	public ModelNode spatialCoord(String[] coord) {
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, (Object)coord)) 
		{
			method().doCoord(FrameType.spatial, coord);
			return handle.completeLog(this);
		}
	}	

	@Override
	public String[] materialCoord()  {
		return method().doCoord(FrameType.material);
	}
	
	@Override
	public ModelNode materialCoord(String[] coord) {
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, (Object)coord)) 
		{
			method().doCoord(FrameType.material, coord);
			return handle.completeLog(this);
		}
	}	


	@Override
	public String[] geometryCoord()  {
		return method().doCoord(FrameType.geometry);
	}
	
	@Override
	public ModelNode geometryCoord(String[] coord) {
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, (Object)coord)) 
		{		
			method().doCoord(FrameType.geometry, coord);
			return handle.completeLog(this);
		}
	}	

	@Override
	public String[] meshCoord()  {
		return method().doCoord(FrameType.mesh);
	}
	
	@Override
	public ModelNode meshCoord(String[] coord) {
		try (MethodHandle handle = 
				ModelDbUtil.beginHistoryLog(this, (Object)coord)) 
		{
			method().doCoord(FrameType.mesh, coord);
			return handle.completeLog(this);
		}
	}	

	@Override
	public void setDefineAllFrames(boolean defineAllFrames) {
		node.dSet("defineAllFrames", defineAllFrames);	
	}

	@Override
	public boolean isDefineAllFrames() {
		return (boolean)node.dGet("defineAllFrames");
	}



	@Override
	public void setSpatialCoord(String[] frameType) {
		// The raw coordinate setters store the given array in node data with no history entry; the
		// logged forms are spatialCoord(String[]) and its three siblings.
		node.dSet("spatialCoord", frameType);
	}

	@Override
	public void setMaterialCoord(String[] frameType) {
		node.dSet("materialCoord", frameType);
	}

	@Override
	public void setGeometryCoord(String[] frameType) {
		node.dSet("geometryCoord", frameType);
	}

	@Override
	public void setMeshCoord(String[] frameType) {
		node.dSet("meshCoord", frameType);	
	}

	@Override
	public String[] getSpatialCoord() {
		return (String[])node.dGet("spatialCoord");
	}

	@Override
	public String[] getMaterialCoord() {
		return (String[])node.dGet("materialCoord");
	}

	@Override
	public String[] getGeometryCoord() {
		return (String[])node.dGet("geometryCoord");
	}

	@Override
	public String[] getMeshCoord() {
		return (String[])node.dGet("meshCoord");
	}

	@Override
	public void setDefaultSpatialCoord(boolean defaultFrames) {
		// The four default-frame flags are plain node values with matching is-getters below.
		node.dSet("defaultSpatialCoord", defaultFrames);	
	}

	@Override
	public void setDefaultMaterialCoord(boolean defaultFrames) {
		node.dSet("defaultMaterialCoord", defaultFrames);	
	}

	@Override
	public void setDefaultGeometryCoord(boolean defaultFrames) {
		node.dSet("defaultGeometryCoord", defaultFrames);	
	}

	@Override
	public void setDefaultMeshCoord(boolean defaultFrames) {
		node.dSet("defaultMeshCoord", defaultFrames);	
	}

	@Override
	public void setPreferedModel(String prefered) {
		// Stored under "preferredComponent", the same key getPreferredComponent reads.
		node.dSet("preferredComponent", prefered);
	}

	@Override
	public boolean isDefaultSpatialCoord() {
		return (boolean)node.dGet("defaultSpatialCoord");
	}

	@Override
	public boolean isDefaultMaterialCoord() {
		return (boolean)node.dGet("defaultMaterialCoord");
	}

	@Override
	public boolean isDefaultGeometryCoord() {
		return (boolean)node.dGet("defaultGeometryCoord");
	}

	@Override
	public boolean isDefaultMeshCoord() {
		return (boolean)node.dGet("defaultMeshCoord");
	}

	@Override
	public String getPreferredComponent() {
		return (String)node.dGet("preferredComponent");
	}

	@Override 
	public void doInitialize() {
		// After the base initialization, this node is passed to
		// ComponentSyntaxUtil.touchAllComponentLists.
		super.doInitialize(); 
		ComponentSyntaxUtil.touchAllComponentLists(this);
	}
	
	@Override
	public void postLoadInitializeThis(boolean loading) {
		// Delegates whatever the loading flag is.
		method().postLoadInitialize();
	}
	
	/**
	 * After the base re-initialization, post-load setup runs again only when the model reports it
	 * is re-initializing an old complete save point model.
	 */
	@Override 
	protected void reInitializeThis(ReInitInfo reInitInfo) {
		super.reInitializeThis(reInitInfo);
		if(getModel().isReInitializingOldEmfCompleteSavePointModel()) {
			method().postLoadInitialize();
		}
	}
	
	@Override
	public boolean supportClipBoardCopy() {
		return true;
	}
	
	@Override
	public ModelEntityList<? extends ModelEntity> getSubEntityList(ISubListID sublistID) {
		// Backed by a HashMap, so an ID with no list in the map yields null.
		return subEntityLists().get(sublistID);
	}
	
	/**
	 * Get the stream of Map.Entry for this node where the key is the sublist name ID and the
	 * value is the corresponding sub entity list.
	 */
	@Override
	public Stream<Entry<ISubListID, ModelEntityList<? extends ModelEntity>>> subEntityListStream() {
		return subEntityLists().entrySet().stream();
	}

	/**
	 * On first call, adds one SubListModelEntityList per ID from getSublistIds, based on the
	 * model's common list. If this node has geometry at that moment, it also adds
	 * DOMAIN_PROPERTIES and COORDSYS lists based on the model's coordinate-system list. Later
	 * calls return the same map without checking geometry again.
	 */
	private Map<ISubListID, ModelEntityList<? extends ModelEntity>> subEntityLists() {
		if (subEntityLists == null) {
			subEntityLists = new HashMap<>();
			for ( SubListID subNameID : getSublistIds()) {
				subEntityLists.put(subNameID, new SubListModelEntityList<>(this.getModel().common(), this, subNameID));
			}
			if (getGeom() != null) {
				subEntityLists.put(SubListID.DOMAIN_PROPERTIES, new SubListModelEntityList<>(this.getModel().coordSystem(), this, SubListID.DOMAIN_PROPERTIES));
				subEntityLists.put(CoordsysSublistID.COORDSYS, new SubCoordsysModelEntityList(this.getModel().coordSystem(), this));
			}
		}
		return subEntityLists;
	}

	/**
	 * Scans every SubListID value and keeps the component-list IDs other than HIDDEN and ROOT for
	 * which hasContent finds entries for this node in the model's common list. The result is
	 * cached on the first call.
	 */
	public List<SubListID> getSublistIds() {
		if (sublistIds == null) {
			sublistIds = new ArrayList<>();
			Arrays.stream(SubListID.values())
				.filter(subId -> subId.isComponentList() && subId != SubListID.HIDDEN && subId != SubListID.ROOT)
				.forEach(subId -> {
					if (hasContent(this.getModel().common(), this, subId)) {
						sublistIds.add(subId);
					}
				});
		}
		
		return sublistIds;
	}
	
	@Override
	public void updateFrames() {
		// Frame updates are handled entirely by the method object.
		method().updateFrames();
	}

}
