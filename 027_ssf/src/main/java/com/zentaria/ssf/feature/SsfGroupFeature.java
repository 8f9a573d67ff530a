package com.zentaria.ssf.feature;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.bd;
import com.zentaria.applapi.v;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.ssf.shared.DiffusionFeature;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

/**
 * Groups the head, pressure-head and flux choices under a single option Res.eQ.
 */
public class SsfGroupFeature extends ApplFeature implements bd
{


    public SsfGroupFeature(ApplMode settings)
    {
        super(Res.eP.name(), Res.eP.descr(), Res.eP.shortName(), settings);
    }

    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature feat, ApplMode settings)
    {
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

        return new int[]{settings.getSDimMax()-1};
    }

    @Override
    public IApplFeature.Type getType()
    {
        return IApplFeature.Type.CONTRIBUTING;
    }

    @Override
    protected bd[] c()
    {
        return new bd[]{this};
    }

    public void a(v api, ApplMode settings)
    {
        // Each option is enabled only when the choice equals its own tag.
        api.a(Res.bZ.name(), Res.eQ.name(), new String[]{Res.bZ.name()}, false);
        api.a(Res.fC.name(), Res.eQ.name(), new String[]{Res.fC.name()}, false);

        api.a(Res.fs.name(), Res.eQ.name(), new String[]{Res.fs.name()}, false);
    }


    @Override
    public void b(v api, ApplMode settings) {
        // The choice defaults to the head option.
        api.c(Res.eQ.name(), Res.bZ.name());
    }

    public void c(v api, ApplMode settings)
    {

        // Lists the variables shown for each option; the flux and pressure-head options share fe
        // and ac.
        api.a(Res.fs.name(), new String[]{
                Var.eD.name(),
                Var.fe.name(),
                Var.ac.name(),

        });

        api.a(Res.fC.name(), new String[]{
                Var.bZ.name(),
                Var.fe.name(),
                Var.ac.name(),

        });

        api.a(Res.bZ.name(), new String[]{
                Var.bU.name(),
                Var.fe.name(),

        });


    }

    public void d(v api, ApplMode settings)
    {
         api.a(Res.eQ.name(), new ScalarSpec(Res.eQ.descr()));
         api.a(Var.bZ);
         api.a(Var.fe);
         api.a(Var.ac);
         api.a(Var.eD);
         api.a(Var.bU);

    }

    public void e(v api, ApplMode settings)
    {

        // Row 0 holds the tags and row 1 the descriptions, in the same column order.
        String[][] elm = new String[][]{
                {Res.fs.name(), Res.fC.name(), Res.bZ.name() },  // tag
                {Res.fs.descr(), Res.fC.descr(), Res.bZ.descr() }   // desc
        };
        api.b(Res.eQ.name(), elm);

    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{LicenseType.u};
    }

}
