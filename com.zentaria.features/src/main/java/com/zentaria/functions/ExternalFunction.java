/*
 * Describes a set of functions from an outside library as one kernel element. Each row of the
 * two-column "funcs" table holds a function's name in column 0 and its comma-separated arguments
 * in column 1. functionNames reads column 0 and functionArguments parses column 1, so names and
 * argument lists stay aligned row by row. arguments, numericalDerivatives and elements all build
 * on the parsed lists. The protected constructor lets a subtype reuse this layout under another
 * function id.
 */
package com.zentaria.functions;

import com.zentaria.model.element.ElExternal;
import com.zentaria.model.element.Element;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Functions of an outside library ("path", initialized with "init") that the kernel calls: "funcs",
 * a row a function: its name and its arguments, separated by commas.
 */
public class ExternalFunction extends FunctionOperation {

    public ExternalFunction() {
        this(FunctionOperationID.EXTERNAL);
    }

    protected ExternalFunction(FunctionOperationID functionID) {
        super(functionID);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("path", "Library", ""));
        ps.registerProp(new StringProp("init", "Initialization_data", ""));
        ps.registerProp(new StringMatrixProp("funcs", "Functions", new String[0][2]));
        ps.registerProp(new BooleanProp("threadsafe", "Thread_safe", false));
    }

    /** The functions are named in "funcs": the feature has no one function name. */
    @Override
    public String[] getFunctionNameProperties() {
        // The base constructor registers "funcname" only when this array is nonempty, so returning
        // none leaves that setting out. This method runs from the superclass constructor, before
        // this class's own initialization.
        return new String[0];
    }

    @Override
    protected String[] functionNames(Settings f) {
        return ArrayUtil.getColumn(f.matrix("funcs"), 0);
    }

    @Override
    protected String[] arguments(Settings f) {
        String[][] args = functionArguments(f);
        // Only the first row's argument list is reported for the single-function contract. An
        // empty table gives an empty array rather than an index error.
        return args.length > 0 ? args[0] : new String[0];
    }

    @Override
    protected String[][] functionArguments(Settings f) {
        String[] lists = ArrayUtil.getColumn(f.matrix("funcs"), 1);
        String[][] args = new String[lists.length][];
        for (int i = 0; i < lists.length; i++)
            args[i] = lists[i].trim().isEmpty() ? new String[0] : lists[i].trim().split("\\s*,\\s*");
        return args;
    }

    /** The kernel differentiates the outside functions numerically. */
    protected static String[][] numericalDerivatives(String[][] args) {
        String[][] d = new String[args.length][];
        for (int i = 0; i < args.length; i++)
            d[i] = ArrayUtil.repeat(args[i].length, "");
        return d;
    }

    @Override
    protected Element[] elements(Settings f, String scope) {
        String[][] args = functionArguments(f);
        // The arguments are parsed once, and that same array feeds both the element and its
        // derivatives, so their counts always agree. All rows of "funcs" go into this single
        // element.
        return new Element[] { new ElExternal(f.string("path"), "", f.string("init"), functionNames(f), args, numericalDerivatives(args), f.bool("threadsafe"),
                false) };
    }
}
