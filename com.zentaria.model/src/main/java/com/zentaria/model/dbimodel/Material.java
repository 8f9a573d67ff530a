package com.zentaria.model.dbimodel;

import com.zentaria.model.method.MaterialMethod;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.savepoint.interfaces.IMaterial;

import java.util.Collection;
import java.util.Map;

/**
 * Represents a material object with its property groups, information objects
 * and selection.
 */
@PrimitiveModelEntity.TypeDoc("Material")
public interface Material extends IPlotAndImageExport, MultiphysicsContributor, PropFeature, StudyContainer,
		IMaterial {

	/**
	 * Narrows the return type of the inherited method() to the material-specific method type, so
	 * callers need no cast.
	 */
	@Override
	public MaterialMethod method();

	/**
	 * Narrows the inherited operation to one that works on IPropBlock property blocks.
	 */
	@Override
	IMaterialOperation<IPropBlock> getOperation();

	void touch();

	void setEventType(int type);

	int getEventType();
	
	@Override
	void setValid(boolean valid);
	

	/**
	 * Temporary properties are a two-dimensional string array. This interface sets no shape for
	 * the rows, so check the implementation before indexing.
	 */
	String[][] getTmpProp();

	void setTmpProp(String[][] prop);
	
	/**
	 * Returns the enum form of the type. materialType() below returns it as a String.
	 */
	MATERIAL_TYPES getMaterialType();
	
	/**
	 * The wildcard lets this return lists of any Material subtype. Callers can read elements as
	 * Material but cannot add to the list through this reference.
	 */
	MaterialList<? extends Material> getMaterialListGen();
	
	void setMaterialType(MATERIAL_TYPES type);
	
	/**
	 * Maps a key to a collection of physical quantity names. The value is a Collection, so callers
	 * should not assume any order or uniqueness.
	 */
	Map<String,Collection<String>> getUsedPhysicalQuantityMap();
	
	
	/**
	 * Returns the rule (general or specific rule) for the given property description
	 * category.
	 */
	String getUsedRule(String propPrimaryCateg, String propSubCateg);
	
	/**
	 * Sets the usage of the given rule (general or specific rule) for the given property
	 * description category. If the rule is null, the usage should not be stored.
	 * 
	 * @param propPrimaryCateg
	 * @param propSubCateg
	 * @param rule for example "linearelastic" or "1" for the general rule.
	 * @param isSpecific true if the rule is specific otherwise false
	 */
	void setUsedRule(String propPrimaryCateg, String propSubCateg, String rule, boolean isSpecific);
	
	/**
	 * Clear the rule usage information on the material node.
	 */
	void clearUsedRule();
	
	/**
	 * Gets the identifier for this material.
	 * @return materials identifier
	 */
	public String getIdentifier();
	
	/**
	 * Sets an identifier for this material.
	 * @param identifier
	 */
	public void setIdentifier(String identifier);

	@PrimitiveModelEntity.MethodDoc(doc = "Returns a list of material information objects", ret = "A list of material information objects", type = PrimitiveModelEntity.MethodType.ACCESS)
	InformationList<? extends Information> info();

	@PrimitiveModelEntity.MethodDoc(doc = "Returns a material information object", ret = "Material information", type = PrimitiveModelEntity.MethodType.ACCESS)
	Information info(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Material information tag") String name);

	@PrimitiveModelEntity.MethodDoc(doc = "Returns material property groups", ret = "List of material property groups", type = PrimitiveModelEntity.MethodType.ACCESS)
	MaterialModelList<? extends MaterialModel> propertyGroup();

	@PrimitiveModelEntity.MethodDoc(doc = "Returns a material property group", ret = "Material property group", type = PrimitiveModelEntity.MethodType.ACCESS)
	MaterialModel propertyGroup(@PrimitiveModelEntity.ParamDoc(name = "group", doc = "Material property group tag") String group);

	@PrimitiveModelEntity.MethodDoc(doc = "Returns all material subfeatures", ret = "List of materials", type = PrimitiveModelEntity.MethodType.ACCESS)
	MaterialList<? extends PropFeature> feature();

	@PrimitiveModelEntity.MethodDoc(doc = "Returns a material subfeature", ret = "Material", type = PrimitiveModelEntity.MethodType.ACCESS)
	Material feature(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Material tag") String tag);

	/**
	 * Resets this material from another one. copyNow selects whether the copy happens at once.
	 */
	void createReset(Material other, boolean copyNow);

	@PrimitiveModelEntity.MethodDoc(doc = "Returns material type", ret = "Material type", type = PrimitiveModelEntity.MethodType.READ)
	String materialType();

	@PrimitiveModelEntity.MethodDoc(doc = "Sets material type", ret = "Material", type = PrimitiveModelEntity.MethodType.WRITE)
	Material materialType(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Material type") String name);

	String[][] definedAndUsedParameters();
	
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the material's selection", ret = "Selection", type = PrimitiveModelEntity.MethodType.ACCESS)
	XDLocalSelection selection();
	
	/**
	 * The getter and setter are declared separately and must stay consistent in implementations.
	 */
	public boolean isAllowVoids();
	public void setAllowVoids(boolean allowVoids);
	
	/**
	 * This and the following deprecated methods are kept only as aliases for propertyGroup and
	 * tag. New code should call those methods.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #propertyGroup} instead", type = PrimitiveModelEntity.MethodType.ACCESS)
	@Deprecated
	MaterialModelList<? extends MaterialModel> materialmodel();

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #propertyGroup} instead", type = PrimitiveModelEntity.MethodType.ACCESS)
	@Deprecated
	MaterialModel materialmodel(String group);
	
	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #propertyGroup} instead", type = PrimitiveModelEntity.MethodType.ACCESS)
	@Deprecated
	MaterialModelList<? extends MaterialModel> materialModel();

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #propertyGroup(String)} instead", type = PrimitiveModelEntity.MethodType.WRITE)
	@Deprecated
	MaterialModel materialModel(String group);
	
	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #tag()} instead", type = PrimitiveModelEntity.MethodType.READ)
	@Deprecated
	String identifier();

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #tag(String)} instead", ret = "Material", type = PrimitiveModelEntity.MethodType.WRITE)
	@Deprecated
	Material identifier(String name);
}
