/*
 * Supplies the mass transport features for a mode: a fixed array of fourteen domain and boundary
 * features, a domain source feature and an auxiliary mass fraction feature. It also gives default
 * names for the top-dimension domain and for the exterior boundary one dimension lower.
 * getDomainNames compares geomDim with the mode's maximum dimension and returns null whenever no
 * rule matches.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.domain.AuxiliaryFractionFeature;
import com.zentaria.transport.features.domain.DomainSourceFeature;
import com.zentaria.transport.features.domain.FluxFeature;
import com.zentaria.transport.features.domain.InflowFeature;
import com.zentaria.transport.features.domain.InitialValuesFeature;
import com.zentaria.transport.features.domain.LineSourceFeature;
import com.zentaria.transport.features.domain.MassFractionFeature;
import com.zentaria.transport.features.domain.NoFluxFeature;
import com.zentaria.transport.features.domain.OpenBoundaryFeature;
import com.zentaria.transport.features.domain.OutflowFeature;
import com.zentaria.transport.features.domain.PeriodicFeature;
import com.zentaria.transport.features.domain.PointSourceFeature;
import com.zentaria.transport.features.domain.ReactionsFeature;
import com.zentaria.transport.features.domain.SymmetryFeature;
import com.zentaria.transport.features.domain.ThinBarrierFeature;
import com.zentaria.transport.features.domain.TransportPropertiesFeature;
import com.zentaria.transport.util.MassTransportDB;

public class TransportFeatureFactory extends FeatureFactory {
    
   protected ApplFeature[] createFeatures(ApplMode m) {
       // Eight features are bound to MASSFRACTION, six take only m, and the inflow feature also
       // receives MassTransportDB.Res.ao.
       return new ApplFeature[]{
                new TransportPropertiesFeature(m),
                new InitialValuesFeature(m),
                new NoFluxFeature(m),
                new MassFractionFeature(m,PhysicalQuantityID.MASSFRACTION),
                new FluxFeature(m,PhysicalQuantityID.MASSFRACTION),
                new InflowFeature(m,PhysicalQuantityID.MASSFRACTION, MassTransportDB.Res.ao),
                new OutflowFeature(m),
                new SymmetryFeature(m,PhysicalQuantityID.MASSFRACTION),
                new ReactionsFeature(m,PhysicalQuantityID.MASSFRACTION),
                new PeriodicFeature(m,PhysicalQuantityID.MASSFRACTION),
                new OpenBoundaryFeature(m),
                new PointSourceFeature(m,PhysicalQuantityID.MASSFRACTION),
                new LineSourceFeature(m),
                new ThinBarrierFeature(m,PhysicalQuantityID.MASSFRACTION)
               };
    }

    @Override
    protected String[] getDomainNames(ApplMode m, DomainType defDim, int geomDim) {
        
        // The mode's classifier decides whether defDim counts as a domain or as an exterior
        // boundary at geomDim.
        DomainClassifier dc=m.getDomainClassifier();
        // Example: with a getSDimMax() of 3, geomDim 3 can give n's name and geomDim 2 can give
        // aM's name, while geomDim 1 or 0 always falls through to null.
        if (geomDim==m.getSDimMax()){
            if (dc.matches(defDim, DomainType.DOMAIN,geomDim)){
                return new String[]{MassTransportDB.Res.n.name()};
            }
        } else if (geomDim==m.getSDimMax()-1){         
            if (dc.matches(defDim, DomainType.EXTERIOR_BOUNDARY,geomDim)){
                return new String[]{MassTransportDB.Res.aM.name()};
            }               
        }
        // Null, not an empty array, means no default name. It is also returned when the dimension
        // matches but the classifier does not.
        return null;
    }
     
    
    @Override
    protected ApplFeature createSourceFeature(ApplMode m) {
      // The source feature is built for m alone, with no quantity.
      return new DomainSourceFeature(m);
    }

    @Override
    protected ApplFeature createAuxFeature(ApplMode m) {
        // The auxiliary feature is tied to MASSFRACTION, like most features above.
        return new AuxiliaryFractionFeature(m,PhysicalQuantityID.MASSFRACTION);
    }
}
