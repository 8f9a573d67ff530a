/*
 * Coordinate variable for shell features that can replace the inherited default with a fixed
 * string. In dimension 1 it also adds a provider that offers only the option bt.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.coords.CoordVariable;
import com.zentaria.model.applapi.IValidValueProvider;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.solid.util.SolidDB;

public class ShellFeatureVariable extends CoordVariable {
    /**
     * Null means defineDefaults falls back to CoordVariable's default.
     */
    private String defaultValue;

    public ShellFeatureVariable(int dim, FrameType frameType) {
        // Delegates with a null default, so the inherited default applies.
        this(dim, frameType, (String)null);
    }

    public ShellFeatureVariable(int dim, FrameType frameType, String defaultValue) {
        super(dim);
        this.defaultValue = defaultValue;
    }

    @Override
    public void defineDefaults(FeatureSetup spec, ApplMode applMode) {
        if(this.defaultValue == null) {
            super.defineDefaults(spec, applMode);
        } else {
            spec.setDefault(variable.name(), this.defaultValue);
        }

    }

    @Override
    public void defineAllowedValues(FeatureSetup spec, ApplMode applMode) {
        super.defineAllowedValues(spec, applMode);
        // Only in dimension 1 are the inherited allowed values followed by a fixed provider whose
        // single entry pairs bt's name with its description.
        if(dimension == 1) {
            spec.setValidValueProviders(variable.name(), new IValidValueProvider[]{new ParamSpec.FixedValidValueProvider(new String[][]{{SolidDB.Res.bt.name()}, {SolidDB.Res.bt.descr()}})});
        }

    }
}
