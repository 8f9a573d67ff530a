/*
 * Builds the feature list of the surface reaction interface for a given mode. Domain features are
 * always present, and the boundary features are added only when the mode has more than one space
 * dimension. Equations come from a concentration helper bound to the surface concentration
 * quantity. Default domain tags are chosen by comparing the entity dimension with the mode's
 * highest dimension.
 */
package com.zentaria.chem.surfacereaction;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.core.helpers.ConcentrationHelper;
import com.zentaria.transport.features.species.LabeledBoundaryFeature;
import com.zentaria.transport.features.species.QuantityBoundaryFeature;
import com.zentaria.transport.features.species.VariableBoundaryFeature;
import com.zentaria.transport.features.species.core.ModeBoundaryFeature;
import com.zentaria.transport.features.species.core.ModeDomainFeature;
import com.zentaria.transport.features.species.core.SpeciesBoundaryFeature;
import com.zentaria.transport.features.species.core.SpeciesDomainFeature;
import com.zentaria.transport.util.MassTransportDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the features, the equation factory and the default domain tags
 * of the surface reaction interface.
 */
public class SurfaceReactionFeatures extends FeatureFactory
{
    @Override
    protected ApplFeature[] createFeatures(ApplMode m)
    {
        List<ApplFeature> f = new ArrayList<ApplFeature>();

        f.add(new SpeciesDomainFeature(m, PhysicalQuantityID.SURFACECONCENTRATION));

        f.add(new ModeDomainFeature(m));

        // In a one-dimensional mode the list ends with the two domain features, because no
        // boundary features are added.
        if (m.getNSDims() > 1) 
        {
            f.add(new SpeciesBoundaryFeature(m, PhysicalQuantityID.SURFACECONCENTRATION));

            f.add(new LabeledBoundaryFeature(m, PhysicalQuantityID.SURFACECONCENTRATION, MassTransportDB.Res.bl));

            f.add(new ModeBoundaryFeature(m));

            // This feature defines no variables here
            f.add(new VariableBoundaryFeature(m, PhysicalQuantityID.SURFACECONCENTRATION)
            {
                @Override
                public VariableMaker[] createVariableMakers(PhysicsFeature f, ApplMode m)
                {
                    return new VariableMaker[] {};                  
                }
            });
            
            f.add(new QuantityBoundaryFeature(m, PhysicalQuantityID.SURFACECONCENTRATION));
        }
        // The empty array only supplies the element type, and toArray returns a new array sized to
        // the list.
        return f.toArray(new ApplFeature[] {});
    }

	@Override
	protected FeatureHelper createEquationFactory(ApplMode m)
	{
		return new ConcentrationHelper(m, PhysicalQuantityID.SURFACECONCENTRATION);
	}

	 @Override
     protected String[] getDomainTagNames(ApplMode m, DomainType k, int dim)
     {
         DomainClassifier n = m.getDomainClassifier();
         // For example, in a 3D mode, dim 3 with a domain-type classification gets the domain tag
         // and dim 2 with a boundary-type classification gets the boundary tag. Dim 1, or a type
         // that does not match, falls through to null.
         if (dim == m.getSDimMax())
         {
             if (n.isType(k, DomainType.DOMAIN, dim))
             {
                 return new String [] {MassTransportDB.Res.bo.name() }; 
             }
         }
         else if (m.getSDimMax() > 0
             && dim == m.getSDimMax() - 1)
         {
             // This branch is reached only when the highest dimension is above zero, so a
             // zero-dimensional mode never compares against dimension -1.
             if (n.isType(k, DomainType.BOUNDARY, dim))
             {
                 return new String[] { MassTransportDB.Res.aM.name() }; 
             }
         }
         return null; 
     }
 
}
