/*
 * Feature factory for a potential-flow mode. It lists a domain model, two PotentialFlowBoundary
 * features for aI and aO, initial values, a velocity-potential feature and a periodic condition.
 * getDomainNames assigns top-dimension domains to m and exterior boundaries to aI. The helper sets
 * the default of the mode's density quantity to the aM variable under the model's identifier
 * prefix.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.solid.features.b.PotentialFlowBoundary;
import com.zentaria.solid.features.potentialflow.PotentialFlowDomainModel;
import com.zentaria.solid.features.potentialflow.PotentialFlowVelocityPotential;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.util.exceptions.FlException;

import java.util.Vector;

public class PhysicsFeatureSet extends FeatureFactory
{
  protected ApplFeature[] createPhysicsFeatures(ApplMode applMode)
  {
    Vector features = new Vector();
    features.add(new PotentialFlowDomainModel(applMode));

    // The two boundaries differ only in the resource passed, and aI matches the name
    // getDomainNames returns for exterior boundaries.
    features.add(new PotentialFlowBoundary(AcoDB.Res.aI, applMode));
    features.add(new PotentialFlowBoundary(AcoDB.Res.aO, applMode));

    features.add(new com.zentaria.solid.features.potentialflow.PotentialFlowInitialValues(applMode));
    features.add(new PotentialFlowVelocityPotential(applMode));

    // This anonymous feature reports a single name built from the aL symbol, with "\\Phi" passed
    // as a symbol.
    features.add(new PeriodicCondition(applMode, PhysicsDB.Res.w, FrameType.spatial)
    {
      protected String[] getFieldNames(StudyFeature studyFeature, ApplMode mode) {
        return new String[] { new com.zentaria.applapi.Equation(AcoDB.Var.aL.symbol()).appendSymbol("\\Phi").toString() };
      }
    });
    // The raw Vector holds only ApplFeature instances here, so the array conversion succeeds.
    return (ApplFeature[])features.toArray(new ApplFeature[0]);
  }

  protected String[] getDomainNames(ApplMode applMode, DomainType domainType, int dim)
  {
    DomainClassifier classifier = applMode.getDomainClassifier();
    if ((dim == applMode.getSDimMax()) && 
      (classifier.matches(domainType, DomainType.DOMAIN, dim))) {
      return new String[] { AcoDB.Res.m.name() };
    }
    if ((dim == applMode.getSDimMax() - 1) && 
      (classifier.matches(domainType, DomainType.EXTERIOR_BOUNDARY, dim))) {
      return new String[] { AcoDB.Res.aI.name() };
    }

    // Null for any other dimension or domain type, e.g. dim = getSDimMax() - 2.
    return null;
  }

  protected FeatureHelper createHelper(ApplMode applMode)
  { return new FeatureHelper(applMode) {
      public void setDefaults(FeatureSetup variables, ApplMode mode) throws FlException {
        // The density quantity's name is looked up from the mode, not hard-coded, before it is
        // given the default.
        String densityName = ApplModeUtil.getQuantityName(mode, PhysicalQuantityID.DENSITY, new String[0]);

        // Example: if identifierDot() returned "cpf.", the default expression would be "cpf."
        // followed by aM's name.
        String prefix = mode.getModelApplMode().identifierDot();
        variables.setDefault(densityName, prefix + AcoDB.Var.aM.name());
      }
    };
  }
}
