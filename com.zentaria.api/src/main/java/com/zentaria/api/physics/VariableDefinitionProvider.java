package com.zentaria.api.physics;

import com.zentaria.model.Model;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.Selection;
import com.zentaria.model.physics.Physics;

/**
 * Defines one or more internal variables.
 *
 */
public interface VariableDefinitionProvider
{
    /**
     * The getVariableNames method returns a String array of variable names
     * for the internal physics variables defined by an instance of this interface.
     */
    String[] getVariableNames(ModelEntity entity);

    /**
     * The getExpression method returns the expression (defining the variable) as a String array.
     */
    String[] getExpression(String var, ModelEntity entity, Physics phys, Model mod);

    /**
     * The getSelection method returns the geometric selection of the variable.
     */
    Selection[] getSelection(String var, ModelEntity entity, Selection[] select, Physics phys, Model mod);
}
