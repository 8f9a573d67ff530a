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
import com.zentaria.ssf.feature.PressureField;
import com.zentaria.ssf.feature.PressureHeadBoundary;
import com.zentaria.ssf.feature.SsfFeature;
import com.zentaria.ssf.feature.SsfGroupFeature;
import com.zentaria.transport.features.BoundaryFeature;
import com.zentaria.transport.features.DirectionFeature;
import com.zentaria.transport.features.FluxFeature;
import com.zentaria.transport.features.ResourceFeature;
import com.zentaria.transport.features.SourceFeature;
import com.zentaria.transport.util.TransportDB;

import java.util.Vector;

/**
 * This class represents the physics interface for the physics mode "esff".
 */
public class DarcysLawPhysicsInterface extends FeatureFactory {

  /**
   * Creates the features of the physics interface.
   * 
   * @return Array of features.
   */
  @Override
  protected ApplFeature[] createFeatures(final ApplMode env) {
    // This is the same list as FlowPhysicsInterface, minus the porous transport feature and the
    // group, coupling, interface, continuity and pair features that come after SsfGroupFeature
    // there.
    Vector<ApplFeature> v = new Vector<ApplFeature>();

    v.add(new SsfFeature(env, env.getSDimMax()));
    v.add(new DimensionalTransportFeature(env, env.getSDimMax()));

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
    // Unlike FlowPhysicsInterface, the ar default is given without checking the application mode
    // ID.
    if (prevNames == env.getSDimMax() && gec.matches(geomLevel, DomainType.DOMAIN, prevNames)) {
      return new String[] {TransportDB.Res.ar.name()};
    } else if (prevNames == env.getSDimMax() - 1
        && gec.matches(geomLevel, DomainType.EXTERIOR_BOUNDARY, prevNames)) {
      return new String[] {TransportDB.Res.eh.name()};
    }
    return null;
  }
}
