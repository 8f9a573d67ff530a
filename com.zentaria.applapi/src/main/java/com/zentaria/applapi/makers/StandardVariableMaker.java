package com.zentaria.applapi.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;

/**
 * Defines the standard variables of an interface: each dependent variable under the
 * interface's scope, as a subclass adjusts it (adjustVariable).
 */
public class StandardVariableMaker implements VariableMaker {

    /** The expression a dependent variable is defined by; the variable itself unless a subclass changes it. */
    protected Expression adjustVariable(Expression scalarVar) {
        return scalarVar;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        for (String name : ApplModeUtil.getFieldNames(mode)) {
            VariableInfo info = model.variableInfo().description("Dependent_variable");
            model.defineVariable(name, adjustVariable(new Expression(name)).toString(), info);
        }
    }
}
