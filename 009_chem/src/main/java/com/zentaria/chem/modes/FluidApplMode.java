package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

public class FluidApplMode extends ApplModeFactory
{
  protected int getDimension(com.zentaria.applapi.ApplModeBase tapod)
  {
    // The dimension equals the mode's number of space dimensions.
    return tapod.getNSDims();
  }
  protected IApplField[] createFields(com.zentaria.applapi.ApplModeBase tapod)
  {
    // Creates two fields: velocity as a vector, and pressure as a scalar field under its own
    // variable name.
    return new com.zentaria.applapi.ApplField[]{
        new com.zentaria.applapi.VectorApplField(tapod.getModelApplMode(),PhysicalQuantityID.VELOCITY),
        new com.zentaria.applapi.ApplField(tapod.getModelApplMode(),TransportDB.Var.fj.name(),PhysicalQuantityID.PRESSURE)};
  }
  protected com.zentaria.applapi.ApplFeatureBase createFeatureBase(com.zentaria.applapi.ApplModeBase tapod)
  {
    return new ChemFeatureBase();
  }
  protected com.zentaria.applapi.FeatureDataProvider createFeatureDataProvider(com.zentaria.applapi.ApplModeBase tapod)
  {
    return new ReactionFeatureSet();
  }
  protected com.zentaria.applapi.ApplModeDescriptor createDescriptor(com.zentaria.applapi.ApplModeBase tapod)
  {
    return new FluidTransportMode2();
  }
  protected String getTag()
  {
    // Short tag that identifies this mode factory.
    return "br";
  }
}
