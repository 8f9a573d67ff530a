/*
 * Builds a fresh function operation for a type name. The name is resolved to a
 * FunctionOperationID, and a switch maps each id to its concrete class. The sequence list simply
 * exposes FunctionOperationID.ALL() for the FUNCTION type.
 */
package com.zentaria.functions;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.FunctionOperationID;

/** Creates the function operations (OperationType.FUNCTION) of the types FunctionOperationID names. */
public class FunctionOperationProvider implements IOperationProvider {

    public IOperation create(OperationType opType, String typeName) {
        // For any type other than FUNCTION, fromID is never consulted and id stays null. That
        // null, or a null from fromID, makes create return null.
        FunctionOperationID id = opType == OperationType.FUNCTION ? FunctionOperationID.fromID(typeName) : null;
        if (id == null)
            return null;
        switch (id) {
        case ANALYTIC:
            return new AnalyticFunction();
        case ELEVATION:
            return new ElevationFunction();
        case EXTERNAL:
            return new ExternalFunction();
        case GAUSSIANPULSE:
            return new GaussianPulseFunction();
        case IMAGE:
            return new ImageFunction();
        case INTERPOLATION:
            return new InterpolationFunction();
        case MATLAB:
            return new MatlabFunction();
        case PIECEWISE:
            return new PiecewiseFunction();
        case RAMP:
            return new RampFunction();
        case RANDOM:
            return new RandomFunction();
        case RECTANGLE:
            return new RectangleFunction();
        case STEP:
            return new StepFunction();
        case TRIANGLE:
            return new TriangleFunction();
        case WAVE:
            return new WaveFunction();
        default:
            // Any id without its own case above produces a FunctionSwitchFunction, never null.
            return new FunctionSwitchFunction();
        }
    }

    /** Every type; MATLAB where its licence is had. */
    public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
        // Other operation types get null rather than an empty array.
        return opType == OperationType.FUNCTION ? FunctionOperationID.ALL() : null;
    }
}
