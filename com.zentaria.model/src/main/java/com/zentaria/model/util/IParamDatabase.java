package com.zentaria.model.util;

import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.nativeutil.properties.PropertyContext;
import com.zentaria.nativeutil.properties.DependentProp;
import com.zentaria.util.exceptions.FlException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public interface IParamDatabase extends NativeConstants {
    void getDependentProp(String name, Set<DependentProp> dependentProps, Collection<IParamDatabase> databases);

    void findParamFuncUsedByGeomSeq(Collection<GeomSequence> sequences, Set<String> params, Set<String> functions, Set<FunctionFeature> functionFeatures);

    Collection<FunctionFeature> getFunctionDependencies(Set<DependentProp> props);

    IFunctionModificationLock getFunctionModificationLock();

    /** Sets the unit system that expressions are evaluated in. */
    void setUnitSystem(String unitSystem);

    /** Defines a named constant with the given value; the two flags go to the native database. */
    void addConstant(String name, String value, boolean variable, boolean hidden);

    /** Adds the parameters that depend on the given one to the set and returns the set. */
    HashSet<String> collectDependentParams(String param, HashSet<String> dependent);

    /** Forgets a property value whose expressions the database tracks. */
    void removePropValue(PropValuePrim value);

    /** Releases the native database. */
    void release();

    /** Disposes of the database. */
    void dispose();

    /** Defines a parameter with the given expression; the two flags go to the native database. */
    void addParameter(String name, String expression, boolean flag1, boolean flag2);

    /** Names (first row) and expressions (second row) of the parameters. */
    String[][] getParameters();

    /** Names (first row) and values (second row) of the parameters. */
    String[][] getNamesAndValues();

    /** The expression of a parameter. */
    String getExpression(PropertyContext context, String name);

    /** Adds the names and expressions of the parameters whose property passes the filter. */
    void collectParameters(Map<String, String> names, Predicate<DependentProp> filter);

    /** The names that depend on the given one, added to the given set. */
    Set<String> collectDependents(String name, HashSet<String> dependents);

    /** Sets the unit system that values are given in. */
    void setBaseSystem(String baseSystem);

    void setReadOnly(boolean readOnly);

    /** Evaluates the parameters again. */
    void update(boolean forBuild);

    /** Updates the databases that depend on this one. */
    void updateDependents(boolean force);

    /** Defines a parameter with the given expression; the two flags go to the native database. */
    void setParameter(String name, String expression, boolean flag1, boolean flag2);

    /**
     * Evaluates against the entity's converter and scope. Any result count other than one,
     * including zero, throws InvalidPropertyValueException.
     */
    default NativeConstants.EvaluationResult evaluateScalar(ModelEntity entity, String expression) {
        NativeConstants.EvaluationResult[] results = this.evaluate(null, expression, entity.getConverter(), entity.scopeDot());
        if (results.length != 1) {
            throw (new InvalidPropertyValueException("Expression_did_not_evaluate_to_a_scalar")).addParameterPair("Expression", expression);
        }

        return results[0];
    }

    /** Evaluates each expression; the results of all of them, in order, in one array. */
    default NativeConstants.EvaluationResult[] evaluate(String name, String[] expressions, com.zentaria.util.interfaces.IUnitConverter converter, String scope) {
        java.util.List<NativeConstants.EvaluationResult> results = new java.util.ArrayList<NativeConstants.EvaluationResult>();
        for (String expression : expressions) {
            java.util.Collections.addAll(results, this.evaluate(name, expression, converter, scope));
        }
        return results.toArray(new NativeConstants.EvaluationResult[results.size()]);
    }

    /** Evaluates the expressions row by row; one array of results per row. */
    default NativeConstants.EvaluationResult[][] evaluate(String name, String[][] expressions, com.zentaria.util.interfaces.IUnitConverter converter, String scope) {
        NativeConstants.EvaluationResult[][] results = new NativeConstants.EvaluationResult[expressions.length][];
        for (int i = 0; i < expressions.length; i++) {
            results[i] = this.evaluate(name, expressions[i], converter, scope);
        }
        return results;
    }

    /**
     * Evaluates the expressions of a parameter value, named by the value's tag; one array of
     * results per expression (a vector expression gives several).
     */
    default NativeConstants.EvaluatedValue[][] evaluate(com.zentaria.model.dbimodel.ParamValue owner, String[] expressions, com.zentaria.util.interfaces.IUnitConverter converter, String scope) {
        NativeConstants.EvaluatedValue[][] results = new NativeConstants.EvaluatedValue[expressions.length][];
        for (int i = 0; i < expressions.length; i++) {
            results[i] = this.evaluate(owner == null ? null : owner.getTag(), expressions[i], converter, scope);
        }
        return results;
    }

    /**
     * Narrows close() to throw only FlException, so try-with-resources callers need not catch
     * Exception.
     */
    public interface IFunctionModificationLock extends AutoCloseable {
        @Override
        void close() throws FlException;
    }
}
