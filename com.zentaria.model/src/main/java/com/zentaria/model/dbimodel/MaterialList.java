/*
 * Declares the contract for a list of materials, combining list moving, selection-filter caching,
 * feature-list and definitions-list behaviour with material-specific operations. A caller creates
 * materials through three create overloads, from tag only up to tag, type and component, or copies
 * one in with addCopy. Property access goes through getString, getStringArray and getStringMatrix,
 * paired with three set overloads for scalar, vector and matrix values. Validity can be read for
 * the whole list or per tag, and insert brings materials in from a file.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.util.interfaces.ListSupport;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("List of materials")
public interface MaterialList<T extends Material> extends IListMove, ISelectionFilterCache,
		PropFeatureList<T>, IDefinitionsList<Material>, ListSupport {

	/**
	 * Holds its value as a plain String, not as a model object; setCurrentModel below is the
	 * matching writer.
	 */
	String getCurrentModel();

	void setCurrentModel(String currentModel);
	
	void touch();

	/**
	 * Returns boxed Boolean values for the whole list, while isValid(String) answers for a single
	 * material chosen by tag.
	 */
	List<Boolean> getValid();
	
	boolean busyOnDuplicate();

	/**
	 * Narrowest create overload; the two overloads below add a type and then a component argument.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Creates material in current component.", ret = "Created material", type = PrimitiveModelEntity.MethodType.WRITE)
	Material create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Material tag") String tag);

	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Creates material of specified type in current component.", ret = "Created material", type = PrimitiveModelEntity.MethodType.WRITE)
	Material create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Material tag") String tag,
			@PrimitiveModelEntity.ParamDoc(name = "type", doc = "Material type") String type);

	@PrimitiveModelEntity.MethodDoc(doc = "Creates material of specified type in the specified component", ret = "Created material", type = PrimitiveModelEntity.MethodType.WRITE)
	Material create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Material tag") String tag, @PrimitiveModelEntity.ParamDoc(name = "type", doc = "Material type") String type,
			@PrimitiveModelEntity.ParamDoc(name = "component", doc = "Component, empty string to create a global material.") String component);

	/**
	 * Takes a raw MaterialList, so a list of any element type is accepted; the (other, copyNow)
	 * shape matches the createReset methods on Material and MaterialModelList.
	 */
	void createReset(MaterialList other, boolean copyNow);

	/**
	 * Copies another material into this list under the given tag and returns the new Material.
	 */
	Material addCopy(Material other, String tag);
	
	boolean isValid(String tag);

	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Gets string property", ret = "Property value", type = PrimitiveModelEntity.MethodType.READ)
	String getString(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname);

	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Gets vector string property", ret = "Property value", type = PrimitiveModelEntity.MethodType.READ)
	String[] getStringArray(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname);

	@PrimitiveModelEntity.MethodDoc(doc = "Gets vector matrix property", ret = "Property value", type = PrimitiveModelEntity.MethodType.READ)
	String[][] getStringMatrix(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname);

	/**
	 * The three set overloads return MaterialList<Material> rather than the list's own type
	 * parameter, so chained calls lose T.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Sets string property value", ret = "MaterialList", type = PrimitiveModelEntity.MethodType.WRITE)
	MaterialList<Material> set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname,
			@PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String value);

	@PrimitiveModelEntity.MethodDoc(doc = "Sets string vector property value", ret = "MaterialList", type = PrimitiveModelEntity.MethodType.WRITE)
	MaterialList<Material> set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname,
			@PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String[] value);

	@PrimitiveModelEntity.MethodDoc(doc = "Sets string matrix property value", ret = "MaterialList", type = PrimitiveModelEntity.MethodType.WRITE)
	MaterialList<Material> set(@PrimitiveModelEntity.ParamDoc(name = "pname", doc = "Property name") String pname,
			@PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String[][] value);

	/**
	 * The result always has three rows: index 0 holds messages, index 1 holds paths of inserted
	 * objects, and index 2 holds paths of inserted references. Because password is varargs, a
	 * caller can omit it.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Insert materials from an mph file into the material list of this model and returns the "
			+ "result of the operation as a double string array of length 3.<br>The first array contains "
			+ "the messages from insert, the second array contains paths to the inserted objects, and the "
			+ "third array contains paths to the inserted references. A pasted reference is an object "
			+ "that a inserted object refers to, and isn't necessarily contained by any "
			+ "of the inserted objects.", ret = "Results from the insert operation", type = PrimitiveModelEntity.MethodType.WRITE)
	String[][] insert(@PrimitiveModelEntity.ParamDoc(name = "filename", doc = "The file name") String filename,
			@PrimitiveModelEntity.ParamDoc(name = "materials", doc = "The tags of the materials to insert") String[] materials,
			@PrimitiveModelEntity.ParamDoc(name = "password", doc = "Optional password for opening the file") String... password);
	
	/**
	 * Has the same parameter shape and return type as set(String, String).
	 */
	MaterialList<Material> setWithoutLogging(String name, String expr);

}
