/*
 * Domain feature whose makers and registrars all depend on one test, dimIndex < getNSDims(). When
 * the test is true it adds DefaultVariables and builds the storage feature with Var.aT and Var.cp;
 * otherwise it uses the storage feature's no-argument form and Var.co. In both cases it adds the
 * pressure quantity equation, hydraulic conductivity and the Var.fu material property maker, and
 * it hands its equations to DarcysLawEquations under Res.ar. Every call builds fresh maker
 * instances.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.AssociatedFeature;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.physics.QuantityEquation;
import com.zentaria.applapi.util.ResourceSetting;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.makers.MaterialPropertyMaker;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.ssf.shared.DefaultVariables;
import com.zentaria.ssf.shared.HydraulicConductivityFeature;
import com.zentaria.transport.b.DarcysLawEquations;
import com.zentaria.transport.common.VariableFeature;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;

public class SsfFeature extends ApplFeature
{

    /**
     * Space dimension this instance stands for, fixed at construction and the only value that
     * getSupportedDims reports.
     */
    private int dimIndex;
    /**
     * Stored mode, used by getRegistrars and makeSubFeatures, which receive no mode argument.
     */
    private ApplMode env;

    public SsfFeature(ApplMode settings, int dim) throws FlException
    {
        super(Res.ar.name(), Res.ar.descr(), Res.ar.shortName(), settings);
        this.env = settings;
        this.dimIndex = dim;

    }

    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature feat, ApplMode settings)
    {
        // With dim = 2 and getNSDims() = 3, the test 2 < 3 selects the first list; with dim = 3
        // the else list is used.
        if (dimIndex < settings.getNSDims()) {
            return new FeatureMaker[]{ new QuantityEquation(PhysicalQuantityID.PRESSURE, settings), new com.zentaria.transport.a.PorousStorageFeature(Var.aT, Var.cp),};
        } else {
            return new FeatureMaker[]{ new QuantityEquation(PhysicalQuantityID.PRESSURE, settings), new com.zentaria.transport.a.PorousStorageFeature()};
        }
    }

    @Override
    public int[] getSupportedDims(ApplMode settings, int index)
    {

        return new int[]{dimIndex};
    }

    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature feat, ApplMode env)
    {

        // The parameter env shadows the field, so this test uses the mode passed in, as
        // makeFeatures does.
        if (dimIndex < env.getNSDims()) {
            return new VariableMaker[]{new VariableFeature(Var.cp),
                    new HydraulicConductivityFeature(),
                    new com.zentaria.transport.a.PorousStorageFeature(Var.aT, Var.cp),
                    new DefaultVariables(),
                    new MaterialPropertyMaker(Var.fu.matName() , PhysicsDB.Res.BASIC.name(), true) };
        } else {
            return new VariableMaker[]{new VariableFeature(Var.co),
                    new HydraulicConductivityFeature(),
                    new com.zentaria.transport.a.PorousStorageFeature(),
                    new MaterialPropertyMaker(Var.fu.matName() , PhysicsDB.Res.BASIC.name(), true) };
        }

    }

    /**
     * Builds the list in order: conductivity, then DefaultVariables only in the first case, then
     * the material maker, then resource settings for Res.fi and Res.bv. Both branches add the same
     * material maker, so the only difference between them is DefaultVariables.
     */
    public ResourceRegistrar[] getRegistrars()
    {

        Vector<ResourceRegistrar> cpnts = new Vector<ResourceRegistrar>();

        cpnts.add(new HydraulicConductivityFeature());
        if (dimIndex < env.getNSDims()) {
            cpnts.add(new DefaultVariables());


            cpnts.add(new MaterialPropertyMaker(Var.fu.matName() , PhysicsDB.Res.BASIC.name(), true));
        } else {
            cpnts.add(new MaterialPropertyMaker(Var.fu.matName() , PhysicsDB.Res.BASIC.name(), true));
        }
        cpnts.add(new ResourceSetting(Res.fi));
        cpnts.add(new ResourceSetting(Res.bv));

        return cpnts.toArray(new ResourceRegistrar[0]);
    }



    @Override
    public SubFeature[] makeSubFeatures()
    {
        // Sub-features follow the same branch as makeFeatures, but the test uses the stored env
        // rather than a passed mode.
        if (dimIndex < env.getNSDims()) {
            return new SubFeature[]{new com.zentaria.transport.a.PorousStorageFeature(Var.aT, Var.cp),  new MaterialPropertyMaker(Var.fu.matName() , PhysicsDB.Res.BASIC.name(), true)};
        } else {
            return new SubFeature[]{new com.zentaria.transport.a.PorousStorageFeature(), new MaterialPropertyMaker(Var.fu.matName() , PhysicsDB.Res.BASIC.name(), true)};
        }
    }

    @Override
    protected AssociatedFeature[] getAssociatedFeatures()
    {

        // The Var.fu material maker is declared here as well, in every case and independently of
        // the branch.
        return new AssociatedFeature[]{
                new MaterialPropertyMaker(Var.fu.matName() , PhysicsDB.Res.BASIC.name(), true)
        };
    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{  };
    }

    @Override
    public EquationSet createEquations(StudyFeature feature, PhysicsFeature feat, ApplMode settings)
    {
        // Equations come from DarcysLawEquations named by Res.ar, the same resource that this
        // feature's constructor uses.
        return new DarcysLawEquations(feature, settings, Res.ar.name());
    }

    @Override
    public boolean includeCoordinateSystemSetting()
    {
        return true;
    }
}
