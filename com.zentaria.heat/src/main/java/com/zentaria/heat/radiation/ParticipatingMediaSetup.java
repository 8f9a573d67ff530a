/*
 * Supplies the feature setup for the participating media radiation mode. It provides four
 * radiation features built with true, and a variable helper that gives each radiative intensity
 * variable the same default. It also gives the rule for which feature name a domain or boundary
 * selection maps to.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.heat.RadiationBoundaryFeature;
import com.zentaria.transport.features.heat.RadiationDomainFeature;
import com.zentaria.transport.features.heat.RadiationSourceFeature;
import com.zentaria.transport.features.heat.RadiationWallFeature;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.transport.util.TransportNode;

import java.util.Vector;

public class ParticipatingMediaSetup extends FeatureFactory {
   /**
    * These are the same four radiation feature types HeatTransferFeatureSet registers with false;
    * here each is built with true, and no other features are offered.
    */
   protected ApplFeature[] createFeatures(ApplMode mode) {
      Vector features = new Vector();
      features.add(new RadiationDomainFeature(mode, true));
      features.add(new RadiationWallFeature(mode, true));
      features.add(new RadiationBoundaryFeature(mode, true));
      features.add(new RadiationSourceFeature(mode, true));
      return (ApplFeature[])features.toArray(new ApplFeature[0]);
   }

   protected FeatureHelper createVariableSetup(ApplMode mode) {
      return new FeatureHelper(mode) {
         // Each intensity component, however many there are, gets the same default: the node's
         // identifier prefix followed by the bf name. An empty name list sets nothing.
         public void setDefaults(FeatureSetup variables, ApplMode applMode) throws FlException {
            String[] fieldNames = ApplModeUtil.getVariableNames(applMode, PhysicalQuantityID.RADIATIVEINTENSITY);

            for(int index = 0; index < fieldNames.length; ++index) {
               variables.setDefault(fieldNames[index], TransportNode.of(applMode).identifierDot() + HeatDB.Var.bf.name());
            }

         }
      };
   }

   /**
    * Full-dimension domains map to cd. One dimension down, exterior boundaries map to bv and
    * interior boundaries to w; the exterior test runs first, so it wins if both types match. Every
    * other case returns null, such as a dimension-1 selection in a 3D model.
    */
   protected String[] getDomainSelectionNames(ApplMode mode, DomainType type, int dim) {
      DomainClassifier classifier = mode.getDomainClassifier();
      if (dim == mode.getSDimMax()) {
         if (classifier.isOfType(type, DomainType.DOMAIN, dim)) {
            return new String[]{HeatDB.Res.cd.name()};
         }
      } else if (dim == mode.getSDimMax() - 1) {
         if (classifier.isOfType(type, DomainType.EXTERIOR_BOUNDARY, dim)) {
            return new String[]{HeatDB.Res.bv.name()};
         }

         if (classifier.isOfType(type, DomainType.INTERIOR_BOUNDARY, dim)) {
            return new String[]{HeatDB.Res.w.name()};
         }
      }

      return null;
   }
}
