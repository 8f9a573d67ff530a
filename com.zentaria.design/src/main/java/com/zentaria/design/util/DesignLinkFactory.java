/*
 * Turns one property feature into the application features it stands for, choosing what to build
 * from the feature's operation ID. Link features are dispatched again by where the link comes
 * from. Imported and local links recurse into the feature they point at, and contained interfaces
 * resolve through a multiphysics context. Built-in links go through the inherited createLink.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.ContributingPhysics;
import com.zentaria.design.DesignSelectionPhysics;
import com.zentaria.design.PhysicsApplMode;
import com.zentaria.design.PhysicsFeatureDescriptor;
import com.zentaria.design.PhysicsWrapper;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IDesignOperation;

import java.util.ArrayList;
import java.util.List;

public class DesignLinkFactory extends AbstractLinkFactory<ApplFeature> {

	@Override
	public final List<ApplFeature> buildLinks(PropFeature propFeature, ApplMode linkContext) {
        OperationID tid = OperationID.idOf(propFeature);
        List<ApplFeature> links = new ArrayList<ApplFeature>();

        switch (tid) {
        case PHYSICS_PERIODIC:
            links.add(new DesignSelectionPhysics(propFeature, linkContext));
            break;
        case PHYSICS_PAIR:
            links.add(new PhysicsWrapper(propFeature, linkContext));
            break;
        case PHYSICS_FEATURE:
        case DEVICE_MODEL_FEATURE:
            links.add(new ContributingPhysics(propFeature, linkContext));
            break;
        case SUBFEATURE_LINK:
        case PHYSICS_FEATURE_LINK:
        	// An unrecognised link source throws instead of quietly producing no links.
        	switch(DesignLinkUtil.LINK_FROM.fromFeature(propFeature)) {
        	case IMPORTED: 
        		PropFeature importNode = DesignLinkUtil.findLinkedFeature(propFeature);
        		// A missing import target yields no links for this feature, so the caller gets an
        		// empty list rather than an error.
        		if(importNode!=null) links.addAll(buildLinks(importNode, linkContext));
        		break;
        	case CONTAINED_INTERFACE:
        		// Contained interfaces need a multiphysics context to look up the interface's
        		// mode; in any other context nothing is added.
        		if(linkContext instanceof MultiphysicsMode) {
	        		PropFeature contained = (PropFeature) propFeature.getReference(PropertyID.CONTAINED_PHYSICS.getName());
	        		// This stored string is only the fallback, used when no contained-feature
	        		// reference is set.
	        		String feature = propFeature.getString(PropertyID.CONTAINED_FEATURE.getName());
	
	        		// Prefer the identifier of the actual contained feature if it exists:
	        		if(propFeature.getReference(PropertyID.CONTAINED_FEATURE.getName())!=null) {
	        			PropFeature cFeat = (PropFeature) propFeature.getReference(PropertyID.CONTAINED_FEATURE.getName());
	        			feature = ((IDesignOperation) cFeat.getOperation()).getIdentifier(cFeat);
	        		}
	        		// A feature value of "none", or no contained physics, produces no link.
	        		if(contained!=null && ! "none".equals(feature)) {
	        			String interfaceId = ((IDesignOperation) contained.getOperation()).getIdentifier(contained);
	        			MultiphysicsMode mode = (MultiphysicsMode) linkContext;
	        			// Finds the mode by the contained physics' identifier, then creates the
	        			// named feature inside that mode.
	        			links.add(PhysicsApplMode.createApplFeature(mode.getApplMode(interfaceId), feature));
	        		}
        		}
        		break;
        	case LOCAL: 
        		PropFeature localLnk = (PropFeature) propFeature.getReference(PropertyID.LOCAL_LINK.getName());
        		if(localLnk!=null) links.addAll(buildLinks(localLnk, linkContext));
        		break;
        	case BUILT_IN:
        		ApplFeature lnk = createLink(LnkConstrPropContainer.LINK_TYPE.BUILT_IN, propFeature, linkContext);
        		// The hidden flag is set only on a link that was actually created.
        		if(PropertyID.HIDE_IN_GUI.isOn(propFeature) && lnk!=null) lnk.setHidden(true);
        		if(lnk!=null) links.add(lnk);
        		break;
        	default:
        		throw new RuntimeException("Internal design error.");
        	}
        	break;
        case MULTIPHYSICS_FEATURE:
        	// Outside a multiphysics context this ID yields an empty list.
        	if(linkContext instanceof MultiphysicsMode) links.add(new PhysicsFeatureDescriptor(propFeature, (MultiphysicsMode) linkContext));
        	break;
        // Any other operation ID falls through and returns an empty list.
        default:
        }

        return links;
    }
}
