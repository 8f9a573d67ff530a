package com.zentaria.model.dbimodel;

import com.zentaria.model.applapi.MaterialPropSychronizationRule;
import com.zentaria.model.dbimodel.physics.EquationViewParent;
import com.zentaria.model.method.MaterialModelMethod;
import com.zentaria.model.operations.IPropertyGroupOperation;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.classes.StringStringPair;

import java.util.List;
import java.util.Map;

/**
 * Represents a material property group. A property group defines properties
 * by expressions that may use local properties and model inputs, and it
 * contains function objects that such expressions can use.
 */
@PrimitiveModelEntity.TypeDoc("Material property group")
public interface MaterialModel extends ModelEntity, MultiphysicsContributor, ParameterContainer, EquationViewParent {


	@Override
	public MaterialModelMethod method();

	List<String> getInput();

	Material getMaterial();

	boolean[] getExprSaved();

	void setExprSaved(boolean[] exprSaved);

	/**
	 * Gets the identifier for this material.
	 * 
	 * @return materials identifier
	 */
	public String getIdentifier();

	/**
	 * Sets an identifier for this material.
	 * 
	 * @param identifier
	 */
	public void setIdentifier(String identifier);
	
	/**
	 * The default throws UnsupportedOperationException. Any property group that must accept
	 * synchronization rules has to override this method. The getters below have no default.
	 */
	public default void setSynchronizationRule(String matCategTag, String[] propCategTags, Map<String, String> props, Map<String, PropAnnotationInfo.EditFieldInfo.MatrixSymmetry> symMap) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Rules are looked up by a pair of material category tag and property category tag. Use
	 * hasSynchronizationRule first when it is not known whether a rule exists.
	 */
	public MaterialPropSychronizationRule getSynchronizationRule(String matCategTag, String propCategTag);
	
	public boolean hasSynchronizationRule(String matCategTag, String propCategTag);
	
	/**
	 * The map is keyed by String, so the two tags used in the getters are combined into one key in
	 * the implementation.
	 */
	public Map<String,MaterialPropSychronizationRule> getAllSynchronizationRules();
	
	/**
	 * Returns all present identity parameter rules. The map's active variable must be updated
	 * before using this method.
	 */
	public Map<String,String> getAllIdentityRules();
	
	/**
	 * Gets the current identity rule for the given category and primary property.
	 */
	public String getIdentityRule(String primaryTag, String subTag);
	
	/**
	 * The default throws UnsupportedOperationException, like setSynchronizationRule. Only
	 * implementations that override it can store identity rules.
	 */
	public default void setIdentityRule(StringStringPair[] tagPairs, String rule) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the description for the given property name.
	 * 
	 * @param pname
	 *            the property name using local names, which can be input and
	 *            output names as well as properties defined by the model.
	 * @return a brief description of the property
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Gets the description of the given property.", ret = "String value", type = PrimitiveModelEntity.MethodType.READ)
	public String descr(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname);

	/**
	 * Sets the description for the given property name.
	 * 
	 * @param pname
	 *            the property name using local names, which can be input and
	 *            output names as well as properties defined by the model.
	 * @param descr
	 *            a brief description of the property
	 * @return this material model
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the description for the given property.", ret = "Material Model", type = PrimitiveModelEntity.MethodType.WRITE)
	MaterialModel descr(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname, @PrimitiveModelEntity.ParamDoc(name = "descr", doc = "Description") String descr);

	/**
	 * Gets an array with the input quantities that material property and model
	 * input expressions can use (local names).
	 * 
	 * @return quantity names
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the list of model inputs", ret = "List of model inputs", type = PrimitiveModelEntity.MethodType.READ)
	public String[] input();

	/**
	 * Gets an array with the property names that are output quantities in this
	 * material model (local names).
	 * 
	 * @return quantity names
	 */
	String[] output();

	/**
	 * Adds the given quantity to the list of model input quantities that
	 * material properties and the output quantities can be functions of.
	 * 
	 * @param quantity
	 *            candidate model input parameter
	 * @return this material model
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Adds a new model input to the material model of the given quantity", ret = "Material model", type = PrimitiveModelEntity.MethodType.WRITE)
	public MaterialModel addInput(@PrimitiveModelEntity.ParamDoc(name = "quantity", doc = "Added quantity") String quantity);

	/**
	 * Removes the given quantity from the list of model inputs.
	 * 
	 * @param quantity
	 *            associated quantity
	 * @return this material model
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Removes the given quantity from the list of model inputs", ret = "Material model", type = PrimitiveModelEntity.MethodType.WRITE)
	public MaterialModel removeInput(@PrimitiveModelEntity.ParamDoc(name = "quantity", doc = "The quantity to remove") String quantity);

	/**
	 * Shares its signature with Material.info(), but returns the information objects of this
	 * property group, not of the material.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the information objects for the material model", ret = "Information objects", type = PrimitiveModelEntity.MethodType.ACCESS)
	public InformationList<? extends Information> info();

	@PrimitiveModelEntity.MethodDoc(doc = "Returns the information object for the material model", ret = "Information object", type = PrimitiveModelEntity.MethodType.ACCESS)
	public Information info(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Information object tag") String name);

	/**
	 * Gets the string expression for the given property name (local name).
	 * 
	 * @param pname
	 *            the property name
	 * @return a string expression for the model's property
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the string value of the given parameter. If it is a vector or matrix quantity, the first value is returned", ret = "String value", type = PrimitiveModelEntity.MethodType.READ)
	String getString(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Parameter name") String pname);

	/**
	 * Gets the string array expression for the given property name (local
	 * name).
	 * 
	 * @param pname
	 *            the property name
	 * @return a string expression for the model's property
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the string array value of the given parameter. Matrix values are returned in a columnwise order", ret = "String value array", type = PrimitiveModelEntity.MethodType.READ)
	public String[] getStringArray(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Parameter name") String pname);

	/**
	 * Sets the string expression for the given property name (local name).
	 * 
	 * @param pname
	 *            the property name.
	 * @param expr
	 *            an expression for the model's property.
	 * @return this material model.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the expression for the given property. The expression can use local names for the properties, parameters, and model inputs", ret = "Material Model", type = PrimitiveModelEntity.MethodType.WRITE)
	ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Expression value") String expr);

	/**
	 * Sets the real number expression for the given property name (local
	 * identifier).
	 * 
	 * @param pname
	 *            the property name.
	 * @param value
	 *            an expression for the model's property.
	 * @return this material model.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the expression for the given property. The expression can use local names for the properties, parameters, and model inputs", ret = "Material Model", type = PrimitiveModelEntity.MethodType.WRITE)
	public abstract ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Expression value") double value);

	/**
	 * Sets the string expressions for the given vector or matrix property
	 * (local name).
	 * 
	 * @param pname
	 *            the property name.
	 * @param value
	 *            expressions for the model's property.
	 * @return this material model.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the expression for the given vector or matrix property. The expression can use local names for the properties, "
			+ "parameters, and model inputs. Isotropic matrices only require one element or a string, diagonal matrices require "
			+
			"three elements, and so forth. Vectors always require three elements.", ret = "Material Model", type = PrimitiveModelEntity.MethodType.WRITE)
	ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Expression value") String[] value);

	/**
	 * Sets the expression for the given vector or matrix property (local name).
	 * 
	 * @param name
	 *            the property name.
	 * @param value
	 *            values for the model's property.
	 * @return this material model.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the expression for the given vector or matrix property. The expression can use local names for the properties, parameters, "
			+ "and model inputs. Isotropic matrices only require one element or a string, diagonal matrices require three "
			+
			"elements, and so forth. Vectors always require three elements", ret = "Material Model", type = PrimitiveModelEntity.MethodType.WRITE)
	public abstract ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String name, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Expression value") double[] value);

	/**
	 * Sets the string expression at the given position for the given vector or
	 * matrix property (local name).
	 * 
	 * @param pname
	 *            the property name.
	 * @param pos
	 *            position.
	 * @param expr
	 *            string containing an expression.
	 * @return this material model.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the expression at a position for the given vector or matrix property. "
			+ "The expression can use local names for the properties, parameters, and model inputs", ret = "Material Model", type = PrimitiveModelEntity.MethodType.WRITE)
	ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname, @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position") int pos, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Expression value") String expr);

	/**
	 * Sets the real number expression at the given position for the given
	 * vector or matrix property (local identifier).
	 * 
	 * @param name
	 *            the property name.
	 * @param pos
	 *            position.
	 * @param value
	 *            double containing an expression.
	 * @return this material model.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the expression at a position for the given vector or matrix property. The expression "
			+ "can use local names for the properties, parameters, and model inputs", ret = "Material Model", type = PrimitiveModelEntity.MethodType.WRITE)
	ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String name, @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position") int pos, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Expression value") double value);

	/**
	 * Returns true if the parameter is defined by the material model.
	 * 
	 * @param name
	 *            the local name to test.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Returns true if the parameter is defined by the material model", ret = "<code>true</code> if the material model defines the parameter", type = PrimitiveModelEntity.MethodType.READ)
	boolean hasParam(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Parameter name") String name);

	/**
	 * Returns the type of the value for this parameter (local name).
	 * 
	 * @param name
	 *            local name.
	 * @return The type of the value for this parameter.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the main data type which a parameter can return. The data types are:<br>"
			+ " String,<br>"
			+ " StringArray,<br>"
			+ " StringMatrix", ret = "Data type", type = PrimitiveModelEntity.MethodType.READ)
	public abstract String getValueType(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String name);

	/**
	 * Returns a vector with the rank (size) of the stored parameter, which
	 * usually is 1-by-1, 3-by-1 or 3-by-3, but other sizes are supported.
	 * 
	 * @param pname
	 *            the property name.
	 * @return an int array with the dimension values.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the size of the stored parameter, which usually is 1-by-1, 3-by-1 or 3-by-3, but other sizes are supported", ret = "Rank vector", type = PrimitiveModelEntity.MethodType.READ)
	int[] size(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Parameter name") String pname);

	/**
	 * Sets the parameter size to the specified value.
	 * 
	 * @param pname
	 *            the property name.
	 * @param vsize
	 *            the rank vector.
	 * @return this material model.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the size of the stored parameter", ret = "Material Model", type = PrimitiveModelEntity.MethodType.WRITE)
	MaterialModel size(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "size", doc = "Rank vector") int[] vsize);

	/**
	 * Returns the parameter spec for a local name. setOutput takes the same ParamSpec type when it
	 * declares an output.
	 */
	@Override
	ParamSpec getSpec(String name);

	/**
	 * Returns the list of function objects of this material model.
	 * 
	 * @return a list of function objects.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Returns list of function objects", ret = "List of function object", type = PrimitiveModelEntity.MethodType.ACCESS)
	FunctionFeatureList<? extends FunctionFeature> func();

	/**
	 * Returns the function object corresponding to the tag.
	 * 
	 * @return The function object.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the function object with the given tag", ret = "Function object", type = PrimitiveModelEntity.MethodType.ACCESS)
	FunctionFeature func(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Function object tag") String tag);

	/**
	 * Declares an output quantity with its spec. It has no MethodDoc, unlike removeOutput, so it
	 * is internal only.
	 */
	MaterialModel setOutput(String quantity, ParamSpec spec);

	/**
	 * Removes the given output quantity from the list of outputs.
	 * 
	 * @param quantity
	 *            the output quantity name.
	 * @return this material model.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Removes the given output quantity from the list of outputs", ret = "Material model", type = PrimitiveModelEntity.MethodType.WRITE)
	public MaterialModel removeOutput(@PrimitiveModelEntity.ParamDoc(name = "quantity", doc = "Quantity to remove") String quantity);

	/**
	 * Removes the given local property from the list of local properties.
	 * 
	 * @param name
	 *            the property name.
	 * @return this material model.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Removes the given local property from the list of local properties", ret = "Material model", type = PrimitiveModelEntity.MethodType.WRITE)
	MaterialModel removeParam(@PrimitiveModelEntity.ParamDoc(name = "property", doc = "Property to remove") String name);

	/**
	 * An output quantity and a local parameter are told apart by these two checks. Use the
	 * matching remove method, removeOutput or removeParam.
	 */
	boolean isOutput(String name);

	boolean isLocalParameter(String name);

	/**
	 * The raw MaterialModel parameter means the other group may be of any implementation. copyNow
	 * selects whether the copy happens at once.
	 */
	void createReset(MaterialModel other, boolean copyNow);

	IPropertyGroupOperation getOperation();

	/**
	 * Returns the multiphysics requirement indicators of the contributor.
	 * 
	 * @param study
	 *            the study node
	 * @param eval
	 *            the evaluation mode
	 * @param mat
	 *            the material
	 * @return a list of requirements
	 */
	LicenseRequirement[] multiphysics(StudyFeature study, EVAL eval, Material mat);

	/**
	 * Needs the owning material passed in, even though getMaterial() exists, so the syntax can be
	 * produced against a different material.
	 */
	List<String> toElementSyntax(Material mat);

	/**
	 * The lowercase variants are kept only as deprecated aliases of addInput and removeInput.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #addInput(String)} instead", type = PrimitiveModelEntity.MethodType.WRITE)
	@Deprecated
	MaterialModel addinput(String name);

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #removeInput(String)} instead", type = PrimitiveModelEntity.MethodType.WRITE)
	@Deprecated
	MaterialModel removeinput(String name);

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #tag()} instead", type = PrimitiveModelEntity.MethodType.READ)
	@Deprecated
	String identifier();

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #tag(String)} instead", ret = "Material property group", type = PrimitiveModelEntity.MethodType.WRITE)
	@Deprecated
	MaterialModel identifier(String name);
	
	void touch();
	
	/**
	 * Returns a two-dimensional result for a single expression. Geometry scope and mesh scope are
	 * given as separate lists.
	 */
	String[][] getConvertedExprWithScope(String expr, List<String> scopeGeometry, List<String> scopeMesh);
	/**
	 * Returns the property meta data information for the given property.
	 * 
	 * @param pname
	 *            property name
	 */
	public String getPropertyInfo(String pname);
	
	/**
	 * Returns this group so calls can be chained. getPropertyInfo reads back the stored string.
	 */
	public MaterialModel setPropertyInfo(String pname, String info);
}
