/*
 * Adds deletion operations to the geometry-feature wrapper it extends. It forwards them to a
 * dbimodel GeomDefeature after a default-permission check, inside doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomDefeature;
import com.zentaria.model.GeomFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomDefeatureImpl extends GeomFeatureImpl implements GeomDefeature, UnavailableApiMembers.GeomDefeatureUnavailable {

  
	
    /**
     * The internal object implementing the interface.
     * Set by the protected constructor and used to invoke the actual methods.
     */
    private com.zentaria.model.dbimodel.GeomDefeature internal;
    
    /**
     * Constructor initializing the internal object.
     * @param boaInner The internal instance to be used.
     */
    protected GeomDefeatureImpl(com.zentaria.model.dbimodel.GeomDefeature boaInner) {
        super(boaInner);
        // This holds the same delegate as the superclasses, typed so that delete and deleteAll can
        // be called without casts.
        internal = boaInner;
    }

    public GeomFeature delete(final String name) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Unlike create in GeomFeatureImpl, no self-identity check is made here. Whatever
        // GeomFeature the delegate returns is converted by ExternalUtil.
        return (GeomFeature) AccessController.doPrivileged( new PrivilegedAction() { public GeomFeature call() { com.zentaria.model.dbimodel.GeomFeature temp = internal.delete( name); return  (GeomFeature) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    public GeomFeature deleteAll(final String name) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Same shape as delete: one name goes in and a converted GeomFeature comes out.
        return (GeomFeature) AccessController.doPrivileged( new PrivilegedAction() { public GeomFeature call() { com.zentaria.model.dbimodel.GeomFeature temp = internal.deleteAll( name); return  (GeomFeature) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }
}
