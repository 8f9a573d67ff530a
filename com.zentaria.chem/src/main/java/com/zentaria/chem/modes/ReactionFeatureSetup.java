/*
 * Supplies fluid-flow features, with FlowHelper as the helper. getDomainNames maps top-dimension
 * domains to Res.ec. One dimension lower, exterior boundaries map to Res.iK and interior
 * boundaries to Res.x. Anything else gets null.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.transport.features.flow.InletFeature;
import com.zentaria.transport.features.flow.OutletFeature;
import com.zentaria.transport.features.flow.WallFeature;
import com.zentaria.transport.features.flow.common.FlowHelper;
import com.zentaria.transport.features.flow.common.FluidPropertiesFeature;
import com.zentaria.transport.features.flow.common.OpenBoundaryFlowFeature;
import com.zentaria.transport.features.flow.common.PeriodicFlowFeature;
import com.zentaria.transport.features.flow.common.PressurePointFeature;
import com.zentaria.transport.features.flow.common.SymmetryBoundaryFeature;
import com.zentaria.transport.features.flow.common.VolumeForceFeature;
import com.zentaria.transport.util.TransportDB;

public class ReactionFeatureSetup extends FeatureFactory {
	protected ApplFeature[] createFeatures(ApplMode applMode) {
		// Nine flow features, each built from the mode alone; none takes a physical quantity,
		// unlike the species feature lists.
		return new ApplFeature[]{new FluidPropertiesFeature(applMode),
	               new WallFeature(applMode), 
	               new InletFeature(applMode),
			       new VolumeForceFeature(applMode), 
			       new OutletFeature(applMode), 
			       new SymmetryBoundaryFeature(applMode), 
			       new OpenBoundaryFlowFeature(applMode),
	               new PeriodicFlowFeature(applMode), 
	               new PressurePointFeature(applMode)};
	    	
	}

	/**
	 * Example with SDimMax 2: dim 2 domains give Res.ec and dim 1 exterior boundaries give Res.iK.
	 * The exterior check runs first, so a type matching both exterior and interior gets Res.iK.
	 * Dim 0 always returns null. No physics features are created or changed here.
	 */
	protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
	   DomainClassifier classifier = applMode.getDomainClassifier();
	   if(dim == applMode.getSDimMax()) {
	      if(classifier.matches(type, DomainType.DOMAIN, dim)) {
	         return new String[]{TransportDB.Res.ec.name()};
	      }
	   } else if(dim == applMode.getSDimMax() - 1) {
	      if(classifier.matches(type, DomainType.EXTERIOR_BOUNDARY,dim)) {
	         return new String[]{TransportDB.Res.iK.name()};
	      }
	
	      if(classifier.matches(type, DomainType.INTERIOR_BOUNDARY,dim)) {
	         return new String[]{TransportDB.Res.x.name()};
	      }
	   }
	   return null;
	}

	protected FeatureHelper createHelper(ApplMode applMode) {
		return new FlowHelper(applMode);
	}

	

}
