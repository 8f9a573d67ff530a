/*
 * Supplies the feature set for a dispersed flow mode: six physics features, the matching helper,
 * domain names per entity dimension, and one extra boundary-level definition. getDomainNames maps
 * the top dimension to the dx resource and the dimension just below it to ew, each only when the
 * domain classifier confirms that the geometry type matches.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.transport.util.TransportDB;

public class TransportFeatureSet3 extends FeatureFactory {
	
    protected ApplFeature[] createPhysicsFeatures(ApplMode mode) {
        return new ApplFeature[] { new com.zentaria.transport.features.DispersedFlowFluid(mode), new com.zentaria.transport.features.DispersedFlowWall(mode),new com.zentaria.transport.features.DispersedFlowInitialValues(mode), new com.zentaria.transport.features.DispersedFlowInlet(mode), new com.zentaria.transport.features.DispersedFlowOutlet(mode), 
                new com.zentaria.transport.features.DispersedFlowGravity(mode) };
    }

   
    protected com.zentaria.applapi.helpers.FeatureHelper createHelper(ApplMode mode) {
        return new com.zentaria.transport.features.a.DispersedFlowHelper(mode);
    }

  
    protected String[] getDomainNames(ApplMode mode, DomainType geometry_type, int sdim) {
    	var geo_domain = mode.getDomainClassifier();
    	// Stays null for any other dimension, or when the classifier reports no match.
    	String[] domains = null;
        // Top dimension entities are checked against DomainType.DOMAIN, boundaries one level down
        // against DomainType.EXTERIOR_BOUNDARY.
        if (sdim == mode.getSDimMax()) {
        	if (geo_domain.matches(geometry_type, DomainType.DOMAIN, sdim))
        		domains =  new String[]{TransportDB.Res.dx.name()};
        } else if (sdim == mode.getSDimMax()-1) {
        	if(geo_domain.matches(geometry_type, DomainType.EXTERIOR_BOUNDARY, sdim))
            domains = new String[] { TransportDB.Res.ew.name() };
        }
        return domains;
    }

    
    protected FeatureFactory.Definition[] getExtraDefs(ApplMode mode) {

        // The single extra definition is named by Res.cy, has an empty second string, sits one
        // dimension below the maximum and passes false for all four flags.
        FeatureFactory.Definition[] sel_items = new FeatureFactory.Definition[] {new FeatureFactory.Definition(this, TransportDB.Res.cy.name(),
		             "", mode.getSDimMax()-1, false, false, false, false) };
        return sel_items;
}
    
 }
