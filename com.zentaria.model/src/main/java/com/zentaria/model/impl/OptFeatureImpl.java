/*
 * Exposes a db-layer feature as six string properties (comp, constr, field, lbound, scale and
 * ubound), each with a no-argument getter and a one-argument setter. Every accessor checks
 * MODEL_ACCESS before forwarding inside a privileged block. Values pass through unconverted in
 * both directions. The setters return void, so unlike the Ode wrapper these calls cannot be
 * chained.
 */
package com.zentaria.model.impl;

import com.zentaria.model.OptFeature;

import java.security.PrivilegedAction;

public class OptFeatureImpl extends PropFeatureImpl implements OptFeature {
    
    /**
     * Kept with its OptFeature type so the property calls reach the db object; the constructor
     * also passes it to super.
     */
    private com.zentaria.model.dbimodel.OptFeature internal;
    
    protected OptFeatureImpl(com.zentaria.model.dbimodel.OptFeature internal) {
        super(internal);
        this.internal = internal;
    }
        
    /**
     * Returns the db object's string unchanged; this wrapper substitutes nothing when it is null
     * or empty.
     */
    public String comp() {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS); 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                public String run() {
                    return internal.comp();
                }
            });           
    }

    /**
     * nameIn is final so the anonymous action can capture it without a local copy; the value is
     * forwarded unchecked.
     */
    public void comp(final String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);        
        java.security.AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                public Object run() 
                {
                    internal.comp(nameIn);
                    // null is returned only because PrivilegedAction requires a value; the setter
                    // itself is void.
                    return null;
                }
            });
        
    }

    public String constr() {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS); 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                public String run() {
                    return internal.constr();
                }
            });           
    }

    public void constr(final String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);        
        java.security.AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                public Object run() 
                {
                    internal.constr(nameIn);
                    return null;
                }
            });
        
    }

    @Deprecated
    public String field() {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS); 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                public String run() {
                    return internal.field();
                }
            });           
    }

    /**
     * Deprecated like the getter above, but it still writes through to the db object.
     */
    @Deprecated 
    public void field(final String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);        
        java.security.AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                public Object run() 
                {
                    internal.field(nameIn);
                    return null;
                }
            });
        
    }

    /**
     * lbound and ubound take and return strings, so this wrapper does no numeric parsing and no
     * ordering check between them.
     */
    public String lbound() {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS); 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                public String run() {
                    return internal.lbound();
                }
            });           
    }

    public void lbound(final String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);        
        java.security.AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                public Object run() 
                {
                    internal.lbound(nameIn);
                    return null;
                }
            });
        
    }

    public String scale() {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS); 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                public String run() {
                    return internal.scale();
                }
            });           
    }

    /**
     * The value is forwarded exactly as given; any interpretation of it happens in the db object.
     */
    public void scale(final String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);        
        java.security.AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                public Object run() 
                {
                    internal.scale(nameIn);
                    return null;
                }
            });
        
    }

    public String ubound() {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS); 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                public String run() {
                    return internal.ubound();
                }
            });           
    }

    public void ubound(final String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);        
        java.security.AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                public Object run() 
                {
                    internal.ubound(nameIn);
                    return null;
                }
            });
        
    }

}
