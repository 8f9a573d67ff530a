/*
 * Implements a material property group as an entity backed by a Node, passing most work to the
 * MaterialModelMethod returned by method(). Its state sits in node data under "input", "output",
 * "param", "identifier", "exprSaved" and "exprProp", plus child nodes for info, functions and
 * feature info. Most mutating calls wrap the method call in a history log: open the handle with
 * the arguments, perform the change, then return completeLog(this). Initialization ensures the
 * feature-info child exists and registers event handlers when the group sits under a Material.
 * handleNodeEvent then refreshes variables and the material's used rule as parameters change.
 * ModelSetGetList exposes the input, output and parameter lists for indexed access and reordering.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.applapi.MaterialPropSychronizationRule;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Orderable;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.method.MaterialModelMethod;
import com.zentaria.model.method.ParamValueUtil;
import com.zentaria.model.method.internal.IMaterialModelInternal;
import com.zentaria.model.method.internal.IMultiphysicsContributorSetter;
import com.zentaria.model.operations.IPropertyGroupOperation;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Defines a material property group object. <b>Parent node:</b> {@link Material} 
 *
 */
public class MaterialModelDb extends ParameterEntityDb implements IEventHandler, MaterialModel, IMaterialModelInternal, IMultiphysicsContributorSetter {
	
	/**
	 * Kept only in this object, not in node data; written and read solely through
	 * setContributionInternal and getContributionInternal.
	 */
	private IContributionList contributionList;

	@Override
	public MaterialModelMethod method() {
		// Nearly every operation below goes through this cast, so the resolved method must be a
		// MaterialModelMethod.
		return (MaterialModelMethod) resolveMethod();
	}

	protected MaterialModelDb(Node n) {
		super(n);
	}
	@Override
	public boolean isDeactivatable() {
		// A group tagged "shell" cannot be deactivated; every other tag can. With the literal
		// first, a null tag yields true instead of throwing.
		return !"shell".equals(tag());
	}
	@Override
	protected String docMarkerText() {
		return method().docMarker();
	}
	@Override
	protected String doGetDefaultName() {
		return "Property_group";
	}
	@Override
	public String getContainerID() {
		return "";
	}
	@Override
	public boolean hasSelection() {
		return false;
	}
	@Override
	public boolean muteMultiphysics() {
		// False only when both the interface default and the method report not muted; if either
		// reports muted, the result is true.
		if (!IMultiphysicsContributorSetter.super.muteMultiphysics() && !method().muteMultiphysics())
			return false;
		return true;
	}
	@Override
	public boolean muteMultiphysics(boolean mute) {
		return method().muteMultiphysics(mute);
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<String> getInput() {
		// Returns the live list stored in node data, so input(), and entries() for INPUTS, see
		// changes made through it.
		return (List<String>) node.dGet("input");
	}
	@Override
	public boolean[] getExprSaved() {
		return (boolean[]) node.dGet("exprSaved"); 
	}
	@Override
	public void setExprSaved(boolean[] exprSaved) {
		// Writes only on a content change; Arrays.equals treats two nulls as equal, so an
		// unchanged or still-null array causes no node write.
		if (!Arrays.equals(exprSaved, getExprSaved()))
			node.dSet("exprSaved", exprSaved);
	}
	@Override
	public MaterialPropSychronizationRule getSynchronizationRule(String tag1, String tag2) {
		return method().getSynchRule(tag1, tag2);
	}
	@Override
	public Map<String, MaterialPropSychronizationRule> getAllSynchronizationRules() {
		return method().getAllSynchronizationRules();
	}
	@Override
	public boolean hasSynchronizationRule(String tag1, String tag2) {
		return method().hasSynchronizationRule(tag1, tag2);
	}
	@Override
	public Map<String, String> getAllIdentityRules() {
		return method().getAllIdentityRules();
	}
	@Override
	public String getIdentityRule(String tag1, String tag2) {
		return method().getIdentityRule(tag1, tag2);
	}
	@Override
	public String[] output() {
		// Copies the live output list, so editing the returned array does not change the stored
		// outputs.
		return getOutput().toArray(new String[0]);
	}
	@Override
	public String[] input() {
		return getInput().toArray(new String[0]);
	}
	@Override
	public MaterialModel addInput(String prop) {
		// try-with-resources closes the history handle even when method().addInput throws; on
		// success completeLog records the call and returns this group.
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, prop)) {
			 method().addInput(prop);			 
			 return log.completeLog(this);
		}
	}
	@Override
	public MaterialModel removeInput(String prop) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, prop)) {
			 method().removeInput(prop);			 
			 return log.completeLog(this);
		}
	}
	@Override
	public InformationList info() {
		// The "info" child is created on first access and reused afterwards.
		return (InformationList) getOrCreateChild("info", "InformationList");
	}
	@Override
	public Information info(String tag) {
		return (Information) info().get(tag);
	}
	@Override
	public int[] size(String prop) {
		return method().size(prop);
	}
	@Override
	public MaterialModel size(String tag, int[] size) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, tag, size)) {
		   method().size(tag, size);
		   return log.completeLog(this);
		}
	}
	@Override
	public ParamSpec getSpec(String prop) {
		return method().getSpec(prop);
	}
	@SuppressWarnings("unchecked")
	@Override
	public FunctionFeatureList<FunctionFeature> func() {
		return (FunctionFeatureList<FunctionFeature>) getOrCreateChild("func", "FunctionFeatureList");
	}
	@Override
	public FunctionFeature func(String tag) {
		// Looks the tag up inside the func() list, which is itself created on demand.
		return (FunctionFeature) findEntity(func(), tag, "function");
	}
	@SuppressWarnings("unchecked")
	public List<String> getOutput() {
		return (List<String>) node.dGet("output");
	}
	@Override
	public MaterialModel setOutput(String prop, ParamSpec paramspec) {
		// Registers the spec with the method, appends the name to the output list and gives it an
		// empty expression. No duplicate check is made, so a repeated name is appended again. Only
		// the inner set call writes a history entry.
		method().setOutputMap(prop, paramspec);
		getOutput().add(prop);
		this.set(prop, "");
		return this;
	}
	@Override
	public MaterialModel removeOutput(String prop) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, prop)) {
			// Removal goes through the migrated name, so an older property name still reaches the
			// current output.
			removeMigratedOutput(prop);
			return log.completeLog(this);
		}
	}
	private void removeMigratedOutput(String prop) {
		prop = method().migrateName(prop);
		method().removeOutput(prop);
	}
	@Override
	public void removeOutputInternal(String prop) {
		// Drops the name from the output list, then removes its parameter value and announces it.
		// If no value exists, only the list entry goes and no event is sent.
		getOutput().remove(prop);
		ParamValuePrim pvPrim = this.getParamValueInternal(prop);
		if (pvPrim != null) {
			getDynamicParamValues().remove(pvPrim);
			sendParamRemovedEvent(pvPrim);
		}
	}
	private void sendParamRemovedEvent(ParamValuePrim pvPrim) {
		// The removed value is the event payload, sent through the model-wide event manager.
		this.getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.PARAMVALUE_REMOVED, pvPrim, null);
	}
	@Override
	public MaterialModel removeParam(String prop) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, prop)) {
			removeParamChecked(prop);
			return log.completeLog(this);
		}
	}
	private void removeParamChecked(String prop) {
		prop = method().migrateName(prop);
		// The check runs after name migration, so a migrated output name is refused too; the
		// exception carries the property and this group's display string.
		if (isOutput(prop)) {
			FlException e = new FlException("Cannot_remove_output_properties_with_this_method_use_removeOutput_instead");
			e.addParameterPair("Property", prop);
			e.addParameterPair("Property_group", this.getDisplayString());
			throw e;
		}
		ParamValuePrim pvPrim = this.getParamValueInternal(prop);
		if (pvPrim != null) {
			getDynamicParamValues().remove(pvPrim);
			sendParamRemovedEvent(pvPrim);
		}
	}
	@Override
	public boolean isOutput(String prop) {
		// Names recognized as IDs count as outputs even when absent from the output list.
		if (PhysicalQuantityManager.isID(prop))
			return true;
		return getOutput().contains(prop);
	}
	@Override
	public boolean isLocalParameter(String prop) {
		// Example: a name not in the output list and not ending with the _symmetry suffix gives
		// true; an output name, or any name with that suffix, gives false.
		if (!isOutput(prop) && !prop.endsWith(MaterialDB.MatRes._symmetry.name()))
			return true;
		return false;
	}
	@Override
	public void createReset(MaterialModel m, boolean deep) {
		// The third argument is always false here.
		method().createReset(m, deep, false);
	}
	@Override
	public String identifier() {
		return getIdentifier();
	}
	@Override
	public MaterialModel identifier(String identifier) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, identifier)) {
			 method().doIdentifier(identifier);
			 return log.completeLog(this);
		}
	}
	@Deprecated
	@Override
	public MaterialModel addinput(String prop) {
		// Same behaviour as addInput; kept under the lower-case name for older callers.
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, prop)) {
			 method().addInput(prop);			 
			 return log.completeLog(this);
		}
	}
	@Deprecated
	@Override
	public MaterialModel removeinput(String prop) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, prop)) {
			 method().removeInput(prop);			 
			 return log.completeLog(this);
		}
	}
	
	@Override
	public Material getMaterial() {
		// Null when no Material parent node exists, which also disables handler registration.
		Node matNode = node.getParent("Material");
		return matNode != null ? (Material) matNode.getObjectEntity() : null;
	}
	@Override
	public LicenseRequirement[] multiphysics(StudyFeature sf, EVAL log) {
		// Passes a null material to the three-argument overload.
		return multiphysics(sf, log, null);
	}
	@Override
	protected void reInitializeEntity(ReInitInfo initInfo) {
		// The method is reinitialized first; the remaining steps match initializeEntity.
		method().reinitialize(initInfo);
		featureInfo();
		registerEventHandlers();
	}
	@Override
	protected void initializeEntity() {
		featureInfo();
		registerEventHandlers();
	}
	@Override
	public ParameterEntity set(String prop, String expr) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, prop, expr)) {
		   // A null expression becomes an empty array, so method().set never receives null.
		   if (expr == null)
				 method().set(prop, new String[0]);
		     else
				 method().set(prop, expr);
		    return log.completeLog(this);
		}
	}
	@Override
	public ParameterEntity set(String prop, String[] exprs) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, prop, exprs)) {
		   // Mirror of the other overload: a null array becomes the empty string.
		   if (exprs == null)
				 method().set(prop, "");
		     else
				 method().set(prop, exprs);
		    return log.completeLog(this);
		}
	}
	@Override
	public String getIdentifierName() {
		// The identifier doubles as the display name of the identifier.
		return getIdentifier();
	}
	@Override
	public String getIdentifier() {
		return (String) node.dGet("identifier");		
	}
	@Override
	public void setIdentifier(String value) {
		node.dSet("identifier", value);
	}
	@Override
	public String shortScopeDot() {
		return scopeDot();
	}
	@Override
	public LicenseRequirement[] multiphysics(StudyFeature sf, EVAL log, Material mat) {
		LicenseRequirement[] req = method().multiphysics(sf, log, mat);
		return req;
	}
	
	@Override
	public List<String> toElementSyntax(Material mat) {
		return method().toElementSyntax(mat);
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<ParamValuePrim> getDynamicParamValues() {
		// Live list of parameter values; hasParam, getDynamicParamValue, removeParam and
		// addParameter all read or change it in place.
		return (List<ParamValuePrim>) (node.dGet("param"));
	}
	@Override
	public boolean hasParam(String tag) {
		// Linear scan by tag; with duplicate tags, getDynamicParamValue returns the first match.
		for (ParamValuePrim param : getDynamicParamValues()) {
			if (param.getTag().equals(tag))
				return true;
		}
		return false;
	}
	@Override
	protected ParamValuePrim getDynamicParamValue(String tag) {
		for (ParamValuePrim param : getDynamicParamValues()) {
			if (param.getTag().equals(tag)) {
				return param;
			}
		}
		return null;
	}
	void registerEventHandlers() {
		// Handlers are only registered when the group belongs to a material.
		Material mat = getMaterial();
		if (mat != null) {
			// Registers handlers for any parameter change, removal of this entity and the named
			// ACTIVE event, all with permanent-modify meta info.
			EventManagerWrapper em = new EventManagerWrapper(this);
			em.addParameterEventHandler(this, "AnyParameterChanged", this, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
			em.addEntityEventHandler(this, "MaterialModelRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
			em.addNamedEventHandler(this, "MaterialModelActive", this, NAMED_EVENT.ACTIVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		}
	}
	@Override
	protected void handleNodeEvent(NodeEvent evt) {
		// The new value of a parameter event is a ListEvent whose old and new objects are
		// ParamValues.
		if (evt.isParameterEvent() && "AnyParameterChanged".equals(evt.getTag())) {
			ListEvent pvEvent = (ListEvent) evt.getNewValue();
			// Only a new value with nonzero length refreshes variables; updateVariables gets false
			// here and true on removal.
			if (((ParamValue) pvEvent.getNewObject()).length() > 0) {
				method().updateVariables(false);
				// The used rule is refreshed when a value appears non-empty with no old object,
				// when the old value is empty, or when a present non-empty value becomes empty.
				// Example: old empty, new "300[K]" triggers it; old "1", new "2" only updates
				// variables.
				if ((!ParamValueUtil.isEmpty((ParamValue) pvEvent.getNewObject()) && pvEvent.getOldObject() == null) || 
						ParamValueUtil.isEmpty((ParamValue) pvEvent.getOldObject()) || 
						(ParamValueUtil.isEmpty((ParamValue) pvEvent.getNewObject()) && pvEvent.getOldObject() != null && 
						!ParamValueUtil.isEmpty((ParamValue) pvEvent.getOldObject())))
					MaterialUtil.updateUsedRule(getMaterial());
			}
		} else if ("MaterialModelRemoved".equals(evt.getTag())) {
			method().updateVariables(true);
		}
	}
	@Override
	public ModelEntityPropSet createEntityPropSet() {
		return method().createEntityPropSet();
	}
	@Override
	public ParamValue addParameter(String nm, ParamSpec spec) {
		// Starts from the spec default and appends with no duplicate check; no history entry or
		// event is produced.
		ParamValuePrim pPrim = new ParamValuePrim(this.getContainer(), nm, spec.getDefault(), null);
		getDynamicParamValues().add(pPrim);
		return pPrim;
	}
	
	private static class ModelSetGetList extends MaterialModelMethod.AbstractMaterialSetGetList {
		
		public ModelSetGetList(MaterialModel material, MaterialUtil.ListType listType) {
			super(material, listType);
		}
		@Override
		public void move(int index, int newIndex) {
			// Orderable lists move natively. Otherwise the two entries are swapped: moving 0 to 2
			// in [a,b,c] gives [c,b,a], not [b,c,a].
			List entries = entries();
			if (entries instanceof Orderable) {
				((Orderable) entries).move(index, newIndex);
			} else {
				// Move based on swap
				Object val1 = get(newIndex);
				Object val2 = get(index);
				entries.set(index, val1);
				entries.set(newIndex, val2);
			}
		}
		@Override
		protected List entries() {
			// OUTPUT and PARMETERS both map to the dynamic parameter list; INPUTS maps to the
			// input strings. Any other type throws IllegalArgumentException.
			switch (listType) {
			case OUTPUT:
				return ((MaterialModelDb)model).getDynamicParamValues();
			case PARMETERS:
				return ((MaterialModelDb)model).getDynamicParamValues();
			case INPUTS:
				return ((MaterialModelDb)model).getInput();
			default:
				throw new IllegalArgumentException("Unsupported list type '" + listType.name() + "'.");
			}
		}
		@Override
		public String getString(int index) {
			// Parameter entries yield their tag and input entries yield the string itself;
			// anything else yields null.
			Object object = get(index);
			if (object instanceof ParamValue) {
				return ((ParamValue) object).getTag();
			} else if (object instanceof String) {
				return (String) object;
			}
			return null;
		}
	}
	@Override
	public MaterialUtil.IMaterialSetGetList getMaterialSetGetList(MaterialUtil.ListType listType) {
		return new ModelSetGetList(this, listType);
	}
	@Override
	public String accessGetIdentifier() {
		return identifier();
	}
	@Override
	public void setContributionInternal(IContributionList list) {
		this.contributionList = list;
	}
	@Override
	public IContributionList getContributionInternal() {
		return this.contributionList;
	}

	@Override
	public boolean isVisible(String prop, int index) {
		throw new UnsupportedOperationException("Method isVisible not implemented.");
	}
	@Override
	public String[][] getConvertedExprWithScope(String scope, List<String> globalDefs, List<String> localDefs) {
		return method().getConvertedExprWithScope(scope, globalDefs, localDefs);
	}
	private IPropertyGroupOperation operation = null;
	
	@Override
	public IPropertyGroupOperation getOperation() {
		// Created once per instance on first call and then reused; reinitialization does not reset
		// it.
		if (operation == null) {
			operation = method().createPropertyGroupOperation();
		}
		return operation;
	}
	@Override
	public FeatureInfoList<FeatureInfo> getFeatureInfo() {
		@SuppressWarnings("unchecked")
		FeatureInfoList<FeatureInfo> entity = (FeatureInfoList<FeatureInfo>) getOrCreateChild("featureInfo", "FeatureInfoList");
		return entity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen() {
		// Unlike getFeatureInfo, this never creates the child and returns null when it is absent.
		Node node = this.node.getChild("featureInfo");
		if (node != null)
			return (FeatureInfoList<? extends FeatureInfo>) node.getObjectEntity();
		return null;
	}
	@Override
	public void touch() {
		// Uses the node's own event manager, whereas parameter removal goes through the model's
		// event manager.
		node.getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
	}
	@Override
	public FeatureInfoList featureInfo() {
		return getFeatureInfo();
	}
	@Override
	public String[] param() {
		// Excludes description and info entries by prefix. Example: tags rho, DESCR_PREFIX:rho and
		// k give [rho, k].
		return getParamValues().stream().map(pv -> pv.getTag()).filter(m -> !(m.startsWith("DESCR_PREFIX:") || m.startsWith("INFO_PREFIX:"))).toArray(String[]::new);
	}
	@Override
	public String[][] getExprProp() {
		return (String[][]) node.dGet("exprProp");
	}
	
	@Override
	public void setExprProp(String[][] value) {
		String[][] oldProps = getExprProp();
		// Writes only on a deep content change. The first assignment over null is written without
		// logging, and later changes are logged.
		if (!Arrays.deepEquals(value, oldProps))
			if (oldProps == null)
				node.dSetNoLogging("exprProp", value);
			else
				node.dSet("exprProp", value);
	}
	@Override
	public String descr(String tag) {
		return method().getDescr(tag);		
	}
	@Override
	public String getPropertyInfo(String tag) {
		return method().getPropertyInfo(tag);	
	}
	@Override
	public MaterialModel setPropertyInfo(String tag, String info) {
		// Unlike descr(tag, text), this setter writes no history entry.
		method().setPropertyInfo(tag, info);
		return this;
	}
	@Override
	public MaterialModel descr(String tag, String text) {
		try (ModelDbUtil.MethodHandle log = ModelDbUtil.beginHistoryLog(this, tag, text)) {
			method().setDescr(tag, text);		
			return log.completeLog(this);
		}
	}
	@Override
	public void runCommand(String command) {
		// Every command is rejected with an FlException naming the command and this group.
		FlException e = new FlException("Unknown_command");
		e.addParameterPair("Command", command);
		e.addParameterPair("Feature", getDisplayString());
		throw e;
	}
	@Override
	public String[] commands() {
		// Material property group does not support any commands
		return new String[] {};
	}
	
	
}
