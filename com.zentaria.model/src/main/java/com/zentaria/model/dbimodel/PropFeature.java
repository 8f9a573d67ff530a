/*
 * Declares the contract for model objects whose state is a set of named, typed properties:
 * booleans, ints, doubles and Strings held as scalars, vectors or matrices. They are written
 * through overloaded set, setEntry and setIndex methods and read back through typed getters chosen
 * by name plus an optional index or key. The declaration also ties the object to an IOperation, an
 * owning PropFeatureList, referenced entities, selections, a key and a validity flag. Most methods
 * carry a PrimitiveModelEntity.MethodDoc annotation marking them READ or WRITE with parameter
 * docs. Members without one, such as setWithoutLogging, generateKey and the reset hooks, carry no
 * such metadata.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.events.PostInitEventHook;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.interfaces.StringPropertyAccess;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("Base interface for object using properties")
public interface PropFeature extends SelectionEntity, StringPropertyAccess
{
	/**
	 * Links the object to an IOperation. getOperationID returns a String identifier, while the two
	 * methods after it return the IOperation object itself.
	 */
	String getOperationID();
	IOperation getOperation();
	IOperation getOperationNoCreate();
	/**
	 * The wildcard return type lets callers read elements as PropFeature, but the compiler rejects
	 * adding anything other than null through this reference.
	 */
	PropFeatureList<? extends PropFeature> getFeature();
	/**
	 * The no-argument key pairs with setKey and the two generateKey overloads further down.
	 * getKey(String) and getStringKey(String) are separate per-name lookups.
	 */
	String getKey();
	/**
	 * Each setter overload is chosen at compile time by the static type of the value. Every one
	 * returns a PropFeature, so writes can be chained, for example set("a", true).set("b", 2).
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets boolean property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") boolean b);
	/**
	 * The WithoutLogging variants exist only for boolean, int, String, String[] and String[][]
	 * values; there is none for doubles or numeric arrays. They carry no MethodDoc, so they are
	 * absent from the annotated WRITE set.
	 */
	PropFeature setWithoutLogging(String s, boolean b);
	/**
	 * Java arrays of arrays may be jagged, and nothing in these signatures requires matrix rows of
	 * equal length.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets boolean vector property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") boolean[] ba);
	@PrimitiveModelEntity.MethodDoc(doc="Sets boolean matrix property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") boolean[][] bB);
	/**
	 * Overload resolution prefers an exact match. set("p", 2) therefore binds to the int setter,
	 * and only set("p", 2.0) or set("p", 2f) reaches this double form, since float widens to
	 * double.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets double property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") double f);
	@PrimitiveModelEntity.MethodDoc(doc="Sets double vector property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") double[] fa);
	@PrimitiveModelEntity.MethodDoc(doc="Sets double matrix property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") double[][] fB);
	/**
	 * A long argument such as set("p", 5L) does not bind here because long does not narrow to int.
	 * Java widens it to double and calls the double overload instead.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets integer property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") int i);
	PropFeature setWithoutLogging(String s, int i);
	@PrimitiveModelEntity.MethodDoc(doc="Sets integer vector property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") int[] ia);
	@PrimitiveModelEntity.MethodDoc(doc="Sets integer matrix property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") int[][] iB);
	/**
	 * A bare null value does not compile, for example set("p", null), because String, every array
	 * overload and boxed conversions compete. A cast such as (String) null selects this form.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets string property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") String v);
	PropFeature setWithoutLogging(String s, String v);
	@PrimitiveModelEntity.MethodDoc(doc="Sets string vector property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") String[] v);
	PropFeature setWithoutLogging(String s, String[] v);
	@PrimitiveModelEntity.MethodDoc(doc="Sets string matrix property value", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature set(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") String[][] v);
	PropFeature setWithoutLogging(String s, String[][] v);

	/**
	 * setEntry addresses one vector element by a String key rather than by a position.
	 * getEntryKeys lists the keys a property accepts, and getEntryKeyIndex maps a key to its
	 * position. There are scalar overloads only, selected by value type.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets string vector property value at specified entry", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setEntry(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Index key") String key, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") String value);
	@PrimitiveModelEntity.MethodDoc(doc="Sets double vector property value at specified entry", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setEntry(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Index key") String key, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") double  value);
	@PrimitiveModelEntity.MethodDoc(doc="Sets integer vector property value at specified entry", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setEntry(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Index key") String key, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") int  value);
	@PrimitiveModelEntity.MethodDoc(doc="Sets boolean vector property value at specified entry", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setEntry(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Index key") String key, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") boolean  value);

	/**
	 * In setIndex the value comes before the index, the reverse of the indexed getters, which take
	 * the index right after the name. Three ints in a row mean a matrix cell: setIndex("m", "x",
	 * 1, 2) targets row 1, column 2.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets string vector property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") String value, @PrimitiveModelEntity.ParamDoc(name="vector", doc="Index in vector") int vector);
	@PrimitiveModelEntity.MethodDoc(doc="Sets string matrix property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") String value, @PrimitiveModelEntity.ParamDoc(name="firstIndex", doc="First index in matrix") int firstIndex, @PrimitiveModelEntity.ParamDoc(name="secondIndex", doc="Second index in matrix") int secondIndex);
	/**
	 * The array-valued form takes a single index into a matrix property, per its parameter docs,
	 * so it supplies a whole row of values at once.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets string matrix property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") String[] value, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index in matrix") int index);
	@PrimitiveModelEntity.MethodDoc(doc="Sets boolean vector property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") boolean value, @PrimitiveModelEntity.ParamDoc(name="vector", doc="Index in vector") int vector);
	@PrimitiveModelEntity.MethodDoc(doc="Sets boolean matrix property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") boolean value, @PrimitiveModelEntity.ParamDoc(name="firstIndex", doc="First index in matrix") int firstIndex, @PrimitiveModelEntity.ParamDoc(name="secondIndex", doc="Second index in matrix") int secondIndex);
	@PrimitiveModelEntity.MethodDoc(doc="Sets boolean matrix property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") boolean[] value, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index in matrix") int index);
	/**
	 * setIndex("p", 3, 1) binds to the int-value overload rather than this one because int matches
	 * exactly. Pass 3.0 to reach the double vector form.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets string vector property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") double value, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index in vector") int index);
	/**
	 * This double form and the int form after it both take (String, number, int, int), so only the
	 * value's static type decides which one runs.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Sets string matrix property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") double value, @PrimitiveModelEntity.ParamDoc(name="firstIndex", doc="First index in matrix") int firstIndex, @PrimitiveModelEntity.ParamDoc(name="secondIndex", doc="Second index in matrix") int secondIndex);
	@PrimitiveModelEntity.MethodDoc(doc="Sets double matrix property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") double[] value, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index in matrix") int index);
	@PrimitiveModelEntity.MethodDoc(doc="Sets string vector property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") int value, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index in vector") int index);
	@PrimitiveModelEntity.MethodDoc(doc="Sets string matrix property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") int value, @PrimitiveModelEntity.ParamDoc(name="firstIndex", doc="First index in matrix") int firstIndex, @PrimitiveModelEntity.ParamDoc(name="secondIndex", doc="Second index in matrix") int secondIndex);
	@PrimitiveModelEntity.MethodDoc(doc="Sets integer matrix property value at index", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature setIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="value", doc="Property value") int[] value, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index in matrix") int index);

	/**
	 * Used together with getEntryKeys: a key returned there can be turned into an index here and
	 * then passed to the indexed getters or setIndex.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Returns the index of a given key in a property", type=PrimitiveModelEntity.MethodType.READ, ret="Index in property")
	int getEntryKeyIndex(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Entry key") String key);
	@PrimitiveModelEntity.MethodDoc(doc="Returns the possible entry keys for a given property", type=PrimitiveModelEntity.MethodType.READ, ret="Property entry keys")
	String[] getEntryKeys(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);

	/**
	 * The integer group has vector and matrix getters here; the scalar and element getters follow
	 * at getInt.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Gets integer vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	int[] getIntArray(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@PrimitiveModelEntity.MethodDoc(doc="Gets integer matrix property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	int[][] getIntMatrix(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);

	/**
	 * The three getBoolean overloads differ only in the second argument. getBoolean("p", 0)
	 * selects by position, while getBoolean("p", "0") passes a String key and binds to the key
	 * overload.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Gets boolean property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	boolean getBoolean(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@PrimitiveModelEntity.MethodDoc(doc="Gets boolean value from string vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	boolean getBoolean(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index") int index);
	@PrimitiveModelEntity.MethodDoc(doc="Gets boolean value from string vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	boolean getBoolean(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Index key") String key);
	@PrimitiveModelEntity.MethodDoc(doc="Gets boolean vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	boolean[] getBooleanArray(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@PrimitiveModelEntity.MethodDoc(doc="Gets boolean matrix property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	boolean[][] getBooleanMatrix(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);

	/**
	 * The getDouble overloads follow the same pattern as getBoolean: whole value, element by int
	 * index, or element by String key.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Gets double property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	double getDouble(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@PrimitiveModelEntity.MethodDoc(doc="Gets double value from double vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	double getDouble(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index") int index);
	@PrimitiveModelEntity.MethodDoc(doc="Gets double value from double vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	double getDouble(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Index key") String key);
	/**
	 * Neither getKey(String) nor getStringKey(String) is annotated, so both sit outside the
	 * documented READ surface.
	 */
	String getKey(String s);
	String getStringKey(String s);
	@Override
	@PrimitiveModelEntity.MethodDoc(doc="Gets string property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	String getString(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@PrimitiveModelEntity.MethodDoc(doc="Gets string value from string vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	String getString(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index") int index);
	/**
	 * The only typed getter taking two indices; matrix cells of other types are read through the
	 * whole-matrix getters.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Gets string value from string matrix property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	String getString(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="firstIndex", doc="First index") int firstIndex, @PrimitiveModelEntity.ParamDoc(name="secondIndex", doc="Second index") int secondIndex);
	@PrimitiveModelEntity.MethodDoc(doc="Gets string value from string vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	String getString(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Index key") String key);
	@PrimitiveModelEntity.MethodDoc(doc="Gets double vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	double[] getDoubleArray(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@PrimitiveModelEntity.MethodDoc(doc="Gets double matrix property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	double[][] getDoubleMatrix(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@Override
	@PrimitiveModelEntity.MethodDoc(doc="Gets string vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	String[] getStringArray(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@PrimitiveModelEntity.MethodDoc(doc="Gets string matrix property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	String[][] getStringMatrix(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	/**
	 * getInt mirrors getDouble's three overloads. getInt("p", 2) reads by position and getInt("p",
	 * "2") reads by key.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Gets integer property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	int getInt(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	@PrimitiveModelEntity.MethodDoc(doc="Gets integer value from string vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	int getInt(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index") int index);
	@PrimitiveModelEntity.MethodDoc(doc="Gets integer value from string vector property", type=PrimitiveModelEntity.MethodType.READ, ret="Property value")
	int getInt(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name, @PrimitiveModelEntity.ParamDoc(name="key", doc="Index key") String key);

	/**
	 * Returns a per-property type name as a String. Callers can consult it to decide which typed
	 * getter to call for a given property name.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Returns the main data type which a property can return", type=PrimitiveModelEntity.MethodType.READ, ret=" Data type: <code><i>Boolean</i></code>, <code><i>String</i></code>, <code><i>StringArray</i></code>, <code><i>StringMatrix</i></code>, <code><i>Int</i></code>, <code><i>IntArray</i></code>, <code><i>Double</i></code>, <code><i>DoubleArray</i></code>, <code><i>DoubleMatrix</i></code>, <code><i>DoubleRowMatrix</i></code>")
	String getValueType(@PrimitiveModelEntity.ParamDoc(name="name", doc="The name of the property") String name);

	/**
	 * Unlike getValueType, this takes no property name and describes the object as a whole.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Get the type identifier", type=PrimitiveModelEntity.MethodType.READ, ret="Type identifier")
	String getType();
	/**
	 * properties() lists all property names, while getActiveProperties(boolean) further down
	 * returns a subset controlled by its flag. hasProperty and hasPropValue answer per name.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Returns the names of all properties", type=PrimitiveModelEntity.MethodType.READ, ret="Vector of property names")
	String[] properties();
	/**
	 * Per its annotation this returns null, not an empty array, when the property's values are not
	 * a finite string set, so callers must check for null before iterating.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Returns the set of allowed values for a property if it is a finite set of strings, null otherwise.", type=PrimitiveModelEntity.MethodType.READ, ret="Vector of property values")
	String[] getAllowedPropertyValues(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);

	/**
	 * Get and set form a pair over a name-keyed ModelEntityList of unknown element type.
	 * getPropertyReference returns a single ModelEntity for a name.
	 */
	ModelEntityList<?> getReferenceContainerList(String s);
	ModelEntity getPropertyReference(String s);
	void setReferenceContainerList(String s, ModelEntityList<?> l);
	/**
	 * saveStateKey and isStateKeyChanged both return booleans about a stored key state. isValid
	 * and setValid read and write a validity flag distinct from isValidExternal.
	 */
	boolean saveStateKey();
	boolean isStateKeyChanged();
	boolean isValid();
	abstract void setValid(boolean v);

	/**
	 * selection(String) is annotated as READ; getSelectionGen has the same signature but no
	 * annotation.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Returns selection", type=PrimitiveModelEntity.MethodType.READ, ret="Selection")
	AbstractSelection selection(@PrimitiveModelEntity.ParamDoc(name="name", doc="Selection tag") String s);
	AbstractSelection getSelectionGen(String s);
	@Override
	@PrimitiveModelEntity.MethodDoc(doc="Test if the object has selection", type=PrimitiveModelEntity.MethodType.READ, ret=" <code>true</code> if object has a selection")
	boolean hasSelection();
	/**
	 * hasProperty is the annotated query; hasPropValue takes the same String and is not annotated.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Returns true if this feature supports a given property", type=PrimitiveModelEntity.MethodType.READ, ret="<code>true</code> if a feature supports the property")
	boolean hasProperty(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String name);
	boolean hasPropValue(String s);
	/**
	 * The wildcard List lets callers read ModelEntity values but not insert them through this
	 * reference.
	 */
	List<? extends ModelEntity> getReferenceArray(String s);
	/**
	 * Two name lists for selection-typed properties: all of them, and the active ones.
	 */
	String[] getSelPropNames();
	String[] getActiveSelPropNames();

	/**
	 * generateKey() takes nothing, while generateKey(String[]) further down takes an array of
	 * strings. setKey stores a key explicitly.
	 */
	String generateKey();
	/**
	 * remove("p", 2) binds to this single-index form; remove("p", new int[]{2, 5}) binds to the
	 * array form that follows.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Removes an indexed element from an array property", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature remove(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="index", doc="Index of element") int i);
	@PrimitiveModelEntity.MethodDoc(doc="Removes indexed elements from an array property", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature remove(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="indices", doc="Indices of elements") int[] ia);
	/**
	 * The two move overloads differ in arity. move("p", 1, 3, 0) passes a first and last position
	 * plus a new position for the group, whereas move("p", new int[]{1, 3}, -1) passes chosen
	 * indices and a relative shift.
	 */
	@PrimitiveModelEntity.MethodDoc(doc="Move a group of features in a list", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature move(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="firstIndex", doc="First position in group") int firstIndex, @PrimitiveModelEntity.ParamDoc(name="lastIndex", doc="Last position in group") int lastIndex, @PrimitiveModelEntity.ParamDoc(name="newPosition", doc="Where to move group") int newPosition);
	@PrimitiveModelEntity.MethodDoc(doc="Move a number of features in a list", type=PrimitiveModelEntity.MethodType.WRITE, ret="Property")
	PropFeature move(@PrimitiveModelEntity.ParamDoc(name="name", doc="Property name") String s, @PrimitiveModelEntity.ParamDoc(name="indices", doc="Indices of features") int[] ia, @PrimitiveModelEntity.ParamDoc(name="relativeChange", doc="How much to move features") int relativeChange);

	/**
	 * Both reset hooks take another PropFeature as input, and createReset adds a boolean flag.
	 * Neither is annotated.
	 */
	void createReset(PropFeature i, boolean b);
	void postCreateReset(PropFeature i);
	/**
	 * The three getDisplayString overloads mirror the getString arities: whole value, vector
	 * element, matrix cell. supportsDisplayString takes the same name argument.
	 */
	String getDisplayString(String s);
	String getDisplayString(String s, int i);
	String getDisplayString(String s, int i, int j);
	String generateKey(String[] s);
	/**
	 * Two boolean status queries with no arguments, alongside isStatusFeature further down.
	 */
	boolean isInitializing();
	boolean isDuplicating();
	String[] getActiveProperties(boolean b);
	/**
	 * Supplies an IParamDatabase handle; its use is left to callers.
	 */
	IParamDatabase getParamDatabaseForEval();
	void setKey(String s);
	/**
	 * Has the same return type as getFeature, with the same wildcard restriction on insertion.
	 */
	PropFeatureList<? extends PropFeature> getFeatureGen();
	ApiSetGet getApiSetGet();
	IApiMigrator.ModelFeature getFeatureType();
	/**
	 * getPropValueInternal returns one PropValue by name; getPropValues returns them all as a
	 * read-only-typed wildcard list.
	 */
	PropValue getPropValueInternal(String s);
	List<? extends PropValue> getPropValues();
	boolean isStatusFeature();
	/**
	 * addEventHook registers a PostInitEventHook, while notifyPropertyChanged receives a
	 * PropValueUtil.PropValueNotification. These are separate entry points.
	 */
	void addEventHook(PostInitEventHook h);
	void notifyPropertyChanged(PropValueUtil.PropValueNotification n);
	IPropBlock.IOperationInformation getOperationInformation();
	String getReferenceBasedName();
	boolean supportsDisplayString(String s);
	boolean isValidExternal();
	/**
	 * Unlike the other list getters this returns List<PropFeature> without a wildcard, so the
	 * compiler permits adding PropFeature elements to the result.
	 */
	List<PropFeature> getAllFeatureContents(boolean b);
}
