/*
 * Supplies shared choice checks for link source properties, created lazily and cached in static
 * fields so that repeated requests get the same instance. forLinkType keeps one
 * PhysicsInterfaceReference per link type, indexed by the enum ordinal, while forMultiphysics
 * keeps a single MultiphysicsFeatureReference. Both checks offer values from
 * DesignLinkUtil.LINK_FROM with a parallel description array, so the value at index i is shown
 * with the description at index i.
 */
package com.zentaria.design.util.link;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.PropCheck;

public class LinkPropertyFactory2 {

    /* ---------------------------------------------------------------- */
    /*                     Caching                                      */
    /* ---------------------------------------------------------------- */
    private static PhysicsInterfaceReference physicsInterfaceReference[] = null;
    /**
     * Stays null until the first forMultiphysics call, which creates the one instance returned
     * from then on.
     */
    private static MultiphysicsFeatureReference multiphysicsFeatureReference = null;

    /* ---------------------------------------------------------------- */
    /*                     Public API                                   */
    /* ---------------------------------------------------------------- */

    public static PropCheck forLinkType(LnkConstrPropContainer.LINK_TYPE linkType) {
        // The cache array is created on the first call only; later calls reuse it and fill in its
        // slots.
        if(physicsInterfaceReference == null) {
        	// Sized to the number of LINK_TYPE constants so that every ordinal is a valid index
        	// into it.
        	physicsInterfaceReference = new PhysicsInterfaceReference[LnkConstrPropContainer.LINK_TYPE.values().length];
        }
        // For example, the first request for INTERFACE fills the slot at INTERFACE.ordinal(), and
        // a second request for INTERFACE returns that same object without building a new one.
        if(physicsInterfaceReference[linkType.ordinal()] == null) {
        	physicsInterfaceReference[linkType.ordinal()] = new PhysicsInterfaceReference(linkType);
        }
        return physicsInterfaceReference[linkType.ordinal()];
    }

    public static PropCheck forMultiphysics() {
        if(multiphysicsFeatureReference == null) {
        	multiphysicsFeatureReference = new MultiphysicsFeatureReference();
        }
        return multiphysicsFeatureReference;
    }

    /* ---------------------------------------------------------------- */
    /*                     Inner classes                                */
    /* ---------------------------------------------------------------- */

    /**
     * PhysicsInterfaceReference
     * Property: A reference to a physics interface feature
     * Allowed values: Local, Built-in or Imported
     */
    private static class PhysicsInterfaceReference extends ChoiceOptions {

        /**
         * The link type changes only the first description: INTERFACE shows "Local_interfaces",
         * and every other type shows the LOCAL description, which is why a separate instance is
         * kept for each type.
         */
        PhysicsInterfaceReference(LnkConstrPropContainer.LINK_TYPE linkType) {
            super(
                    new String[] {
                            DesignLinkUtil.LINK_FROM.LOCAL.getValue(),
                            DesignLinkUtil.LINK_FROM.BUILT_IN.getValue(),
                            DesignLinkUtil.LINK_FROM.IMPORTED.getValue()
                    },
                    new String[] {
                    		( (LnkConstrPropContainer.LINK_TYPE.INTERFACE.equals(linkType)) ?
                    				"Local_interfaces" : DesignLinkUtil.LINK_FROM.LOCAL.getDescription() ),
                    		DesignLinkUtil.LINK_FROM.BUILT_IN.getDescription(),
                    		DesignLinkUtil.LINK_FROM.IMPORTED.getDescription()
                    });
        }

        @Override
        public String[] describeValid() {
            return (new String[] {"Physics interface reference"});
        }
    }

	/***************************************************************************
	 * MultiphysicsFeatureReference
	 * Property: A reference to a multiphysics feature
	 * Allowed values: Local, Contained interface, Built-in or Imported
	 */
    private static class MultiphysicsFeatureReference extends ChoiceOptions {

        /**
         * Offers the same choices as the physics interface check, with CONTAINED_INTERFACE added
         * as the second option; all four descriptions come straight from LINK_FROM.
         */
        MultiphysicsFeatureReference() {
            super(
                    new String[] {
                            DesignLinkUtil.LINK_FROM.LOCAL.getValue(),
                            DesignLinkUtil.LINK_FROM.CONTAINED_INTERFACE.getValue(),
                            DesignLinkUtil.LINK_FROM.BUILT_IN.getValue(),
                            DesignLinkUtil.LINK_FROM.IMPORTED.getValue()
                    },
                    new String[] {
                    		DesignLinkUtil.LINK_FROM.LOCAL.getDescription(),
                    		DesignLinkUtil.LINK_FROM.CONTAINED_INTERFACE.getDescription(),
                    		DesignLinkUtil.LINK_FROM.BUILT_IN.getDescription(),
                    		DesignLinkUtil.LINK_FROM.IMPORTED.getDescription()
                    });
        }

        @Override
        public String[] describeValid() {
            return (new String[] {"Multiphysics feature reference"});
        }
    }

}
