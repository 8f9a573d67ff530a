/*
 * Exposes a dbimodel FeatureInfo through the public FeatureInfo interface by forwarding each call
 * to the wrapped object. Queries return the internal strings and tables unchanged. Mutators that
 * return a FeatureInfo hand back this wrapper when the internal call returns its own receiver, and
 * wrap any other result, so chained calls keep working on one wrapper.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.implinternal.ModelEntityImplInternal;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.util.ExternalUtil;

public class FeatureInfoImplInternal extends ModelEntityImplInternal implements FeatureInfo {
    /**
     * Held with the FeatureInfo type alongside the reference passed to super, so the forwards
     * below need no casts.
     */
    private com.zentaria.model.dbimodel.physics.FeatureInfo internal;
    
    protected FeatureInfoImplInternal(com.zentaria.model.dbimodel.physics.FeatureInfo internal) {
        super(internal);
        this.internal = internal;
    }
    
    public FeatureInfo clearLocks() {
        com.zentaria.model.dbimodel.physics.FeatureInfo _retval_ = internal.clearLocks();
        // Identity check: if internal.clearLocks() == internal, this is returned instead of
        // building a second wrapper for the same target; any other result goes through
        // ExternalUtil.returnObject.
        return _retval_ == internal ? this : (FeatureInfo) ExternalUtil.returnObject(_retval_,true);
    }
    
    public String[][] getInfoTable(String name) {
        return internal.getInfoTable(name);
    }
    
    /**
     * This is the varargs overload. A call with only a name binds to the single-argument overload
     * above, because Java prefers the non-varargs match.
     */
    public String[][] getInfoTable(String name, String... args) {
        return internal.getInfoTable(name, args);
    }
    
    public String[] getStringArray(String name) {
        return internal.getStringArray(name);
    }
    
    public String[] getStringArray(String name, int index) {
        return internal.getStringArray(name, index);
    }
    
    public boolean isLocked(String name) {
        return internal.isLocked(name);
    }
    
    @Deprecated
    public String[] lock(String name) {
        return internal.lock(name);
    }
    
    @Deprecated
    public FeatureInfo lock(String name, String[] values) {
        // This uses the same receiver check as clearLocks. The deprecated lock variants that
        // return String[] pass the internal array straight through.
        com.zentaria.model.dbimodel.physics.FeatureInfo _retval_ = internal.lock(name, values);
        return _retval_ == internal ? this : (FeatureInfo) ExternalUtil.returnObject(_retval_,true);
    }
    
    @Deprecated
    public String[] lock(String name, int index) {
        return internal.lock(name, index);
    }
    
    @Deprecated
    public FeatureInfo lock(String name, int index, String[] values) {
        com.zentaria.model.dbimodel.physics.FeatureInfo _retval_ = internal.lock(name, index, values);
        return _retval_ == internal ? this : (FeatureInfo) ExternalUtil.returnObject(_retval_,true);
    }
    
    public String removeLock(String name) {
        return internal.removeLock(name);
    }
    
    public FeatureInfo set(String name, String[] values) {
        // Same identity rule as the lock setters: when the internal set is fluent, the caller gets
        // this wrapper back.
        com.zentaria.model.dbimodel.physics.FeatureInfo _retval_ = internal.set(name, values);
        return _retval_ == internal ? this : (FeatureInfo) ExternalUtil.returnObject(_retval_,true);
    }
    
    public FeatureInfo set(String name, int index, String[] values) {
        com.zentaria.model.dbimodel.physics.FeatureInfo _retval_ = internal.set(name, index, values);
        return _retval_ == internal ? this : (FeatureInfo) ExternalUtil.returnObject(_retval_,true);
    }
}
