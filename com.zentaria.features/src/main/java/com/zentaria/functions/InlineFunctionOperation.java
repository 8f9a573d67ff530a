package com.zentaria.functions;

import com.zentaria.model.element.Element;
import com.zentaria.model.element.ElInline;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.parser.ParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A function that the kernel evaluates as an expression of its arguments (an inline function,
 * "elinline"), with its derivatives by each argument.
 */
public abstract class InlineFunctionOperation extends FunctionOperation {

    protected InlineFunctionOperation(FunctionOperationID functionID) {
        super(functionID);
    }

    /** A function of one argument, x, unless the type says otherwise. */
    @Override
    protected String[] arguments(Settings f) {
        return new String[] { "x" };
    }

    /** The function's expression in its arguments. */
    protected abstract String expression(Settings f);

    /** The derivatives of the expression by each argument. */
    protected String[] derivatives(Settings f) {
        String expr = expression(f);
        String[] args = arguments(f);
        String[] d = new String[args.length];
        for (int i = 0; i < args.length; i++)
            d[i] = "d(" + expr + "," + args[i] + ")";
        return d;
    }

    /** The names that its expression uses besides its arguments. */
    @Override
    protected String[][] dependencies(Settings f) {
        String[][] names = ParseUtil.parseIdentifiers(expression(f));
        List<String> variables = new ArrayList<String>(Arrays.asList(names[0]));
        variables.removeAll(Arrays.asList(arguments(f)));
        return new String[][] { variables.toArray(new String[0]), names[1] };
    }

    @Override
    protected Element[] elements(Settings f, String scope) {
        return new Element[] { new ElInline(functionNames(f)[0], scope, expression(f), arguments(f), derivatives(f), false, false) };
    }

    /** An expression setting as a term of an expression. */
    protected static String term(Settings f, String name) {
        return "(" + f.string(name) + ")";
    }

    /**
     * A step from 0 to 1 at arg = 0, rising as a smooth cubic over the width around it (a jump
     * where the width is 0).
     */
    protected static String smoothStep(String arg, String width) {
        String t = "min(max(" + arg + "/" + width + "+0.5,0),1)";
        return t + "^2*(3-2*" + t + ")";
    }
}
