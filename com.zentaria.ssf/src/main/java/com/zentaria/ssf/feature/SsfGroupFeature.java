/*
 * Contributing feature built on DiffusionFeature that adds a selector parameter, Res.eQ, with
 * three options, Res.fs, Res.fC and Res.bZ, defaulting to Res.bZ. Each option has a layout section
 * of the same name, and defineDependencies links each section to its option under Res.eQ. It works
 * at one less than the maximum space dimension and needs the SUBSURFACE_FLOW license.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.ssf.shared.DiffusionFeature;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

public class SsfGroupFeature extends ApplFeature implements ResourceRegistrar
{


    public SsfGroupFeature(ApplMode settings)
    {
        super(Res.eP.name(), Res.eP.descr(), Res.eP.shortName(), settings);
    }

    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature feat, ApplMode settings)
    {
        // makeFeatures and makeVariableMakers each create their own DiffusionFeature, so no
        // instance is shared between them.
        return new FeatureMaker[]{ new DiffusionFeature() };
    }

    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature feat, ApplMode settings)
    {
        return new VariableMaker[]{new DiffusionFeature()};
    }

    @Override
    public int[] getSupportedDims(ApplMode settings, int index)
    {

        // A maximum of 3 gives {2}.
        return new int[]{settings.getSDimMax()-1};
    }

    @Override
    public IApplFeature.Type getType()
    {
        return IApplFeature.Type.CONTRIBUTING;
    }

    @Override
    protected ResourceRegistrar[] getRegistrars()
    {
        return new ResourceRegistrar[]{this};
    }

    public void defineDependencies(FeatureSetup api, ApplMode settings)
    {
        // Each dependency ties a section named by an option to Res.eQ, with that same option as
        // its value; here the last argument is false, whereas PressureField passes true.
        api.addDependency(Res.bZ.name(), Res.eQ.name(), new String[]{Res.bZ.name()}, false);
        api.addDependency(Res.fC.name(), Res.eQ.name(), new String[]{Res.fC.name()}, false);

        api.addDependency(Res.fs.name(), Res.eQ.name(), new String[]{Res.fs.name()}, false);
    }


    @Override
    public void setDefaults(FeatureSetup api, ApplMode settings) {
        api.setDefault(Res.eQ.name(), Res.bZ.name());
    }

    public void defineLayout(FeatureSetup api, ApplMode settings)
    {

        // Var.fe appears in all three sections and Var.ac in two, so the same inputs are reused
        // across options.
        api.addSection(Res.fs.name(), new String[]{
                Var.eD.name(),
                Var.fe.name(),
                Var.ac.name(),

        });

        api.addSection(Res.fC.name(), new String[]{
                Var.bZ.name(),
                Var.fe.name(),
                Var.ac.name(),

        });

        api.addSection(Res.bZ.name(), new String[]{
                Var.bU.name(),
                Var.fe.name(),

        });


    }

    public void defineProperties(FeatureSetup api, ApplMode settings)
    {
         api.addParam(Res.eQ.name(), new ScalarSpec(Res.eQ.descr()));
         api.addVariable(Var.bZ);
         api.addVariable(Var.fe);
         api.addVariable(Var.ac);
         api.addVariable(Var.eD);
         api.addVariable(Var.bU);

    }

    public void defineAllowedValues(FeatureSetup api, ApplMode settings)
    {

        // The columns must line up: column i pairs a tag with its description, and the tags match
        // the section names defined in defineLayout.
        String[][] elm = new String[][]{
                {Res.fs.name(), Res.fC.name(), Res.bZ.name() },  // tag
                {Res.fs.descr(), Res.fC.descr(), Res.bZ.descr() }   // desc
        };
        api.setAllowedValues(Res.eQ.name(), elm);

    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{LicenseType.SUBSURFACE_FLOW};
    }

}
