/*
 * Variable spec provider whose parameter spec labels coordinates through a ShellCoordLabelProvider
 * for the spatial frame.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.util.VariableSpecProvider;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.param.ParamSpec;

public class ShellSpatialLabelSpec extends VariableSpecProvider {
    public ShellSpatialLabelSpec(VariableDataBase variable, String[][] values) {
        super(variable, values);
    }

    @Override
    public ParamSpec getParamSpec() {
        ParamSpec spec = super.getParamSpec();
        // The label provider is set on a clone, not on the spec returned by the superclass.
        spec = spec.clone();
        spec.setCoordLabelProvider(new ShellCoordLabelProvider(FrameType.spatial));
        return spec;
    }
}
