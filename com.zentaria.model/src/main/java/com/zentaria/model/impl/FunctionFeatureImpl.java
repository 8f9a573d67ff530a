/*
 * Exposes a function feature through the public API by forwarding each call to a dbimodel
 * FunctionFeature held in a private field. Every method calls CsPermission.checkPermission with
 * the default permission before it enters AccessController.doPrivileged, so the check is made
 * outside this class's privileged block. Internal model objects that come back are converted to
 * public ones through ExternalUtil.returnObject, while string arrays pass through unchanged.
 * Methods that return the feature type keep identity: if the delegate returns itself, this same
 * wrapper is returned.
 */
package com.zentaria.model.impl;

import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * The superclass receives the same delegate in the constructor, so inherited operations act on the
 * same underlying object.
 */
public class FunctionFeatureImpl extends PropFeatureImpl implements FunctionFeature, UnavailableApiMembers.FunctionFeatureUnavailable {

  
	
    /**
     * The internal object implementing the interface.
     * Set by the protected constructor and used to invoke the actual methods.
     */
    private com.zentaria.model.dbimodel.FunctionFeature internal;
    
    /**
     * Constructor initializing the internal object.
     * @param boaInner The internal instance to be used.
     */
    protected FunctionFeatureImpl(com.zentaria.model.dbimodel.FunctionFeature boaInner) {
        super(boaInner);
        // This is a second, typed reference to the delegate, so the feature-specific calls below
        // need no cast.
        internal = boaInner;
    }

    public FunctionFeature create(final String tag, final String type) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // If the delegate returns itself, FunctionFeatureImpl.this is returned instead of a fresh
        // conversion, so the caller keeps this wrapper. Any other feature goes through
        // ExternalUtil. The raw PrivilegedAction's run() returns Object, which is why the result
        // is cast outside the action.
        return (FunctionFeature) AccessController.doPrivileged( new PrivilegedAction() { public FunctionFeature call() { com.zentaria.model.dbimodel.FunctionFeature temp = internal.create( tag,type); return (temp == internal) ? FunctionFeatureImpl.this : (FunctionFeature) ExternalUtil.returnObject(temp,false); } public Object run() { return call(); } } );
    }

    public ResultFeature createPlot(final String tag) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The result is a ResultFeature, not the delegate's own type, so it goes through
        // ExternalUtil with no self-identity check.
        return (ResultFeature) AccessController.doPrivileged( new PrivilegedAction() { public ResultFeature call() { com.zentaria.model.dbimodel.ResultFeature temp = internal.createPlot( tag); return  (ResultFeature) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    public void discardData() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Nothing is returned, so run() yields null and the value of doPrivileged is dropped.
        AccessController.doPrivileged( new PrivilegedAction() { public Object run() { internal.discardData( ); return null; } } );
    }

    public void exportData(final String name) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.exportData( name); return null; } } );
    }

    public FunctionFeatureList feature() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The child list is converted on each call, and nothing is cached in this wrapper.
        return (FunctionFeatureList) AccessController.doPrivileged( new PrivilegedAction() { public FunctionFeatureList call() { com.zentaria.model.dbimodel.FunctionFeatureList temp = internal.feature( ); return  (FunctionFeatureList) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    public FunctionFeature feature(final String tag) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Lookup by tag follows the same self-identity rule as create.
        return (FunctionFeature) AccessController.doPrivileged( new PrivilegedAction() { public FunctionFeature call() { com.zentaria.model.dbimodel.FunctionFeature temp = internal.feature( tag); return (temp == internal) ? FunctionFeatureImpl.this : (FunctionFeature) ExternalUtil.returnObject(temp,false); } public Object run() { return call(); } } );
    }

    public String[] functionNames() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The typed PrivilegedAction<String[]> needs no cast, and the array is returned as the
        // delegate gives it.
        return AccessController.doPrivileged( new PrivilegedAction<String[]>() { public String[] call() { return internal.functionNames( ); } public String[] run() { return call(); } } );
    }

    public void importData() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.importData( ); return null; } } );
    }

    /**
     * A supertype also declares model(String). This version returns a FunctionFeature under the
     * same self-identity rule as create.
     */
    @Override
    public FunctionFeature model(final String tag) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (FunctionFeature) AccessController.doPrivileged( new PrivilegedAction() { public FunctionFeature call() { com.zentaria.model.dbimodel.FunctionFeature temp = internal.model( tag); return (temp == internal) ? FunctionFeatureImpl.this : (FunctionFeature) ExternalUtil.returnObject(temp,false); } public Object run() { return call(); } } );
    }

    public void refresh() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.refresh( ); return null; } } );
    }

    public ModelEntityImage image() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The image is converted through ExternalUtil like the other results that are not the
        // delegate itself.
        return (ModelEntityImage) AccessController.doPrivileged( new PrivilegedAction() { public ModelEntityImage call() { com.zentaria.model.dbimodel.ModelEntityImage temp = internal.image( ); return  (ModelEntityImage) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }
}
