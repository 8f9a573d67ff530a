/*
 * Declares the feature under Res.by for 3D, axisymmetric 2D and 2D geometries and, on request,
 * builds two children: an SsfFeature and a DimensionalTransportFeature. It registers no resources
 * and needs the SUBSURFACE_FLOW license.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

/**
 * Top-level interface; its children are added through getSubFeatures, and it adds no equations or
 * variables of its own.
 */
public class SsfInterface extends ApplFeature
{

    public SsfInterface(ApplMode settings) throws FlException
    {
        super(Res.by.name(), Res.by.descr(), "ff", settings);

    }

    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature feat, ApplMode settings)
    {

        return new FeatureMaker[]{};
    }

    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature feat, ApplMode settings)
    {

        return new VariableMaker[0];
    }

    @Override
    public int[] getSupportedDims(ApplMode settings, int index)
    {

        // Reports one below the maximum space dimension, so a maximum of 3 gives {2}.
        return new int[]{settings.getSDimMax()-1};
    }

    @Override
    public SDimType[] getSpaceDimensions()
    {
        return new SDimType[]{ SDimType.THREED, SDimType.AXI2D, SDimType.TWOD};
    }

    @Override
    public IApplFeature.Type getType()
    {
        return IApplFeature.Type.CONTRIBUTING;
    }

    @Override
    public ApplFeature[] getSubFeatures(ApplMode settings)
    {
        // Both children get the same dimension, getSDimMax() − 1, and SsfFeature then compares it
        // with getNSDims() to pick its branch. New instances are made on every call.
        return new ApplFeature[]{new SsfFeature(settings, settings.getSDimMax()-1),
                        new DimensionalTransportFeature(settings, settings.getSDimMax()-1) };
    }

    @Override
    protected ResourceRegistrar[] getRegistrars()
    {
        // An empty array, so the framework has nothing to register for this feature.
        return new ResourceRegistrar[0] ;
    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{LicenseType.SUBSURFACE_FLOW};
    }

}
