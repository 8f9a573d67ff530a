/*
 * Builds an element for an inline function. The name is prefixed with its scope, and the record
 * also holds the argument names, the expression, the derivative expressions and two flags stored
 * as "true"/"false" strings.
 */
package com.zentaria.model.element;

import com.zentaria.util.methods.FlStringUtil;

/**
 * Stores information about an inline function.
 */
public class ElInline extends Element {

    /**
     * The flag "complex" is taken from dependsOnFreq and the flag "linear" from depends.
     */
    public ElInline(String name, String scope, String expr, String[] args, String[] dArgs, boolean dependsOnFreq, boolean depends) {
        super("elinline");
        name = getScopedName(name, scope);
        set("name", new ElemStringField(name));
        set("args", new ElemArrayField(args));
        set("expr", new ElemStringField(expr));
        set("dexpr", new ElemArrayField(dArgs));
        set("complex", new ElemStringField(dependsOnFreq ? "true" : "false"));
        set("linear", new ElemStringField(depends ? "true" : "false"));
    }

    /**
     * Prepends the variable name of the scope to the given name.
     */
    public static String getScopedName(String name, String scope) {
        // The scope must start with "root." and end with "."; this is checked only when assertions
        // are enabled.
        assert scope.startsWith("root.") && scope.endsWith(".");
        String localPrefix = FlStringUtil.getXmeshVarName(scope);
        // The prefix is joined directly to the name with no separator added here.
        name = localPrefix + name;
        return name;
    }
}
