/*
 * Exposes geometry export settings as getter and setter pairs forwarded to a dbimodel GeomExport.
 * The settings are getAcisVersion, compatibility, length units (general, IGES and STEP), STL
 * format, manifold splitting and a type string. Every accessor checks the default permission
 * before it enters doPrivileged and then reads or writes the delegate. The wrapper's only field is
 * the delegate, so no setting is stored here. selection() is the only method that returns a model
 * object, converted by ExternalUtil. The other getters return strings or a boolean directly.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomExport;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomExportImpl extends ModelEntityImpl implements GeomExport, UnavailableApiMembers.GeomExportUnavailable {

  
	
    /**
     * The internal object implementing the interface.
     * Set by the protected constructor and used to invoke the actual methods.
     */
    private com.zentaria.model.dbimodel.GeomExport internal;
    
    /**
     * Constructor initializing the internal object.
     * @param boaInner The internal instance to be used.
     */
    protected GeomExportImpl(com.zentaria.model.dbimodel.GeomExport boaInner) {
        super(boaInner);
        // This is kept alongside the superclass's reference so the export-specific getters and
        // setters reach the delegate without casts.
        internal = boaInner;
    }

    public String getAcisVersion() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The raw PrivilegedAction's run() returns Object through call(), hence the cast to
        // String. A null from the delegate passes through that cast unchanged.
        return (String) AccessController.doPrivileged( new PrivilegedAction() { public String call() { return internal.getAcisVersion( ); } public Object run() { return call(); } } );
    }

    public String getCompat() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (String) AccessController.doPrivileged( new PrivilegedAction() { public String call() { return internal.getCompat( ); } public Object run() { return call(); } } );
    }

    public String getLengthUnit() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (String) AccessController.doPrivileged( new PrivilegedAction() { public String call() { return internal.getLengthUnit( ); } public Object run() { return call(); } } );
    }

    public String getLengthUnitIGES() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (String) AccessController.doPrivileged( new PrivilegedAction() { public String call() { return internal.getLengthUnitIGES( ); } public Object run() { return call(); } } );
    }

    public String getLengthUnitSTEP() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (String) AccessController.doPrivileged( new PrivilegedAction() { public String call() { return internal.getLengthUnitSTEP( ); } public Object run() { return call(); } } );
    }

    public String getSTLFormat() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        return (String) AccessController.doPrivileged( new PrivilegedAction() { public String call() { return internal.getSTLFormat( ); } public Object run() { return call(); } } );
    }

    public boolean getSplitInManifold() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The typed action yields a Boolean, which booleanValue() turns back into the primitive
        // that the method returns.
        return AccessController.doPrivileged( new PrivilegedAction<Boolean>() { public Boolean call() { return internal.getSplitInManifold( ); } public Boolean run() { return call(); } } ).booleanValue();
    }

    public GeomObjectSelection selection() {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The selection is converted by ExternalUtil on each call rather than stored in this
        // wrapper.
        return (GeomObjectSelection) AccessController.doPrivileged( new PrivilegedAction() { public GeomObjectSelection call() { com.zentaria.model.dbimodel.GeomObjectSelection temp = internal.selection( ); return  (GeomObjectSelection) ExternalUtil.returnObject(temp,false);  } public Object run() { return call(); } } );
    }

    public void setAcisVersion(final String version) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // Setters pass the argument on unchanged with no validation in this class. run() returns
        // null because there is no result.
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.setAcisVersion( version); return null; } } );
    }

    public void setCompat(final String compat) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.setCompat( compat); return null; } } );
    }

    public void setLengthUnit(final String unit) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.setLengthUnit( unit); return null; } } );
    }

    public void setLengthUnitIGES(final String unit) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.setLengthUnitIGES( unit); return null; } } );
    }

    public void setLengthUnitSTEP(final String unit) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.setLengthUnitSTEP( unit); return null; } } );
    }

    public void setSTLFormat(final String format) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.setSTLFormat( format); return null; } } );
    }

    public void setSplitInManifold(final boolean split) {
        CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
        // The primitive flag is captured by the anonymous action as a final parameter and passed
        // on as is.
        AccessController.doPrivileged( new PrivilegedAction() { public Object  run() { internal.setSplitInManifold( split); return null; } } );
    }

  public String getType() {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    // This follows the same check-then-privileged order, written with a typed
    // PrivilegedAction<Object>, so the result still needs the cast to String.
    return (String) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        // GeomExportImpl.this names the outer instance explicitly and reaches the same private
        // field that the other methods use unqualified.
        return GeomExportImpl.this.internal.getType();
      }
    });
  }

  public void setType(final String type) {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        // The null only satisfies run()'s return type, and doPrivileged's result is discarded.
        GeomExportImpl.this.internal.setType(type);
        return null;
      }
    });
  }
}
