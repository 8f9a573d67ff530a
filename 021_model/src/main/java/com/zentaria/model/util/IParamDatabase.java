package com.zentaria.model.util;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.nativeutil.properties.PropertyReference;
import com.zentaria.util.exceptions.FlException;

import java.util.Collection;
import java.util.Set;

public interface IParamDatabase extends NativeConstants {
    void getDependentProp(String name, Set<PropertyReference> dependentProps, Collection<IParamDatabase> databases);

    void findParamFuncUsedByGeomSeq(Collection<GeomSequence> sequences, Set<String> params, Set<String> functions, Set<FunctionFeature> functionFeatures);

    Collection<FunctionFeature> getFunctionDependencies(Set<PropertyReference> props);

    IFunctionModificationLock getFunctionModificationLock();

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

    /**
     * Narrows close() to throw only FlException, so try-with-resources callers need not catch
     * Exception.
     */
    public interface IFunctionModificationLock extends AutoCloseable {
        @Override
        void close() throws FlException;
    }
}
