package com.zentaria.applapi.variables;

import com.zentaria.applapi.ShapeFunction;

/**
 * A variable with the shape functions that discretize its components (one a component; null
 * where the variable takes its shape from the model).
 */
public class ShapeVariable extends Variable {

    protected ShapeFunction[] shapeFunctions;

    public ShapeVariable(String name, String[] components, ShapeFunction[] shapeFunctions) {
        super(name, components);
        this.shapeFunctions = shapeFunctions;
    }

    /** The source's components and shape functions under the new name. */
    public ShapeVariable(ShapeVariable source, String name) {
        this(name, source.getComponents(), source.shapeFunctions != null ? source.shapeFunctions.clone() : null);
    }

    public ShapeFunction[] getShapeFunctions() {
        return this.shapeFunctions;
    }
}
