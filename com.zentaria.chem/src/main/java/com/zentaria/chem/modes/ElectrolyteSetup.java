/*
 * Supplies the features of an electrolyte mode: fifteen features over concentration and potential,
 * DefaultBoundaryFeature as the boundary fallback and ElectrolyteHelper as the helper.
 * getDomainNames maps top-dimension domains to Res.o and exterior boundaries one dimension lower
 * to Res.aM. As a side effect on those boundaries, it makes sure the physics holds a G feature
 * that matches the boundary's domain type. Every other dimension and type gets null.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.equations.FeatureEquations;
import com.zentaria.transport.features.species.ConcentrationFeature;
import com.zentaria.transport.features.species.CurrentFeature;
import com.zentaria.transport.features.species.DefaultBoundaryFeature;
import com.zentaria.transport.features.species.ElectricPotentialFeature;
import com.zentaria.transport.features.species.ElectrodeFeature;
import com.zentaria.transport.features.species.ElectrolyteFeature;
import com.zentaria.transport.features.species.ElectrolyteHelper;
import com.zentaria.transport.features.species.FluxFeature;
import com.zentaria.transport.features.species.InsulationFeature;
import com.zentaria.transport.features.species.LineSourceFeature;
import com.zentaria.transport.features.species.OpenBoundaryFeature;
import com.zentaria.transport.features.species.OutflowFeature;
import com.zentaria.transport.features.species.PointSourceFeature;
import com.zentaria.transport.features.species.ReactionsFeature;
import com.zentaria.transport.features.species.SurfaceReactionFeature;
import com.zentaria.transport.features.species.ThinBarrierFeature;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.transport.util.TransportNode;
import com.zentaria.util.classes.FlStringList;

import java.util.Iterator;

public class ElectrolyteSetup extends FeatureFactory {
	/**
	 * Seven of the fifteen features are tied to CONCENTRATION; the others take only the mode.
	 */
	protected ApplFeature[] createFeatures(ApplMode applMode) {
        // The anonymous feature is identified by the G resource; getDomainNames looks it up
        // by that same id, so the two must stay in step.
        return new ApplFeature[]{new ElectrolyteFeature(applMode), new InsulationFeature(applMode), new FluxFeature(applMode, PhysicalQuantityID.CONCENTRATION), new SurfaceReactionFeature(applMode, PhysicalQuantityID.CONCENTRATION), new ReactionsFeature(applMode, PhysicalQuantityID.CONCENTRATION), new LineSourceFeature(applMode, PhysicalQuantityID.CONCENTRATION), new OutflowFeature(applMode, PhysicalQuantityID.CONCENTRATION), new ConcentrationFeature(applMode, PhysicalQuantityID.CONCENTRATION), new PointSourceFeature(applMode, PhysicalQuantityID.CONCENTRATION), new ElectricPotentialFeature(applMode),
                new ApplFeature(MassTransportDB.Res.G.name(), MassTransportDB.Res.G.descr(), MassTransportDB.Res.G.shortName(), applMode) {
            // Always reports being overwritten by the electric-potential quantity, whatever mode
            // or dimension is passed.
            public String[] getOverwrittenBy(IApplMode mode, int dim) {
                return new String[]{PhysicalQuantityID.ELECTRICPOTENTIAL.toString()};
            }

            // The anonymous feature takes its equations from the generic FeatureEquations, built
            // from the study and physics feature it is given.
            public EquationSet createEquations(StudyFeature studyFeature, PhysicsFeature physicsFeature, ApplMode mode) {
                return new FeatureEquations(studyFeature, physicsFeature, mode);
            }
        }, new ElectrodeFeature(applMode), new CurrentFeature(applMode), new ThinBarrierFeature(applMode), new OpenBoundaryFeature(applMode)};
	    }
	

	protected ApplFeature createBoundaryFeature(ApplMode applMode) {
		// Fallback feature for boundaries that no other feature covers.
		return new DefaultBoundaryFeature(applMode);
	}

	/**
	 * Example with SDimMax 3: dim 3 regions matching DOMAIN give Res.o; dim 2 exterior boundaries
	 * give Res.aM after the G feature is created or extended; dim 2 interior boundaries, or dims 1
	 * and 0, give null.
	 */
	protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
	      DomainClassifier classifier = applMode.getDomainClassifier();
	      if(dim == applMode.getSDimMax()) {
	         if(classifier.matches(type, DomainType.DOMAIN,dim)) {
	            return new String[]{MassTransportDB.Res.o.name()};
	         }
	      } else if(dim == applMode.getSDimMax() - 1) {
	         if(classifier.matches(type, DomainType.EXTERIOR_BOUNDARY,dim)) {
	            // The physics node is fetched from the mode so its live feature list can be
	            // searched and changed.
	            Physics physics = TransportNode.of(applMode);
	            String featureId = MassTransportDB.Res.G.name();
	            String featureTag = MassTransportDB.Res.G.shortName();
	
	            // Extend an existing feature of this kind to the domain type, or create a locked default one
	            PhysicsFeature feature;
	            // Scans the features until one has the G feature id; if the iterator runs out
	            // first, a new G feature is created and the method returns from inside the loop.
	            Iterator iterator = physics.feature().iterator();
	            do {
	               if(!iterator.hasNext()) {
	                  // uniquetag builds the new tag from G's short name so it does not clash with
	                  // tags already in use.
	                  feature = physics.feature().create(physics.feature().uniquetag(featureTag), featureId);
	                  // The NOREMOVE and NODEACTIVATE flags, the default marking and the locked
	                  // all-selection together make the created feature a fixed default that
	                  // cannot be removed, deactivated or reselected.
	                  feature.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
	                  feature.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
	                  feature.setDefault(true);
	                  // A newly created feature starts out matching only the current domain type.
	                  feature.setmatchtag(ModelTags.DomainType.name(),new String[]{type.name()});
	                  feature.selection().all();
	                  feature.selection().setLocked(true);
	                  // Both the create path and the extend path return Res.aM, so the caller gets
	                  // the same name either way.
	                  return new String[]{MassTransportDB.Res.aM.name()};
	               }
	
	               feature = (PhysicsFeature)iterator.next();
	            } while(!feature.getApplfeatureID().equals(featureId));
	
	            // The existing match tags are copied and then the new type is appended, so domain
	            // types matched earlier stay matched instead of being replaced.
	            FlStringList tags = new FlStringList();
	            tags.addAll(feature.getmatchtag(ModelTags.DomainType.name()));
	            tags.add(type.name());
	            feature.setmatchtag(ModelTags.DomainType.name(),tags.toArray());
	            return new String[]{MassTransportDB.Res.aM.name()};
	         }
	      }
	
	      // Reached for any dimension other than SDimMax and SDimMax - 1, or when the type matches
	      // neither branch.
	      return null;
	   }
	

	protected FeatureHelper createHelper(ApplMode applMode) {
		// The helper is bound to CONCENTRATION, the same quantity most features in the list use.
		return new ElectrolyteHelper(applMode, PhysicalQuantityID.CONCENTRATION);
	}

}
