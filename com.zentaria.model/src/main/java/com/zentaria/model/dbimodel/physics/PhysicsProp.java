/*
 * Declares the contract for a physics property model entity: it is tied to its owning Physics
 * through getApplmode and to an IApplProp through getProp/setProp, and it reads and writes named
 * parameters in string, double, integer and boolean forms. The MethodDoc and ParamDoc annotations
 * attach documentation text and tag each method as READ or WRITE; methods without MethodDoc carry
 * no such tag. Writes come in three families: whole values via two-argument set, single entries
 * via set with 1-based positions placed before the value, and single entries via setIndex with
 * 0-based indices placed after the value. The property can also list its parameter names, report
 * allowed string values, contribute license requirements for a study step, and build reset state
 * from another PhysicsProp.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.applapi.IApplProp;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.events.PostInitEventHook;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;

/**
 * A physics property. 
 */
@PrimitiveModelEntity.TypeDoc("Physics property")
public interface PhysicsProp extends ModelEntity, MultiphysicsContributor, ParameterContainer {
  
  /**
   * Returns the physics interface this property belongs to.
   */
  Physics getApplmode();
  
  /**
   * Returns the underlying IApplProp.
   */
  IApplProp getProp();
  
  /**
   * Sets the underlying IApplProp.
   */
  void setProp(IApplProp prop);

  /**
   * Adds an event hook.
   */
  @Override
  void addEventHook(PostInitEventHook hook);
  
  @Deprecated
  String get(String pname);
  
  /**
   * The ParamDoc exposes the argument as "name" even though the Java parameter is pname. The
   * documentation metadata uses the ParamDoc name, not the Java identifier.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Returns the value as a string", ret="String value", type=PrimitiveModelEntity.MethodType.READ)
  String getString(@PrimitiveModelEntity.ParamDoc(name="name", doc="Parameter name") String pname);
  
  /**
   * Reads the whole vector form of the parameter. Single entries are written with the positional
   * set and setIndex overloads below.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Returns the value as a vector of strings", ret="String vector value", type=PrimitiveModelEntity.MethodType.READ)
  String[] getStringArray(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname);
  
  /**
   * Has the same return type and the same MethodDoc text as getStringMatrix just below, so both
   * read a string matrix through one name each.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Returns the value as a matrix of strings", ret="String matrix value", type=PrimitiveModelEntity.MethodType.READ)
  String[][] getDblStringArray(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname);
  
  /**
   * Matrix counterpart of getStringArray; see getDblStringArray above for the other declaration
   * with the same documentation.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Returns the value as a matrix of strings", ret="String matrix value", type=PrimitiveModelEntity.MethodType.READ)
  String[][] getStringMatrix(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname);
  
  /**
   * No integer vector getter is declared here, although integer vectors can be written with
   * set(String, int[]). Integer data is read back through this or another shown getter.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Returns the value as a vector of doubles", ret="Double vector value", type=PrimitiveModelEntity.MethodType.READ)
  double[] getDoubleArray(@PrimitiveModelEntity.ParamDoc(name="name", doc="Parameter name") String name);
  
  /**
   * Reads the matrix form. The shown interface has no integer matrix getter, although int[][]
   * values can be set.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Returns the value as a matrix of doubles", ret="Double matrix value", type=PrimitiveModelEntity.MethodType.READ)
  double[][] getDoubleMatrix(@PrimitiveModelEntity.ParamDoc(name="name", doc="Parameter name") String name);
  
  /**
   * The return type is primitive boolean, so this contract has no null result for an absent or
   * non-boolean parameter.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Returns the value as a boolean", ret="Boolean value", type=PrimitiveModelEntity.MethodType.READ)
  boolean getBoolean(@PrimitiveModelEntity.ParamDoc(name="name", doc="Parameter name") String pname);
  
  /**
   * Every set and setIndex overload returns ParameterContainer rather than PhysicsProp, so a
   * chained call sees only the container's methods unless the caller casts.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as a string value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String value") String value);
  
  /**
   * Java overload resolution picks this overload only for double arguments. For example, set("x",
   * 2.0) lands here, while set("x", 2) binds to the int overload below.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as a double value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double value") double value);
  
  /**
   * Chosen for int literals and int variables. Passing a null literal as the value does not
   * compile, because the String and array overloads are all equally applicable and none is more
   * specific.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as an integer value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Integer value") int value);
    
  /**
   * Its MethodDoc ret text reads "Parameter entity" where the sibling overloads say "Physics
   * property"; the declared return type is the same ParameterContainer.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as a boolean value", ret="Parameter entity", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Parameter name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Boolean value") boolean value);
    
  /**
   * Replaces the whole parameter with a string vector. To change one entry, use set(pname, pos,
   * value) or setIndex instead.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as a string vector value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String vector value") String[] value);
  
  /**
   * Whole double vector write. A float[] argument does not widen to double[], so it matches none
   * of these overloads.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as a double vector value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double vector value") double[] value);
  
  /**
   * Integer vector write. There is no matching integer vector getter in this interface.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as an integer vector value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Integer vector value") int[] value);
  
  /**
   * Writes the full string matrix. A single row goes through set(pname, pos, String[]) or
   * setIndex(name, String[], index).
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as a string matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String matrix value") String[][] value);
  
  /**
   * Full double matrix write, read back with getDoubleMatrix.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as a double matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(@PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double matrix value") double[][] value);
  
  /**
   * Full integer matrix write. Its MethodDoc tags it WRITE like every other overload of set here.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value as an integer matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Integer matrix value") int[][] value);
  
  /**
   * Position is 1-based per the ParamDoc, and it comes before the value. For example, set("x", 2,
   * "a") names the second entry, which is the same slot that setIndex("x", "a", 1) names by its
   * 0-based doc.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in a string vector value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos", doc="Position in vector (1-based)") int pos, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="String vector item value") String value);

  /**
   * With a double value, set("x", 3, 1.5) resolves here and writes 1.5 at 1-based position 3.
   * set("x", 3, 2) would instead pick the int-valued overload below.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in a double vector value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos", doc="Position in vector (1-based)") int pos, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="Double vector item value") double value);
  
  /**
   * Three-argument set with two ints resolves here. set("x", 3, 4) writes 4 at position 3; it does
   * not write a two-element vector.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in an integer vector value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos", doc="Position in vector (1-based).") int pos, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="Double vector item value") int value);
  
  /**
   * Per its MethodDoc, writes a whole String[] into a string matrix at one 1-based position. The
   * same String[] argument with no position replaces the entire vector parameter.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in a string matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos", doc="Position in vector (1-based)") int pos, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="String vector value") String[] value);

  /**
   * Integer counterpart of the row write above. The int[] fills the matrix at the given 1-based
   * position, per the MethodDoc.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in an integer matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos", doc="Position in vector (1-based)") int pos, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="Integer vector value") int[] value);
  
  /**
   * Double counterpart of the positional row write. Overload choice depends on the array type, so
   * a double[] lands here, not on the int[] overload.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in a double matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos", doc="Position in vector (1-based)") int pos, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="Double vector value") double[] value);
  
  /**
   * Both indices are 1-based per the ParamDoc. For example, set("m", 1, 2, "a") targets the first
   * row's second column in those terms.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in a string matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos1", doc="First index of position in matrix (1-based)") int pos1, 
      @PrimitiveModelEntity.ParamDoc(name="pos2", doc="Second index of position in matrix (1-based)") int pos2, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="String matrix item value") String value);

  /**
   * Four-argument form with a double value. An int literal as the value binds to the integer
   * matrix overload instead.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in a double matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos1", doc="First index of position in matrix (1-based)") int pos1, 
      @PrimitiveModelEntity.ParamDoc(name="pos2", doc="Second index of position in matrix (1-based)") int pos2, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="Double matrix item value") double value);

  /**
   * Integer matrix element write with 1-based pos1 and pos2. It has the same parameter types as
   * setIndex(String, int, int, int) but a different name and argument order.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Sets the value at a position in an integer matrix value", ret="Physics property", type=PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer set(
      @PrimitiveModelEntity.ParamDoc(name="pname", doc="Parameter name") String pname, 
      @PrimitiveModelEntity.ParamDoc(name="pos1", doc="First index of position in matrix (1-based)") int pos1, 
      @PrimitiveModelEntity.ParamDoc(name="pos2", doc="Second index of position in matrix (1-based)") int pos2, 
      @PrimitiveModelEntity.ParamDoc(name="value", doc="Integer matrix item value") int value);

  /**
   * setIndex puts the value before the index and uses 0-based positions per the ParamDoc. For
   * example, setIndex("x", "a", 0) and set("x", 1, "a") both name the first entry by their
   * documentation.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets string vector property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String value,
      @PrimitiveModelEntity.ParamDoc(name = "vector", doc = "Index in vector (0-based)") int vector);

  /**
   * The value comes second and both matrix indices follow, 0-based. setIndex("m", "a", 0, 1) names
   * the same cell as set("m", 1, 2, "a") does in its 1-based terms.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets string matrix property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String value,
      @PrimitiveModelEntity.ParamDoc(name = "firstIndex", doc = "First index in matrix (0-based)") int firstIndex,
      @PrimitiveModelEntity.ParamDoc(name = "secondIndex", doc = "Second index in matrix (0-based)") int secondIndex);

  /**
   * Writes one String[] row of a string matrix at a 0-based index. The position parameter comes
   * after the array, unlike the set(pname, pos, String[]) form.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets string matrix property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String[] value,
      @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in matrix (0-based)") int index);
 
  /**
   * Double element write at a 0-based vector index. setIndex("x", 5.0, 0) resolves here, but
   * setIndex("x", 5, 0) resolves to the int overload.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets string vector property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") double value,
      @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in vector (0-based)") int index);

  /**
   * Double matrix element write with 0-based firstIndex and secondIndex following the value.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets string matrix property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") double value,
      @PrimitiveModelEntity.ParamDoc(name = "firstIndex", doc = "First index in matrix (0-based)") int firstIndex,
      @PrimitiveModelEntity.ParamDoc(name = "secondIndex", doc = "Second index in matrix (0-based)") int secondIndex);

  /**
   * Writes a double[] row into a double matrix at a 0-based index, per the MethodDoc and ParamDoc.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets double matrix property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") double[] value,
      @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in matrix (0-based)") int index);

  /**
   * Integer vector element write. With an int value and an int index, the value is the second
   * argument and the index is the third.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets string vector property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name, 
	  @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value (0-based)") int value, 
	  @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in vector (0-based)") int index);

  /**
   * Integer matrix element write with 0-based indices. The value precedes the indices, which is
   * the opposite of the four-argument set.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets string matrix property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") int value,
      @PrimitiveModelEntity.ParamDoc(name = "firstIndex", doc = "First index in matrix (0-based)") int firstIndex,
      @PrimitiveModelEntity.ParamDoc(name = "secondIndex", doc = "Second index in matrix (0-based)") int secondIndex);

  /**
   * Writes an int[] row into an integer matrix at the given index, per the MethodDoc.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets integer matrix property value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") int[] value,
      @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in matrix") int index);
  

  /**
   * Sets one boolean entry at a 0-based index. Among the set overloads declared here, none takes a
   * position together with a boolean value, so this is the positional boolean write.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Sets vector parameter value at index", ret = "Property", type = PrimitiveModelEntity.MethodType.WRITE)
  ParameterContainer setIndex(
      @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") boolean value,
      @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in vector (0-based)") int index);
  
  /**
   * Returns a type name from the list in ret, which a caller can use to pick the matching getter.
   * For example, "DoubleArray" pairs with getDoubleArray, and "StringMatrix" pairs with
   * getStringMatrix.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Returns the main data type which a parameter can return",
		  ret = " Data types: <code><i>String</i></code>, "
				  + "<code><i>StringArray</i></code>, "
				  + "<code><i>StringMatrix</i></code>, "
				  + "<code><i>DoubleArray</i></code>, "
				  + "<code><i>DoubleMatrix</i></code>y", type = PrimitiveModelEntity.MethodType.READ)
  String getValueType(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "The name of the parameter") String name);
  
  
  
  /**
   * Declared here rather than inherited. Callers can test a name with it before calling the typed
   * getters or setters.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Returns true if this feature supports a given property", ret="<code>true</code> if a feature supports the property", type=PrimitiveModelEntity.MethodType.READ)
  boolean hasProperty(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name);
  
  /**
   * Lists the names that hasProperty, getValueType and the getters accept.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Returns the names of all properties", ret="Vector of properties", type=PrimitiveModelEntity.MethodType.READ)
  String[] properties();
  
  /**
   * Returns null when the property is not restricted to a finite set of strings, so callers must
   * check for null before iterating over the result.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Returns the set of allowed values for a property if it is a finite set of strings, null otherwise.", ret="Vector of property values", type=PrimitiveModelEntity.MethodType.READ)
  String[] getAllowedPropertyValues(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name);
  
  // for Multiphysics contributor
  @Override
  LicenseRequirement[] multiphysics(StudyFeature st, EVAL e);
  
  /**
   * Overrides a supertype method and has no MethodDoc, so it has no READ or WRITE tag in the
   * annotation metadata.
   */
  @Override
  void updateParams();
  
  /**
   * Takes another PhysicsProp as the source and a ModelInternalUtil.ResetPass selecting the pass.
   * It has no MethodDoc, which keeps it out of the annotated READ and WRITE methods.
   */
  void createReset(PhysicsProp original, ModelInternalUtil.ResetPass pass);
  
}
