package com.zentaria.physics.makers;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.param.BooleanSpec;
import com.zentaria.solid.util.SolidDB;

/**
 * The geometric nonlinearity setting of a structural material model (a truss's, a shell's): a
 * check box on the feature, on or off by default, that the model's strain and stress makers read
 * (a large deformation's nonlinear strains when it is on). A material model lists it before its
 * material makers.
 */
public class GeometryVariableMaker implements ResourceRegistrar {

    private final boolean nonlinear;

    public GeometryVariableMaker(boolean nonlinear) {
        this.nonlinear = nonlinear;
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        if (!setup.isDefined(SolidDB.Res.ag.name())) {
            BooleanSpec spec = new BooleanSpec(SolidDB.Res.ag.descr());
            spec.setDefault(this.nonlinear ? "1" : "0");
            setup.addBoolean(SolidDB.Res.ag.name(), spec);
        }
    }
}
