package com.zentaria.functions;

import com.zentaria.model.element.Element;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A switch between the functions below it (its cases, of the switchable types): the function of
 * its arguments ("args") is the case that the switch parameter ("switchparam", 1 for the first case,
 * 2 for the second, ...) names, 0 for none. It defines its cases with it.
 */
public class FunctionSwitchFunction extends InlineFunctionOperation {

    public FunctionSwitchFunction() {
        super(FunctionOperationID.FUNCTIONSWITCH);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringArrayProp("args", "Arguments", new String[] { "x" }));
        ps.registerProp(new StringProp("switchparam", "Switch_parameter", ""));
    }

    @Override
    public String[] getAllowedSubOperations() {
        return FunctionOperationID.SWITCHABLE();
    }

    @Override
    protected Element[] elements(Settings f, String scope) {
        List<Element> elements = new ArrayList<Element>(Arrays.asList(f.subElements(scope)));
        elements.addAll(Arrays.asList(super.elements(f, scope)));
        return elements.toArray(new Element[0]);
    }

    @Override
    protected String[] arguments(Settings f) {
        return f.array("args");
    }

    @Override
    protected String expression(Settings f) {
        String args = String.join(",", arguments(f));
        String[] cases = f.subFunctions();
        StringBuilder expr = new StringBuilder("0");
        for (int i = cases.length - 1; i >= 0; i--)
            expr.insert(0, "if(" + term(f, "switchparam") + "==" + (i + 1) + "," + cases[i] + "(" + args + "),").append(")");
        return expr.toString();
    }
}
