package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.core.Assembler;
import com.zentaria.ssf.feature.DimensionalTransportFeature;
import com.zentaria.ssf.feature.ExclusiveTransportFeature;
import com.zentaria.ssf.feature.HeadBoundary;
import com.zentaria.ssf.feature.PorousTransportFeature;
import com.zentaria.ssf.feature.PressureField;
import com.zentaria.ssf.feature.PressureHeadBoundary;
import com.zentaria.ssf.feature.SsfFeature;
import com.zentaria.ssf.feature.SsfGroupFeature;
import com.zentaria.ssf.feature.SsfInterface;
import com.zentaria.ssf.util.SsfApplModeID;
import com.zentaria.transport.features.BoundaryFeature;
import com.zentaria.transport.features.ContinuityFeature;
import com.zentaria.transport.features.CouplingFeature;
import com.zentaria.transport.features.DirectionFeature;
import com.zentaria.transport.features.FluxFeature;
import com.zentaria.transport.features.PairFeature;
import com.zentaria.transport.features.ResourceFeature;
import com.zentaria.transport.features.SourceFeature;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.transport.util.TransportNode;
import com.zentaria.util.exceptions.FlException;

import java.util.Vector;

/**
 * This class represents the physics interface for the physics mode "dl".
 */
public class FlowPhysicsInterface extends FeatureFactory {

  /**
   * Creates the features of the physics interface.
   * 
   * @return Array of features.
   */
  @Override
  protected ApplFeature[] createFeatures(final ApplMode env) throws FlException {
    // Features are collected in a fixed order and returned as an array in that same order, so
    // inserting or moving an entry changes the position of every feature after it.
    Vector<ApplFeature> v = new Vector<ApplFeature>();

    v.add(new SsfFeature(env, env.getSDimMax()));
    v.add(new DimensionalTransportFeature(env, env.getSDimMax()));
    v.add(new PorousTransportFeature(env));

    v.add(new SourceFeature(env));
    v.add(new FluxFeature(env));

    v.add(new PressureHeadBoundary(env));
    v.add(new HeadBoundary(env));
    // One feature per spatial direction
    for (int i = 0; i < env.getSDimMax(); i++) {
      v.add(new DirectionFeature(env, i));
    }
    v.add(new BoundaryFeature(env));

    v.add(new ResourceFeature(TransportDB.Res.hf, env));
    v.add(new ResourceFeature(TransportDB.Res.eh, env));

    v.add(new ExclusiveTransportFeature(env));

    v.add(new SsfGroupFeature(env));
    v.add(new CouplingFeature(env));

    v.add(new SsfInterface(env));
    v.add(new ContinuityFeature(env));
    v.add(new PairFeature(env));

    return v.toArray(new ApplFeature[0]);
  }

  /**
   * Creates the assembler.
   * 
   * @return An assembler object.
   */
  @Override
  protected Assembler createAssembler(final ApplMode env) {
    return new PressureField(env);
  }

  /**
   * Returns the names of the default features for the given domain type and entity dimension.
   * 
   * @return A string array with the feature names, or null if there are none.
   */
  @Override
  protected String[] getDomainNames(final ApplMode env, final DomainType geomLevel,
      final int prevNames) {
    DomainClassifier gec = env.getDomainClassifier();
    // Only a domain whose entity dimension equals the maximum spatial dimension and that matches
    // DomainType.DOMAIN gets a default, and the name depends on the application mode ID.
    if (prevNames == env.getSDimMax() && gec.matches(geomLevel, DomainType.DOMAIN, prevNames)) {
      if (TransportNode.of(env).getApplmodeID().equals(SsfApplModeID.DarcysLaw.toString())) {
        return new String[] {TransportDB.Res.ar.name()};
      } else if (TransportNode.of(env).getApplmodeID()
          .equals(SsfApplModeID.RichardsEquation.toString())) {
        return new String[] {TransportDB.Res.fM.name()};
      }
    } else if (prevNames == env.getSDimMax() - 1
        && gec.matches(geomLevel, DomainType.EXTERIOR_BOUNDARY, prevNames)) {
      return new String[] {TransportDB.Res.eh.name()};
    }
    // Null here means no default features, not an empty array.
    return null;
  }
}
