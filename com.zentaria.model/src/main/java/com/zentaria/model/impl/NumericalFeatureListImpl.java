/*
 * Exposes a list of numeric features to outside callers: it creates features by name and type,
 * inserts entries, runs the list and moves a named entry to an index. Every call checks
 * MODEL_ACCESS for the caller before forwarding to the db-layer list inside a privileged block.
 * create maps the new db feature to its public form with ExternalUtil.returnObject, while insert
 * returns the db list's String[][] as is.
 */
package com.zentaria.model.impl;

import com.zentaria.model.NumericalFeature;
import com.zentaria.model.NumericalFeatureList;

import java.security.PrivilegedAction;

public class NumericalFeatureListImpl extends PropFeatureListImpl<NumericalFeature,com.zentaria.model.dbimodel.NumericalFeature> implements NumericalFeatureList  {

    /**
     * The cast throws ClassCastException if returnObject yields anything other than a
     * NumericalFeature; name and type reach the db list unchecked.
     */
    @Override
    public NumericalFeature create(String nameIn, String typeIn ) {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final String name = nameIn; 
        final String type = typeIn; 
        return java.security.AccessController.doPrivileged(new PrivilegedAction<NumericalFeature>(){                          
                public NumericalFeature run() {
                    return (NumericalFeature) com.zentaria.model.util.ExternalUtil.returnObject(
                            internal.create(name, type),false);
                            }});
    }

    /**
     * Declared after create yet usable there, since Java resolves fields regardless of textual
     * order. The constructor sets it once to the same object it hands to super.
     */
    private com.zentaria.model.dbimodel.NumericalFeatureList internal;

    protected NumericalFeatureListImpl(com.zentaria.model.dbimodel.NumericalFeatureList internal) {
        super(internal);
        this.internal = internal; 
    }

    /**
     * extraIn is varargs, so a call with no extras passes an empty array rather than null; names
     * and extra are forwarded by reference without copying.
     */
    public String[][] insert(String nameIn, String[] namesIn, final String... extraIn)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);        
        final String name = nameIn;
        final String[] names = namesIn;
        final String[] extra = extraIn;
        
        java.security.PrivilegedAction<String[][]> action = 
            new java.security.PrivilegedAction<String[][]>() {
                public String[][] run() {
                    return internal.insert(name, names, extra);
                }
            };         
        return java.security.AccessController.doPrivileged(action);
    }


    public void run() {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<Object>() {
                public Object run() {                    
                    internal.run();
                    return null;
                }
            });
        
    }
    
    /**
     * name and index go through unchecked, so their valid values are whatever the db list accepts.
     */
    public void move(String nameIn, int indexIn)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);        
        final String name = nameIn;
        final int index = indexIn;
        
        java.security.PrivilegedAction<Object> action = 
            new java.security.PrivilegedAction<Object>() {
                public Object run() {
                    internal.move(name, index);
                    return null;
                }
            };         
        java.security.AccessController.doPrivileged(action);
    }
    
}
