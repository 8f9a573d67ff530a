/*
 * Exposes a geometry feature through the public API by forwarding to a dbimodel GeomFeature. Its
 * operations create and look up child features, read object names and output selections, reach
 * problem features, selections, the geometry sequence and an image, import data, and edit edges
 * and vertices by index. Each method checks the default permission and then calls the delegate
 * inside doPrivileged. Internal model objects are converted by ExternalUtil, except that create,
 * feature(tag) and find return this wrapper when the delegate returns itself. Strings, string
 * arrays and ints come back unconverted. GeomDefeatureImpl extends this class and shares its
 * delegate.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomFeature;
import com.zentaria.model.GeomFeatureList;
import com.zentaria.model.GeomObjectGroupSelection;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.GeomProblemFeature;
import com.zentaria.model.GeomProblemFeatureList;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * GeomMeshFeatureImpl also receives the delegate, and this class adds the geometry-specific
 * operations on top of it.
 */
public class GeomFeatureImpl extends GeomMeshFeatureImpl implements GeomFeature, UnavailableApiMembers.GeomFeatureUnavailable {

  
	
    /**
     * The internal object implementing the interface.
     * Set by the protected constructor and used to invoke the actual methods.
     */
    private com.zentaria.model.dbimodel.GeomFeature internal;
    
    /**
     * Constructor initializing the internal object.
     * @param boaInner The internal instance to be used.
     */
    protected GeomFeatureImpl(com.zentaria.model.dbimodel.GeomFeature boaInner) {
        super(boaInner);
        // This is a private, typed reference to the delegate. Subclasses such as GeomDefeatureImpl
        // keep their own, and all of them point at the object passed down the constructor chain.
        internal = boaInner;
    }

    public GeomFeature create(final String tag, final String type) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // When the delegate returns itself, GeomFeatureImpl.this is returned. That is the runtime
        // object, so a GeomDefeatureImpl caller gets back the same GeomDefeatureImpl rather than a
        // new conversion. Any other feature goes through ExternalUtil.
        return (GeomFeature) AccessController.doPrivileged( new PrivilegedAction() { public GeomFeature call() { com.zentaria.model.dbimodel.GeomFeature temp = internal.create( tag,type); return (temp == internal) ? GeomFeatureImpl.this : (GeomFeature) ExternalUtil.returnObject(temp,false); } public Object run() { return call(); } } );
    }

    public GeomObjectGroupSelection detail() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The group selection is converted through ExternalUtil on every call.
        return (GeomObjectGroupSelection) AccessController.doPrivileged( new PrivilegedAction() { public GeomObjectGroupSelection call() { com.zentaria.model.dbimodel.GeomObjectGroupSelection temp = internal.detail( ); return  (GeomObjectGroupSelection) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    public void edgeDelete(final int index) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The index is passed to the delegate as given, and no range check is made in this
        // wrapper.
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.edgeDelete( index); return null; } } );
    }

    public int edgeNew() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The Integer from the typed action is auto-unboxed to the int return value.
        return AccessController.doPrivileged( new PrivilegedAction<Integer>() { public Integer call() { return internal.edgeNew( ); } public Integer run() { return call(); } } );
    }

    public void endVertexDisconnect(final int index) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.endVertexDisconnect( index); return null; } } );
    }

    public GeomFeatureList feature() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The child list is converted by ExternalUtil. No self-identity check applies because the
        // delegate returns a list type.
        return (GeomFeatureList) AccessController.doPrivileged( new PrivilegedAction() { public GeomFeatureList call() { com.zentaria.model.dbimodel.GeomFeatureList temp = internal.feature( ); return (GeomFeatureList) ExternalUtil.returnObject(temp,false); } public Object run() { return call(); } } );
    }

    public GeomFeature feature(final String tag) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Tag lookup keeps the self-identity rule of create.
        return (GeomFeature) AccessController.doPrivileged( new PrivilegedAction() { public GeomFeature call() { com.zentaria.model.dbimodel.GeomFeature temp = internal.feature( tag); return (temp == internal) ? GeomFeatureImpl.this : (GeomFeature) ExternalUtil.returnObject(temp,false); } public Object run() { return call(); } } );
    }

    public GeomFeature find() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // find() takes no argument but can still return this wrapper when the delegate yields
        // itself.
        return (GeomFeature) AccessController.doPrivileged( new PrivilegedAction() { public GeomFeature call() { com.zentaria.model.dbimodel.GeomFeature temp = internal.find( ); return (temp == internal) ? GeomFeatureImpl.this : (GeomFeature) ExternalUtil.returnObject(temp,false); } public Object run() { return call(); } } );
    }

    public GeomSequence geom() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (GeomSequence) AccessController.doPrivileged( new PrivilegedAction() { public GeomSequence call() { com.zentaria.model.dbimodel.GeomSequence temp = internal.geom( ); return  (GeomSequence) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    /**
     * A supertype also declares importData. This version calls it through the GeomFeature-typed
     * delegate, which is the same object the superclass holds.
     */
    @Override
    public void importData() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.importData( ); return null; } } );
    }

    public void importToTable() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Like importData, this has no result, so the action returns null.
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.importToTable( ); return null; } } );
    }

    public String[] objectNames() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // String arrays come straight from the delegate with no conversion, unlike model objects.
        return AccessController.doPrivileged( new PrivilegedAction<String[]>() { public String[] call() { return internal.objectNames( ); } public String[] run() { return call(); } } );
    }

    public String[] outputSelection() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return AccessController.doPrivileged( new PrivilegedAction<String[]>() { public String[] call() { return internal.outputSelection( ); } public String[] run() { return call(); } } );
    }

    public GeomProblemFeatureList problem() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // problem() returns the whole list and problem(tag) returns one entry. Both are converted
        // by ExternalUtil with no self-identity check.
        return (GeomProblemFeatureList) AccessController.doPrivileged( new PrivilegedAction() { public GeomProblemFeatureList call() { com.zentaria.model.dbimodel.GeomProblemFeatureList temp = internal.problem( ); return  (GeomProblemFeatureList) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    public GeomProblemFeature problem(final String tag) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (GeomProblemFeature) AccessController.doPrivileged( new PrivilegedAction() { public GeomProblemFeature call() { com.zentaria.model.dbimodel.GeomProblemFeature temp = internal.problem( tag); return  (GeomProblemFeature) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    /**
     * This overrides a supertype's selection(String). The result is converted by ExternalUtil
     * rather than compared with the delegate.
     */
    @Override
    public GeomObjectSelection selection(final String tag) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (GeomObjectSelection) AccessController.doPrivileged( new PrivilegedAction() { public GeomObjectSelection call() { com.zentaria.model.dbimodel.GeomObjectSelection temp = internal.selection( tag);  return  (GeomObjectSelection) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    public void startVertexDisconnect(final int index) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.startVertexDisconnect( index); return null; } } );
    }

    public void updateCadParamTable(final boolean firstFlag, final boolean secondFlag) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Both flags are captured as final parameters and passed on in the same order.
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.updateCadParamTable( firstFlag,secondFlag); return null; } } );
    }

    public void vertexDelete(final int index) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The vertex and disconnect methods forward an int index as given, with no bounds check in
        // this wrapper.
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.vertexDelete( index); return null; } } );
    }

    public int vertexNew() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The result is auto-unboxed from Integer, as in edgeNew.
        return AccessController.doPrivileged( new PrivilegedAction<Integer>() { public Integer call() { return internal.vertexNew( ); } public Integer run() { return call(); } } );
    }

    public void vertexSnap(final int index) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.vertexSnap( index); return null; } } );
    }

    public ModelEntityImage image() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The image is converted through ExternalUtil on each call.
        return (ModelEntityImage) AccessController.doPrivileged( new PrivilegedAction() { public ModelEntityImage call() { com.zentaria.model.dbimodel.ModelEntityImage temp = internal.image( ); return  (ModelEntityImage) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }
}
