/*
 * Declares the parameter read and write contract for model entities by joining ParameterContainer
 * and SelectionEntity and redeclaring their methods with PrimitiveModelEntity annotations that tag
 * each one as READ or WRITE. Values are read through typed getters keyed only by parameter name,
 * and written through set overloads that Java chooses at compile time from the static type of the
 * value argument. Single elements are written either by deprecated set overloads that put a
 * position, documented as 1-based, before the value, or by setIndex overloads that put the value
 * first and an index documented as 0-based. Every set and setIndex overload declares
 * ParameterEntity as its return type, so calls can be chained on this interface. Further methods
 * list parameter names, allowed values and extra selections, and copy state from another entity.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.util.ModelInternalUtil;

/**
 * The interface has no default methods, so every behaviour behind these declarations comes from
 * implementing classes; the TypeDoc annotation only carries documentation text.
 */
@PrimitiveModelEntity.TypeDoc("Base interface for entities with parameters")
public interface ParameterEntity extends ParameterContainer, SelectionEntity {

    /**
     * Redeclared with no new behaviour; public abstract is implicit on interface methods, so these
     * modifiers change nothing compared with the unmarked declarations.
     */
    @Override
    public abstract boolean isInitializing();

    /**
     * Like every getter here it takes only the parameter name, with no index; getValueType can
     * tell a caller which getter fits a parameter before calling one.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the value as a string", ret = "String value", type = PrimitiveModelEntity.MethodType.READ)
    String getString(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName
    );

    /**
     * Returns the whole vector at once; there is no per-element getter, so reading one element
     * means indexing the returned Java array, which is 0-based.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the value as a vector of strings", ret = "String vector value", type = PrimitiveModelEntity.MethodType.READ)
    String[] getStringArray(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName
    );

    /**
     * Declares the same String[][] return type and the same annotation text as getStringMatrix, so
     * the generated documentation shows two entries that read alike.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the value as a matrix of strings", ret = "String matrix value", type = PrimitiveModelEntity.MethodType.READ)
    String[][] getDblStringArray(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the value as a matrix of strings", ret = "String matrix value", type = PrimitiveModelEntity.MethodType.READ)
    String[][] getStringMatrix(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName
    ); 

    /**
     * Only double vectors and matrices have numeric getters in this interface; the int set and
     * setIndex overloads have no int-typed getter here.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the value as a vector of doubles", ret = "Double vector value", type = PrimitiveModelEntity.MethodType.READ)
    double[] getDoubleArray(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the value as a matrix of doubles", ret = "Double matrix value", type = PrimitiveModelEntity.MethodType.READ)
    double[][] getDoubleMatrix(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName
    ); 

    /**
     * Boolean values are read only as a scalar, while the boolean writers are one scalar set and
     * one vector setIndex.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the value as a boolean", ret = "Boolean value", type = PrimitiveModelEntity.MethodType.READ)
    boolean getBoolean(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName
    );


	/**
	 * Java selects among the two-argument set overloads by the static type of value; a bare null
	 * literal matches String, String[], double[] and every other array form at once and fails to
	 * compile as ambiguous, so it needs a cast such as (String) null.
	 */
	@Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as a string value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String value") String value
    );

    /**
     * long and float arguments widen to double but not to int, so set(name, 5L) lands here, while
     * set(name, 5) picks the int overload because int is the more specific primitive type.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as a double value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double value") double value
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as an integer value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Integer value") int value
    );

    /**
     * The array setters pass a whole vector in one call; writing a single element goes through
     * setIndex instead.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as a string vector value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String vector value") String[] value
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as a double vector value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double vector value") double[] value
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as an integer vector value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Integer vector value") int[] value
    );

    /**
     * Matrix setters take Java jagged arrays, so rows of unequal length are allowed by the type;
     * any shape rule is up to the implementation.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as a string matrix value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String matrix value") String[][] value
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as a double matrix value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double matrix value") double[][] value
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as an integer matrix value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Integer matrix value") int[][] value
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the value as a boolean value", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Boolean value") boolean value
    );

    /**
     * The deprecated positional setters take the position before the value, the reverse of
     * setIndex; by their annotations set(name, 2, "a") and setIndex(name, "a", 1) address the same
     * vector element, because pos is 1-based and index is 0-based.
     */
    @Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position in vector (1-based)") int pos,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String vector item value") String value
    );

    /**
     * A call such as set(name, 2, 1.5) resolves here rather than to the scalar double setter,
     * since the three-argument shape selects this positional form.
     */
    @Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position in vector (1-based).") int pos,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double vector item value") double value
    );

    /**
     * set(name, 2, 7) resolves here as a positional write of value 7 at pos 2; setIndex(name, 7,
     * 1) names the same element with the value first and a 0-based index.
     */
    @Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position in vector (1-based).") int pos,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double vector item value") int value
    );

    /**
     * Pairs a whole array with a single 1-based position; setIndex(name, String[], index) is the
     * documented 0-based replacement.
     */
    @Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position in vector (1-based)") int pos,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String vector value") String[] value
    );

    @Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position in vector (1-based)") int pos,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double vector value") double[] value
    );

    @Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position in vector (1-based)") int pos,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Integer vector value") int[] value
    );



	/**
	 * Both matrix positions are documented as 1-based, so set(name, 1, 3, v) corresponds to
	 * setIndex(name, v, 0, 2); the four-argument shape keeps these apart from the three-argument
	 * vector forms.
	 */
	@Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos1", doc = "First index of position in matrix (1-based)") int pos1,
            @PrimitiveModelEntity.ParamDoc(name = "pos2", doc = "Second index of position in matrix (1-based)") int pos2,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "String matrix item value") String value
    );

    @Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos1", doc = "First index of position in matrix (1-based)") int pos1,
            @PrimitiveModelEntity.ParamDoc(name = "pos2", doc = "Second index of position in matrix (1-based)") int pos2,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Double matrix item value") double value
    );

    /**
     * set(name, 1, 2, 5) with all int arguments selects this matrix overload, not an int vector
     * write, purely because of the argument count.
     */
    @Override
    @Deprecated
    @PrimitiveModelEntity.MethodDoc(doc = "Use 0-based setIndex instead", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity set(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "pos1", doc = "First index of position in matrix (1-based)") int pos1,
            @PrimitiveModelEntity.ParamDoc(name = "pos2", doc = "Second index of position in matrix (1-based)") int pos2,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Integer matrix item value") int value
    );
    


	/**
	 * The documented results String, StringArray, StringMatrix, DoubleArray and DoubleMatrix line
	 * up with getString, getStringArray, getStringMatrix, getDoubleArray and getDoubleMatrix, so a
	 * caller can branch on the result before choosing a getter.
	 */
	@Override
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the main data type which a parameter can return", ret = "Data types: <code><i>String</i></code>, <code><i>StringArray</i></code>, <code><i>StringMatrix</i></code>, <code><i>DoubleArray</i></code>, <code><i>DoubleMatrix</i></code>", type = PrimitiveModelEntity.MethodType.READ)
    String getValueType(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "The name of the parameter") String paramName
    );

    /**
     * Replaces the deprecated set(name, pos, value); index 0 here addresses the element that pos 1
     * addressed there.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") String value,
            @PrimitiveModelEntity.ParamDoc(name = "vector", doc = "Index in vector (0-based)") int index
    );

    /**
     * Both matrix indices are 0-based, so the first element of the first row is written with
     * firstIndex 0 and secondIndex 0.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets matrix parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") String value,
            @PrimitiveModelEntity.ParamDoc(name = "firstIndex", doc = "First index in matrix (0-based)") int firstIndex,
            @PrimitiveModelEntity.ParamDoc(name = "secondIndex", doc = "Second index in matrix (0-based)") int secondIndex
    );

    /**
     * Writes a whole String array at one 0-based matrix index; the array-typed value is what
     * separates it from the scalar String vector form with the same argument count.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets matrix parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") String value[],
            @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in matrix (0-based)") int index
    );

    /**
     * As with set, a long or float value widens to double and lands here, while an int value
     * selects the int overload.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets vector parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") double value,
            @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in vector (0-based)") int index
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets matrix parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") double value,
            @PrimitiveModelEntity.ParamDoc(name = "firstIndex", doc = "First index in matrix (0-based)") int firstIndex,
            @PrimitiveModelEntity.ParamDoc(name = "secondIndex", doc = "Second index in matrix (0-based)") int secondIndex
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets matrix parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") double value[],
            @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in matrix (0-based)") int index
    );

    /**
     * Both value and index are int, so setIndex(name, 4, 1) and setIndex(name, 1, 4) both compile;
     * the first writes 4 at index 1, the second writes 1 at index 4.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets vector parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value (0-based)") int value,
            @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in vector (0-based)") int index
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets matrix parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") int value,
            @PrimitiveModelEntity.ParamDoc(name = "firstIndex", doc = "First index in matrix (0-based)") int firstIndex,
            @PrimitiveModelEntity.ParamDoc(name = "secondIndex", doc = "Second index in matrix (0-based)") int secondIndex
    );

    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets matrix parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") int value[],
            @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in matrix") int index
    );

    /**
     * The only boolean element writer; none of the overloads write a boolean into a matrix.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Sets vector parameter value at index", ret = "Parameter entity", type = PrimitiveModelEntity.MethodType.WRITE)
    ParameterEntity setIndex(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName,
            @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Parameter value") boolean value,
            @PrimitiveModelEntity.ParamDoc(name = "index", doc = "Index in vector  (0-based)") int index
    );
    

	@PrimitiveModelEntity.MethodDoc(doc = "Returns true if this feature supports a given parameter", ret = "<code>true</code> if a feature supports the parameter", type = PrimitiveModelEntity.MethodType.READ)
    public abstract boolean hasProperty(
            @PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName
    );

    /**
     * Together with hasProperty this lets a caller enumerate every parameter name instead of
     * testing names one at a time.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the names of all parameters", ret = "Vector of parameter names", type = PrimitiveModelEntity.MethodType.READ)
    public abstract String[] properties();

    /**
     * By its annotation a null result means the parameter is not limited to a finite set of
     * strings, so callers must check for null before iterating; a non-null result lists its valid
     * values.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the set of allowed values for a parameter if it is a finite set of strings, null otherwise.",
                                    ret = "Vector of parameter valid values",
                                    type = PrimitiveModelEntity.MethodType.READ)
    public abstract String[] getAllowedPropertyValues(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Parameter name") String paramName);    

    /**
     * Takes a name documented as an extra selection name; getExtraSelectionNames returns names
     * under the same term but carries no MethodDoc, so only this method is documented.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the extra selection.", ret = "LocalSelection", type =  PrimitiveModelEntity.MethodType.READ)
    LocalSelection selection(@PrimitiveModelEntity.ParamDoc(name = "extraSel", doc = "Extra selection name") String extraSelName);

    /**
     * Has no MethodDoc annotation, unlike the getters and setters, so it is outside the documented
     * READ and WRITE set.
     */
    @Override
    void updateParams();

    /**
     * Copies from another ParameterEntity guided by a ModelInternalUtil.ResetPass value, whereas
     * createResetSel takes a plain boolean in the same position; both return void, so any effect
     * lands on the entities involved.
     */
    public abstract void createReset(ParameterEntity copyFrom, ModelInternalUtil.ResetPass copyPass);

    public abstract void createResetSel(ParameterEntity copyFrom, boolean copyPass);

    String[] getExtraSelectionNames();
}
