package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.core.Assembler;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.ssf.feature.MassTransportFeature;
import com.zentaria.transport.assembly.species.SpeciesAssembler;
import com.zentaria.transport.features.species.SpeciesBoundaryFeature;
import com.zentaria.transport.features.species.SpeciesContinuityFeature;
import com.zentaria.transport.features.species.SpeciesCouplingFeature;
import com.zentaria.transport.features.species.SpeciesDirectionFeature;
import com.zentaria.transport.features.species.SpeciesFeature;
import com.zentaria.transport.features.species.SpeciesFluxFeature;
import com.zentaria.transport.features.species.SpeciesGlobalFeature;
import com.zentaria.transport.features.species.SpeciesInflowFeature;
import com.zentaria.transport.features.species.SpeciesInitialValues;
import com.zentaria.transport.features.species.SpeciesKeyedFeature;
import com.zentaria.transport.features.species.SpeciesOutflowFeature;
import com.zentaria.transport.features.species.SpeciesPairFeature;
import com.zentaria.transport.features.species.SpeciesPropertiesFeature;
import com.zentaria.transport.features.species.SpeciesReactionFeature;
import com.zentaria.transport.features.species.SpeciesResourceFeature;
import com.zentaria.transport.features.species.SpeciesSettingsFeature;
import com.zentaria.transport.features.species.SpeciesSourceFeature;
import com.zentaria.transport.features.species.SpeciesSymmetryFeature;
import com.zentaria.transport.util.MassTransportDB;

import java.util.HashSet;
import java.util.Vector;

/**
 * This class represents the physics interface for the physics mode "esst".
 */ 
public class ConcentrationPhysicsInterface extends FeatureFactory {

  /**
   * Creates the features of the physics interface.
   * 
   * @return Array of features.
   */
  @Override
  protected ApplFeature[] createFeatures(final ApplMode env) {
    // Features are returned in insertion order, and every species feature is built for the
    // mass-concentration quantity so that it matches the assembler and the initial values.
    Vector<ApplFeature> v = new Vector<ApplFeature>();

    v.add(new SpeciesFeature(env, PhysicalQuantityID.MASSCONCENTRATION,
        MassTransportDB.Var.ah));
    v.add(new SpeciesSettingsFeature(env));
    v.add(new MassTransportFeature(env, PhysicalQuantityID.MASSCONCENTRATION));

    v.add(new SpeciesPropertiesFeature(env, PhysicalQuantityID.MASSCONCENTRATION));
    v.add(new SpeciesResourceFeature(env, MassTransportDB.Res.ba,
        PhysicalQuantityID.MASSCONCENTRATION));

    v.add(new SpeciesSourceFeature(env, PhysicalQuantityID.MASSCONCENTRATION));
    v.add(new SpeciesFluxFeature(env, PhysicalQuantityID.MASSCONCENTRATION));
    v.add(new SpeciesBoundaryFeature(env, PhysicalQuantityID.MASSCONCENTRATION));

    // One feature per spatial direction
    for (int i = 0; i < env.getSDimMax(); i++) {
      v.add(new SpeciesDirectionFeature(env, i, PhysicalQuantityID.MASSCONCENTRATION));
    }
    v.add(new SpeciesOutflowFeature(env, PhysicalQuantityID.MASSCONCENTRATION));
    v.add(new SpeciesInflowFeature(env, PhysicalQuantityID.MASSCONCENTRATION));
    v.add(new SpeciesSymmetryFeature(env, PhysicalQuantityID.MASSCONCENTRATION));

    v.add(new SpeciesContinuityFeature(env, PhysicalQuantityID.MASSCONCENTRATION));
    v.add(new SpeciesPairFeature(env, PhysicalQuantityID.MASSCONCENTRATION));

    v.add(new SpeciesCouplingFeature(env));

    v.add(new SpeciesReactionFeature(env, PhysicalQuantityID.MASSCONCENTRATION));

    v.add(new SpeciesKeyedFeature(MassTransportDB.Res.bs, env,
        PhysicalQuantityID.MASSCONCENTRATION));

    return v.toArray(new ApplFeature[0]);
  }

  /**
   * Creates the assembler.
   * 
   * @return An assembler object.
   */
  @Override
  protected Assembler createAssembler(final ApplMode env) {
    return new SpeciesAssembler(env, PhysicalQuantityID.MASSCONCENTRATION);
  }

  /**
   * Creates an extra feature.
   * 
   * @return The extra feature.
   */
  @Override
  protected ApplFeature createExtraFeature(final ApplMode env) {
    // The global feature is supplied through createExtraFeature and is kept out of the main
    // feature list.
    return new SpeciesGlobalFeature(env);
  }

  /**
   * Creates the initial value features.
   * 
   * @return The initial value features.
   */
  @Override
  protected ApplFeature[] createInitFeatures(final ApplMode env,
      final HashSet<String> args) {
    // The args set is not read, so the same single initial-value feature is always returned.
    return new ApplFeature[] {
        new SpeciesInitialValues(env, PhysicalQuantityID.MASSCONCENTRATION)};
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
    // When the entity dimension equals the maximum but the domain does not match DomainType.DOMAIN,
    // control falls through and returns null.
    if (prevNames == env.getSDimMax()) {
      if (gec.matches(geomLevel, DomainType.DOMAIN, prevNames)) {
        return new String[] {MassTransportDB.Res.aB.name()};
      }
    } else if (prevNames == env.getSDimMax() - 1
        && gec.matches(geomLevel, DomainType.EXTERIOR_BOUNDARY, prevNames)) {
      return new String[] {MassTransportDB.Res.aL.name()};
    }
    // Null means there is no default feature for this entity.
    return null;
  }
}
