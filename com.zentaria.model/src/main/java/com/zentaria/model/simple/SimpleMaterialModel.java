/*
 * Holds one property group of a material: parameter values stored as string matrices in a
 * SimplePropSet, along with output specs, input quantities, synchronization and identity rules,
 * entity flags, an info list, a function list, per-output property info and local descriptions.
 * Every value written through set is first expanded by the ParamSpec that getSpec returns, and
 * reads reverse this with shrink, so a parameter's spec governs both directions. getSpec prefers a
 * spec registered by setOutput, then one derived from a known physical quantity, then a scalar
 * spec. Most collections stay null until an accessor creates them.
 */
package com.zentaria.model.simple;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.applapi.MaterialPropSychronizationRule;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.external.ExternalMaterialModel;
import com.zentaria.model.method.MaterialModelMethod;
import com.zentaria.model.method.ParamValueUtil;
import com.zentaria.model.operations.IPropertyGroupOperation;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.classes.CsUniqueList;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a simple implementation of the {@link MaterialModel} interface.
 */

public class SimpleMaterialModel extends SimpleModelEntity implements ExternalMaterialModel {

	private static final long serialVersionUID = -3170016567330371685L;

	/**
	 * Sole store of parameter values; param() and hasParam() read it.
	 */
	private final SimplePropSet propSet = new SimplePropSet();
	/**
	 * Insertion-ordered, so output() returns quantities in the order setOutput registered them.
	 */
	private Map<String, ParamSpec> outputSpecs = null;
	private Map<String, MaterialPropSychronizationRule> synchRules = null;
	private Map<String, String> identityRules = null;
	private EnumSet<ModelEntity.Flags> entityFlags = EnumSet.noneOf(ModelEntity.Flags.class);
	private String identifier = null;
	private SimpleInformationList info = null;
	private List<String> inputs = null;
	private SimpleFunctionFeatureList functions;
	private Map<String, String> propertyInfo = null;
	private Map<String, String> localDescr = null;

	public SimpleMaterialModel(String tag) {
		super(tag);
		// The identifier defaults to the tag.
		identifier = tag;
	}

	protected SimpleMaterialModel(MaterialModel m) {
		super(m);
		identifier = m.getIdentifier();
		// Inputs and outputs are copied before parameters because set(param, ...) calls getSpec,
		// which must already see the copied output specs to shape values the same way as the
		// source.
		for (String input : m.input()) {
			addInput(input);
		}
		for (String param : m.output()) {
			// setOutput also stores an empty value for each output; the parameter loop below then
			// overwrites it with the source value.
			setOutput(param, m.getSpec(param).copy());
		}
		for (String param : m.param()) {
			set(param, m.getDblStringArray(param));
			// Outputs get property info instead of a local description, because descr(param, ...)
			// throws for outputs; descriptions are copied only for non-outputs that have a
			// matching "DESCR_PREFIX:" entry in the source.
			if (m.isOutput(param)) {
				String prop = m.getPropertyInfo(param);
				if (prop != null && !prop.isEmpty()) {
					setPropertyInfo(param, prop);
				}
			}
			else if (m.hasParam("DESCR_PREFIX:" + param)) {
				descr(param, m.descr(param));
			}
		}
		// Empty source info and function lists are not copied; the lazy accessors create them
		// later if needed.
		if (m.info().size() > 0) {
			info = (SimpleInformationList) new SimpleInformationList(m.info()).setParentList(this);
		}
		if (m.func().size() > 0) {
			functions = (SimpleFunctionFeatureList) new SimpleFunctionFeatureList<>(m.func()).setParentList(this);
		}
	}

	@Override
	public IPropertyGroupOperation getOperation() {
		return (IPropertyGroupOperation) PhysicalQuantityManager.createMultiphysicsInstance(this);
	}

	@Override
	public Model getModel() {
		if (getContainer() == null) {
			throw new RuntimeException("Found_an_entity_that_doesn't_belong_to_a_model");
		}
		return getContainer().getModel();
	}

	@Override
	public boolean isInModel() {
		// False both when detached and when the container itself is not in a model.
		if (getContainer() != null && getContainer().isInModel()) {
			return true;
		}
		return false;
	}

	@Override
	public IUnitConverter getConverter() {
		return super.getConverter();
	}

	@Override
	public void addFlag(Flags flag) {
		entityFlags.add(flag);
	}

	@Override
	public void removeFlag(Flags flag) {
		entityFlags.remove(flag);
	}

	@Override
	public boolean hasFlag(Flags flag) {
		return entityFlags.contains(flag);
	}

	@Override
	public String[] param() {
		return propSet.getAllProperties();
	}

	@Override
	public boolean hasParam(String param) {
		return propSet.hasProp(param);
	}

	@Override
	public SimpleMaterialModel set(String param, String value) {
		// A single value such as "7.8" is wrapped as the 1x1 matrix {{"7.8"}} and then expanded by
		// the spec to the stored shape.
		String matrix[][] = getSpec(param).expand(new String[][]{{value}}, true);
		propSet.set(param, matrix);
		return this;
	}

	@Override
	public SimpleMaterialModel set(String param, String[] value) {
		String matrix[][] = getSpec(param).expand(ParamValueUtil.makeLevel2(value), true);
		propSet.set(param, matrix);
		return this;
	}

	@Override
	public SimpleMaterialModel set(String param, String[][] value) {
		String matrix[][] = getSpec(param).expand(value, true);
		propSet.set(param, matrix);
		return this;
	}

	@Override
	public String getString(String param) {
		// Reads the stored matrix without shrinking and returns its first cell, so the parameter
		// must exist with at least one non-empty row.
		return propSet.getProp(param).getStringMatrix()[0][0];
	}

	@Override
	public String[] getStringArray(String param) {
		String v[][] = propSet.getProp(param).getStringMatrix();
		// Shrinking undoes the expansion done by set; each row then gives its first cell, so
		// {{"1"},{"2"}} becomes ["1","2"] and extra columns are dropped, while an empty row raises
		// "Not_a_vector".
		v = getSpec(param).shrink(v, null);
		String res[] = new String[v.length];
		for (int i = 0; i < res.length; i++) {
			if (v[i].length == 0) {
				throw new FlException("Not_a_vector");
			}
			res[i] = v[i][0];
		}
		return res;
	}

	@Override
	public String[][] getStringMatrix(String param) {
		String v[][] = propSet.getProp(param).getStringMatrix();
		return getSpec(param).shrink(v, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public InformationList<? extends Information> info() {
		if (info == null) {
			info = new SimpleInformationList("info");
			info.setParentList(this);
		}
		return info;
	}

	@Override
	public Information info(String tag) {
		// Unlike func(tag), this creates the info list if needed before the lookup.
		return info().get(tag);
	}

	@Override
	public List<String> getInput() {
		if (inputs == null) {
			// Created on first call; the list itself is returned, so changes made by callers
			// change this model's inputs.
			inputs = new CsUniqueList();
		}
		return inputs;
	}

	@Override
	public MaterialModel addInput(String quantity) {
		// The returned ID is discarded; because the call comes before the add, any exception it
		// raises leaves the inputs unchanged.
		PhysicalQuantityManager.getID(quantity);
		getInput().add(quantity);
		return this;
	}

	@Override
	public String[] input() {
		return getInput().toArray(new String[0]);
	}

	@Override
	public void setIdentifier(String id) {
		this.identifier = id;
	}

	@Override
	public MaterialModel identifier(String id) {
		setIdentifier(id);
		return this;
	}

	@Override
	public String identifier() {
		return identifier;
	}

	@Override
	public String getIdentifier() {
		return identifier();
	}

	private Map<String, ParamSpec> outputSpecMap() {
		if (outputSpecs == null) {
			outputSpecs = new LinkedHashMap<>();
		}
		return outputSpecs;
	}

	@Override
	public MaterialModel setOutput(String id, ParamSpec spec) {
		// A spec whose check is the shared empty-expression check has it cleared before storage,
		// the same step getSpec applies to the specs it derives.
		if (spec.getCheck(this) == ParamSpec.emptyExpressionCheck) {
			spec.setCheck(null);
		}
		outputSpecMap().put(id, spec);
		set(id, "");
		return this;
	}

	@Override
	public boolean isOutput(String id) {
		// A name counts as an output if it is any known physical quantity, even one never passed
		// to setOutput, or if setOutput registered it.
		if (PhysicalQuantityManager.isID(id) || outputSpecMap().containsKey(id)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isLocalParameter(String prop) {
		// A property is local only if it is not an output and its name does not end with the
		// symmetry suffix.
		if (isOutput(prop) || prop.endsWith(MaterialDB.MatRes._symmetry.name())) {
			return false;
		}
		return true;
	}

	@Override
	public String[] output() {
		return outputSpecMap().keySet().toArray(new String[0]);
	}

	@Override
	public ParamSpec getSpec(String quantity) {
		// Lookup order: a registered output spec first, then a physical-quantity spec, then a
		// scalar spec; for example an unregistered, unknown quantity "k0" with no local
		// description gets ScalarSpec("#k0").
		ParamSpec spec = outputSpecMap().get(quantity);
		if (spec != null) {
			return spec;
		}
		String descr;
		if (PhysicalQuantityManager.isID(quantity)) {
			IPhysicalQuantity id = PhysicalQuantityManager.getID(quantity);
			spec = ParamSpec.fromMaterialProperty(id);
			if (id.hasSameID(PhysicalQuantityID.PRESSURE)) {
				spec.setDescr("Absolute_pressure");
			}
		}
		else {
			if (localDescr != null && localDescr.containsKey(quantity)) {
				descr = localDescr.get(quantity);
			}
			else {
				descr = "#" + quantity;
			}
			spec = new ScalarSpec(descr);
		}
		if (spec.getCheck(this) == ParamSpec.emptyExpressionCheck) {
			spec.setCheck(null);
		}
		return spec;
	}

	private Map<String, MaterialPropSychronizationRule> synchRuleMap() {
		if (synchRules == null) {
			synchRules = new HashMap<>();
		}
		return synchRules;
	}

	@Override
	public void setSynchronizationRule(String quantity, String[] listeners, Map<String, String> interpMethods, Map<String, PropAnnotationInfo.EditFieldInfo.MatrixSymmetry> symmetry) {
		synchRuleMap().put(quantity, new MaterialPropSychronizationRule(listeners, interpMethods, symmetry));
	}

	@Override
	public MaterialPropSychronizationRule getSynchronizationRule(String entry, String id) {
		// Returns the rule stored under entry, or null when there is none.
		if (synchRuleMap().containsKey(entry)) {
			return synchRuleMap().get(entry);
		}
		return null;
	}

	@Override
	public Map<String, MaterialPropSychronizationRule> getAllSynchronizationRules() {
		// Returns the live map, so callers' changes affect this model; getAllIdentityRules behaves
		// the same way.
		return synchRuleMap();
	}

	@Override
	public Map<String, String> getAllIdentityRules() {
		return identityRuleMap();
	}

	private Map<String, String> identityRuleMap() {
		if (identityRules == null) {
			identityRules = new LinkedHashMap<>();
		}
		return identityRules;
	}

	@Override
	public void setIdentityRule(StringStringPair comp[], String quantity) {
		for (StringStringPair entry : comp) {
			// Keys have the form "name:language", for example "rho:zentaria". putIfAbsent keeps the
			// first quantity mapped to a key.
			identityRuleMap().putIfAbsent(entry.first + ":" + entry.second, quantity);
		}
	}

	@Override
	public String getIdentityRule(String propName, String propLang) {
		// Builds the same "name:language" key as setIdentityRule; by the time the field is read
		// directly, the containsKey call has already created the map.
		if (identityRuleMap().containsKey(propName + ":" + propLang)) {
			return identityRules.get(propName + ":" + propLang);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public FunctionFeatureList<? extends FunctionFeature> func() {
		if (functions == null) {
			functions = new SimpleFunctionFeatureList<>("func");
			functions.setParentList(this);
		}
		return functions;
	}

	@Override
	public FunctionFeature func(String tag) {
		// Never creates the list: returns null while no function list exists.
		return functions != null ? (FunctionFeature) functions.get(tag) : null;
	}

	@Override
	public MaterialModel setPropertyInfo(String param, String info) {
		if (propertyInfo == null) {
			propertyInfo = new HashMap<>(3);
		}
		propertyInfo.put(param, info);
		return this;
	}

	@Override
	public String getPropertyInfo(String param) {
		return (propertyInfo != null) ? propertyInfo.get(param) : null;
	}

	@Override
	public String descr(String param) {
		// The description is resolved through FlLocale, whether it comes from a local description,
		// a "#name" fallback or the spec itself.
		return FlLocale.getString(getSpec(param).getDescr());
	}

	@Override
	public MaterialModel descr(String param, String descr) {
		// Local descriptions apply only to non-outputs; any output name, including any known
		// physical quantity, raises an FlException.
		if (!isOutput(param)) {
			if(localDescr == null) {
				localDescr = new HashMap<>(3);
			}
			localDescr.put(param, descr);
		} else {
			throw new FlException("Cannot_set_the_description_of_property_X#" + param);
		}
		return this;
	}

	@Override
	public Material getMaterial() {
		// Walks up the container chain until it reaches a Material, or returns null once a
		// container is null.
		PrimitiveModelEntity parent = this;
		while (true) {
			parent = parent.getContainer();
			if (parent == null) {
				return null;
			}
			if (parent instanceof Material) {
				break;
			}
		}
		return (Material) parent;
	}

	@Override
	public MaterialModelMethod method() {
		// Method objects are not supported for this model; every call throws.
		throw new UnsupportedOperationException();
	}

}
