/*
 * Constrains a parameter to the values its spec allows in the given container.
 */
package com.zentaria.guiappl.property;

import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.ValueConstraint;

/**
 * Supplies the valid values of a parameter and their descriptions.
 */
class ParamChoiceProperty extends ValueConstraint {
    private final ParamSpec spec;
    private final ParameterContainer container;

    ParamChoiceProperty(ParamSpec spec, ParameterContainer container) {
        this.spec = spec;
        this.container = container;
    }

    public String[] getAllowedValues() {
        return spec.getValidValues(container);
    }

    public String[] getDescriptions() {
        // Takes element 1 of the values-and-descriptions result, which is queried again on every
        // call.
        return spec.getValidValuesAndDescr(container)[1];
    }

    /**
     * The valid set is described by listing the allowed values themselves.
     */
    public String[] describeValid() {
        return getAllowedValues();
    }
}
