/*
 * Exposes a list of option features whose one added operation creates a feature by name. It checks
 * MODEL_ACCESS first, then maps the new db feature to its public form through
 * ExternalUtil.returnObject inside a privileged block.
 */
package com.zentaria.model.impl;

import com.zentaria.model.OptFeature;
import com.zentaria.model.OptFeatureList;

import java.security.PrivilegedAction;

public class OptFeatureListImpl extends PropFeatureListImpl<OptFeature,com.zentaria.model.dbimodel.OptFeature> implements OptFeatureList  {

    private com.zentaria.model.dbimodel.OptFeatureList internal;

    protected OptFeatureListImpl(com.zentaria.model.dbimodel.OptFeatureList internal) {
        super(internal);
        this.internal = internal;
    }
    
    public OptFeature create(String nameIn) {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS); 
        final String name = nameIn;
        return java.security.AccessController.doPrivileged(
             new PrivilegedAction<OptFeature>() {
                 @SuppressWarnings("unchecked")
                 public OptFeature run() {
                      // A ClassCastException is thrown here if returnObject yields anything other
                      // than an OptFeature.
                      return (OptFeature)com.zentaria.model.util.ExternalUtil.returnObject(internal.create(name),false);
                 }
             });         
    }
    
}
