/*
 * Wraps a dbimodel PhysicsField as the public PhysicsField, with paired getters and setters for
 * its field and component names. Getters return the internal strings as they are. Each setter
 * returns this wrapper when the internal setter returns its own receiver, and otherwise converts
 * the result through ExternalUtil.returnObject, so calls such as field(...).component(...) chain
 * on one wrapper. The deprecated fieldname members follow the same pattern.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.implinternal.ModelEntityImplInternal;
import com.zentaria.model.physics.PhysicsField;
import com.zentaria.model.util.ExternalUtil;

public class PhysicsFieldImplInternal extends ModelEntityImplInternal implements PhysicsField {
    private com.zentaria.model.dbimodel.physics.PhysicsField internal;
    
    protected PhysicsFieldImplInternal(com.zentaria.model.dbimodel.physics.PhysicsField internal) {
        super(internal);
        this.internal = internal;
    }
    
    public String[] component() {
        // Hands back the array from the wrapped field; this wrapper makes no copy of it.
        return internal.component();
    }
    
    public PhysicsField component(String[] names) {
        com.zentaria.model.dbimodel.physics.PhysicsField _retval_ = internal.component(names);
        // The receiver check keeps chained setters on this wrapper instead of creating another
        // wrapper for the same field.
        return _retval_ == internal ? this : (PhysicsField) ExternalUtil.returnObject(_retval_,true);
    }
    
    public PhysicsField component(int index, String name) {
        // Sets one component by position, and the index goes through unchecked in this wrapper.
        com.zentaria.model.dbimodel.physics.PhysicsField _retval_ = internal.component(index, name);
        return _retval_ == internal ? this : (PhysicsField) ExternalUtil.returnObject(_retval_,true);
    }
    
    public String field() {
        return internal.field();
    }
    
    public PhysicsField field(String name) {
        com.zentaria.model.dbimodel.physics.PhysicsField _retval_ = internal.field(name);
        return _retval_ == internal ? this : (PhysicsField) ExternalUtil.returnObject(_retval_,true);
    }
    
    @Deprecated
    public String[] fieldname() {
        return internal.fieldname();
    }
    
    @Deprecated
    public PhysicsField fieldname(String[] names) {
        com.zentaria.model.dbimodel.physics.PhysicsField _retval_ = internal.fieldname(names);
        return _retval_ == internal ? this : (PhysicsField) ExternalUtil.returnObject(_retval_,true);
    }
    
    @Deprecated
    public PhysicsField fieldname(int index, String name) {
        com.zentaria.model.dbimodel.physics.PhysicsField _retval_ = internal.fieldname(index, name);
        return _retval_ == internal ? this : (PhysicsField) ExternalUtil.returnObject(_retval_,true);
    }
}
