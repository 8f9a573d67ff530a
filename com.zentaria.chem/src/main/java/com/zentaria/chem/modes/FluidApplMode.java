/*
 * Supplies the parts this application mode builds from. It takes the dimension from the mode's
 * getNSDims. It returns two fields: a framed velocity field and a pressure field named by
 * TransportDB.Var.fj. Each call also returns a new ChemFeatureBase, ReactionFeatureSet and
 * FluidTransportMode2, used as post-info maker, property maker and feature set, and the tag is
 * "br".
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

public class FluidApplMode extends ApplModeFactory
{
  protected int getDimension(ApplMode tapod)
  {
    return tapod.getNSDims();
  }
  protected IApplField[] createFields(ApplMode tapod)
  {
    // The array is typed as ApplField, so the velocity field must be a FramedApplField and the
    // pressure field a plain ApplField with an explicit variable name.
    return new com.zentaria.applapi.ApplField[]{
        new FramedApplField(tapod.getModelApplMode(),PhysicalQuantityID.VELOCITY),
        new com.zentaria.applapi.ApplField(tapod.getModelApplMode(),TransportDB.Var.fj.name(),PhysicalQuantityID.PRESSURE)};
  }
  protected PostInfoMaker createPostInfoMaker(ApplMode tapod)
  {
    return new ChemFeatureBase();
  }
  protected PropertyMaker createFeatureDataProvider(ApplMode tapod)
  {
    return new ReactionFeatureSet();
  }
  protected FeatureFactory createFeatureSet(ApplMode tapod)
  {
    return new FluidTransportMode2();
  }
  protected String getTag()
  {
    return "br";
  }
}
