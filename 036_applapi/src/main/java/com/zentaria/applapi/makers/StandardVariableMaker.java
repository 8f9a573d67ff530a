package com.zentaria.applapi.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.applapi.VariableInfo;

/**
 * Defines the standard variables of an interface: each dependent variable under the
 * interface's scope.
 */
public class StandardVariableMaker implements VariableMaker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        for (String name : ApplModeUtil.getFieldNames(mode)) {
            VariableInfo info = model.variableInfo().description("Dependent_variable");
            model.defineVariable(name, name, info);
        }
    }
}
