/*
 * Supplies the features of a concentration-based species-transport mode; ChemDomainMode uses it.
 * It contributes sixteen regular features, ContinuityFeature as an extra feature,
 * DefaultBoundaryFeature as the boundary fallback and ConcentrationHelper as the helper.
 * getDomainNames names top-dimension domains Res.n and exterior boundaries one dimension lower
 * Res.aM. Unlike ElectrolyteSetup, it changes no physics features while doing so.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.core.helpers.ConcentrationHelper;
import com.zentaria.transport.features.species.ConcentrationFeature;
import com.zentaria.transport.features.species.ContinuityFeature;
import com.zentaria.transport.features.species.DefaultBoundaryFeature;
import com.zentaria.transport.features.species.FluxDiscontinuityFeature;
import com.zentaria.transport.features.species.FluxFeature;
import com.zentaria.transport.features.species.InflowFeature;
import com.zentaria.transport.features.species.InitialValuesFeature;
import com.zentaria.transport.features.species.LineSourceFeature;
import com.zentaria.transport.features.species.NamedBoundaryFeature;
import com.zentaria.transport.features.species.NoFluxFeature;
import com.zentaria.transport.features.species.OpenBoundaryFeature;
import com.zentaria.transport.features.species.OutflowFeature;
import com.zentaria.transport.features.species.PeriodicFeature;
import com.zentaria.transport.features.species.PointSourceFeature;
import com.zentaria.transport.features.species.ReactionsFeature;
import com.zentaria.transport.features.species.SymmetryFeature;
import com.zentaria.transport.features.species.ThinBarrierFeature;
import com.zentaria.transport.features.species.TransportPropertiesFeature;
import com.zentaria.transport.util.MassTransportDB;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SpeciesTransportSetup extends FeatureFactory {
	protected ApplFeature[] createFeatures(ApplMode applMode) {
		// The raw list is turned into an array by passing a typed ApplFeature array, which is why
		// the cast on the return succeeds.
		List features = new ArrayList();
        // This single quantity is passed to every feature whose constructor takes one.
        // TransportPropertiesFeature, SymmetryFeature, PeriodicFeature and ThinBarrierFeature take
        // only the mode.
        PhysicalQuantityID pqid = PhysicalQuantityID.CONCENTRATION;
        features.add(new TransportPropertiesFeature(applMode));
        features.add(new InitialValuesFeature(applMode, pqid));
        features.add(new NoFluxFeature(applMode, pqid));
        features.add(new InflowFeature(applMode, pqid));
        features.add(new OutflowFeature(applMode, pqid));
        features.add(new ConcentrationFeature(applMode, pqid));
        features.add(new FluxFeature(applMode, pqid));
        features.add(new SymmetryFeature(applMode));
        features.add(new PeriodicFeature(applMode));
        features.add(new ReactionsFeature(applMode, pqid));
        features.add(new LineSourceFeature(applMode, pqid));
        features.add(new PointSourceFeature(applMode, pqid));
        features.add(new ThinBarrierFeature(applMode));
        features.add(new OpenBoundaryFeature(applMode, pqid));
        // The named boundary feature is identified by the MassTransportDB resource bt.
        features.add(new NamedBoundaryFeature(MassTransportDB.Res.bt, applMode,pqid));
        features.add(new FluxDiscontinuityFeature(applMode, pqid));
        return (ApplFeature[])features.toArray(new ApplFeature[0]);
	}

	protected FeatureHelper createHelper(ApplMode applMode) {
		return new ConcentrationHelper(applMode, PhysicalQuantityID.CONCENTRATION);
	}

	protected ApplFeature createBoundaryFeature(ApplMode applMode) {
		return new DefaultBoundaryFeature(applMode);
	}

	/**
	 * Ignores names and returns the continuity feature every time.
	 */
	protected ApplFeature[] createExtraFeatures(ApplMode applMode, HashSet<String> names) {
		return new ApplFeature[]{new ContinuityFeature(applMode, PhysicalQuantityID.CONCENTRATION)};
	}
	
	/**
	 * Example with SDimMax 3: dim 3 domains give Res.n and dim 2 exterior boundaries give Res.aM.
	 * Interior boundaries, lower dimensions and other types give null.
	 */
	protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
	     DomainClassifier classifier = applMode.getDomainClassifier();
	     if(dim == applMode.getSDimMax()) {
	        if(classifier.matches(type, DomainType.DOMAIN,dim)) {
	           return new String[]{MassTransportDB.Res.n.name()};
	        }
	     } else if(dim == applMode.getSDimMax() - 1) {
	        if(classifier.matches(type, DomainType.EXTERIOR_BOUNDARY,dim)) {
	           return new String[]{MassTransportDB.Res.aM.name()};
	        }
	     }
	     return null;
	  }
	
}
