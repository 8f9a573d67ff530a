package com.zentaria.model.impl;

import com.zentaria.model.GeomContainer;

/**
 * Adds no methods of its own. It only binds the internal geometry container to its public
 * interface.
 */
public class GeomContainerImpl extends GeomInfoImpl implements GeomContainer {

  
	
    /**
     * The internal object implementing the interface.
     * Set by the protected constructor and used to invoke the actual methods.
     */
    private com.zentaria.model.dbimodel.GeomContainer internal;
    
    /**
     * Constructor initializing the internal object.
     * @param boaInner The internal instance to be used.
     */
    protected GeomContainerImpl(com.zentaria.model.dbimodel.GeomContainer boaInner) {
        super(boaInner);
        // This field is assigned here but never read in this class.
        internal = boaInner;
    }

}
