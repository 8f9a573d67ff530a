/*
 * Wraps a com.zentaria.model.dbimodel.ExpressionBase behind the public ExpressionBase interface
 * and forwards each call to the wrapped object. Every public method first calls
 * CsPermission.checkPermission with MODEL_PERMISSION and then makes its delegate call inside
 * AccessController.doPrivileged. Methods that return an ExpressionBase give back this wrapper when
 * the wrapped object returns itself, and otherwise pass the result through
 * ExternalUtil.returnObject. That lets chained calls such as set(...).set(...) keep working on the
 * same wrapper. Reads hand back the wrapped object's strings and arrays as they come.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ExpressionBase;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ExpressionBaseImpl extends ModelEntityImpl implements ExpressionBase {
    
    /**
     * The same object handed to the superclass constructor, kept here with its dbimodel
     * ExpressionBase type so the methods below can make ExpressionBase calls on it without
     * casting.
     */
    private com.zentaria.model.dbimodel.ExpressionBase internal;
    
    /**
     * Protected, so wrappers are made from this package or from subclasses; the passed object is
     * stored both in the superclass and in internal.
     */
    protected ExpressionBaseImpl(com.zentaria.model.dbimodel.ExpressionBase internal) {     
        super(internal);
        this.internal = internal;    
    }


    /**
     * Clears through the wrapped object and returns the resulting expression; every mutating
     * method below follows the same steps.
     */
    public ExpressionBase clear() {
        // The check runs before doPrivileged and outside it, so any stack-based check still sees
        // the callers; inside the action, doPrivileged would stop such a walk at this class.
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        // Runs the delegate call with this class's own permissions, so the wrapped model code is
        // not limited to what the callers were granted.
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res = internal.clear();
                // Identity check: when the wrapped object returns itself, as a fluent setter does,
                // this wrapper is returned, so a chain like clear().set(...) keeps acting on the
                // same wrapper instance.
                if (res == internal) return ExpressionBaseImpl.this;
                // Any other result goes through ExternalUtil.returnObject with false and is cast
                // to ExpressionBase; a non-null result of another type would throw
                // ClassCastException here.
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * Reads the description stored for name; the string comes straight from the wrapped object,
     * with no wrapping.
     */
    public String descr(final java.lang.String name) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
            @Override
            public java.lang.String run() {
                return internal.descr(name);
            }
        });
    }

    /**
     * Sets the description of name and returns an expression for chaining, by the same identity
     * rule as clear.
     */
    @Override
    public ExpressionBase descr(final java.lang.String name, final java.lang.String descr) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res = internal.descr(name, descr);
                if (res == internal) return ExpressionBaseImpl.this;
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * Returns the string the wrapped object holds for name, unchanged.
     */
    public java.lang.String get(final java.lang.String name) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
            @Override
            public java.lang.String run() {
                return internal.get(name);
            }
        });
    }

    /**
     * Removes a single name; the String[] overload below sends the whole array in one delegated
     * call rather than looping here.
     */
    @Override
    public ExpressionBase remove(final java.lang.String name) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res = internal.remove(name);
                if (res == internal) return ExpressionBaseImpl.this;
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    @Override
    public ExpressionBase remove(final java.lang.String[] names) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res = internal.remove(names);
                if (res == internal) return ExpressionBaseImpl.this;
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * Renaming is a single delegated call, so the wrapped object decides what happens when oldName
     * is absent or newName already exists.
     */
    public ExpressionBase rename(final java.lang.String oldName, final java.lang.String newName) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res =  internal.rename(oldName, newName);
                if (res == internal) return ExpressionBaseImpl.this;
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * The four set overloads differ only in the value type (String or double) and an optional
     * unit; each forwards its arguments unchanged, so a double stays a double and is not turned
     * into text here.
     */
    @Override
    public ExpressionBase set(final java.lang.String name, final java.lang.String value) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res = internal.set(name, value);
                if (res == internal) return ExpressionBaseImpl.this;
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    public ExpressionBase set(final java.lang.String name, final double value) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res = internal.set(name, value);
                if (res == internal) return ExpressionBaseImpl.this;
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    @Override
    public ExpressionBase set(final java.lang.String name, final java.lang.String value, final java.lang.String unit) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res = internal.set(name, value, unit);
                if (res == internal) return ExpressionBaseImpl.this;
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    public ExpressionBase set(final java.lang.String name, final double value, final java.lang.String unit) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                com.zentaria.model.dbimodel.ExpressionBase res = internal.set(name, value, unit);
                if (res == internal) return ExpressionBaseImpl.this;
                return (ExpressionBase) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * Returns the wrapped object's array of names as is; this wrapper makes no copy.
     */
    public java.lang.String[] varnames() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<java.lang.String[]>() {
            @Override
            public java.lang.String[] run() {
                return internal.varnames();
            }
        });
    }
   
}
