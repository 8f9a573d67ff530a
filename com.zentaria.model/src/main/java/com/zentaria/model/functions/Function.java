/*
 * Describes a callable function in expressions: how many arguments it accepts, how unit dimensions
 * of arguments combine into a result dimension, and how unit errors are reported. It also links
 * the function to its model entity or built-in implementation and marks it as trigonometric or
 * dynamic.
 */
package com.zentaria.model.functions;

import com.zentaria.model.applapi.IContribution;
import com.zentaria.model.applapi.IFunctionOperatorInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;

public interface Function extends IContribution<IFunctionOperatorInfo.Type> {
    /**
     * A search-and-replace pair: replacing the first string with the second turns a trailing ",
     * VARARG_PLACEHOLDER" in text into ", ...".
     */
    public static final String VARARG_PLACEHOLDER = ", VARARG_PLACEHOLDER";
    public static final String VARARG_REPLACEMENT = ", ...";

    public boolean acceptArguments(int argCount);
    /**
     * Takes one dimension array per argument and returns the result's dimension array.
     */
    public int[] dimension(IUnitConverter unitHandler, int[] ...argDims);
    public void checkDims(IUnitConverter unitHandler, int[] ... args);
    public String toString();
    public String getArgumentUnits(int arg);
    public String getPowerExpression(IUnitConverter unitHandler);
    public int getArgumentEdim(int arg, int dim);
    public boolean isTrigonometric();
    public boolean isDynamic();
    public ModelEntity getModelEntity();
    public BuiltInFunctions getBuiltInFunction();
    /**
     * The errors list is the output for messages; the boolean result says whether the unit error
     * was handled.
     */
    public boolean handleUnitError(ExprNode uniLength, int dim, int[][] argDims, List<String> errors, IUnitConverter unitHandler);

    IUnitConverter.ArgumentUnitHandler getArgumentUnitHandler();
}
