/*
 * Read access to named expressions: membership check, names, raw values, full names and expanded
 * values.
 */
package com.zentaria.model.savepoint.interfaces;

public interface IExpressionBase extends IModelEntity {

    boolean hasVariable(String varname);
    String[] varnames();
    String get(String varname);
    String[] getFullVarnames();
    String getExpanded(String varname);
}
