/*
 * Exposes a com.zentaria.model.dbimodel.ExpressionEntity through the public ExpressionEntity
 * interface and builds on SelectionEntityImpl for inherited behavior. Each public method checks
 * MODEL_PERMISSION through CsPermission, then forwards to the wrapped object inside
 * AccessController.doPrivileged. The descr, remove and String-valued set methods return this
 * wrapper when the wrapped object returns itself, and otherwise pass the result to
 * ExternalUtil.returnObject. clear, rename and the double-valued set methods return ExpressionBase
 * and always pass the result through returnObject, with no identity check. Reads return the
 * wrapped object's strings and arrays unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ExpressionBase;
import com.zentaria.model.ExpressionEntity;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ExpressionEntityImpl extends SelectionEntityImpl implements ExpressionEntity {
    
    /**
     * Typed reference to the object given to the superclass, used for the ExpressionEntity calls
     * below.
     */
    private com.zentaria.model.dbimodel.ExpressionEntity internal;
    
    protected ExpressionEntityImpl(com.zentaria.model.dbimodel.ExpressionEntity internal) {     
        super(internal);
        this.internal = internal;    
    }


    /**
     * Narrows the return type to ExpressionEntity; if the wrapped object returns itself, this
     * wrapper is returned so chained calls stay on it.
     */
    @Override
    public ExpressionEntity descr(final java.lang.String name, final java.lang.String descr) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionEntity>() {
            @Override
            public ExpressionEntity run() {
                com.zentaria.model.dbimodel.ExpressionEntity res = internal.descr(name, descr);
                if (res == internal) return ExpressionEntityImpl.this;
                return (ExpressionEntity) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * Removes one name; the String[] overload below sends the whole array in a single delegated
     * call.
     */
    @Override
    public ExpressionEntity remove(final java.lang.String name) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionEntity>() {
            @Override
            public ExpressionEntity run() {
                com.zentaria.model.dbimodel.ExpressionEntity res = internal.remove(name);
                if (res == internal) return ExpressionEntityImpl.this;
                return (ExpressionEntity) ExternalUtil.returnObject(res, false);
            }
        });
    }

    @Override
    public ExpressionEntity remove(final java.lang.String[] names) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionEntity>() {
            @Override
            public ExpressionEntity run() {
                com.zentaria.model.dbimodel.ExpressionEntity res = internal.remove(names);
                if (res == internal) return ExpressionEntityImpl.this;
                return (ExpressionEntity) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * String-valued set without a unit; the three-argument overload below adds a unit string and
     * keeps the same identity rule.
     */
    @Override
    public ExpressionEntity set(final java.lang.String name, final java.lang.String value) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionEntity>() {
            @Override
            public ExpressionEntity run() {
                com.zentaria.model.dbimodel.ExpressionEntity res = internal.set(name, value);
                if (res == internal) return ExpressionEntityImpl.this;
                return (ExpressionEntity) ExternalUtil.returnObject(res, false);
            }
        });
    }

    @Override
    public ExpressionEntity set(final java.lang.String name, final java.lang.String value, final java.lang.String unit) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionEntity>() {
            @Override
            public ExpressionEntity run() {
                com.zentaria.model.dbimodel.ExpressionEntity res = internal.set(name, value, unit);
                if (res == internal) return ExpressionEntityImpl.this;
                return (ExpressionEntity) ExternalUtil.returnObject(res, false);
            }
        });
    }

    
    /**
     * Returns ExpressionBase rather than ExpressionEntity. The result of internal.clear() always
     * goes through ExternalUtil.returnObject, even when it is the wrapped object itself, so
     * whether the caller gets this wrapper back depends on returnObject.
     */
    public ExpressionBase clear() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                return (ExpressionBase) ExternalUtil.returnObject(internal.clear(), false);
            }
        });
    }

    /**
     * Description lookup for name, returned just as the wrapped object gives it.
     */
    public String descr(final String name) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            @Override
            public String run() {
                return internal.descr(name);
            }
        });
    }

    /**
     * Returns the wrapped object's string for name, unchanged.
     */
    public String get(final String name) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            @Override
            public String run() {
                return internal.get(name);
            }
        });
    }

    /**
     * As in clear, there is no identity check: the rename result is passed through returnObject
     * and typed as ExpressionBase, so a chain goes on through the ExpressionBase interface only.
     */
    public ExpressionBase rename(final String oldName, final String newName) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                return (ExpressionBase) ExternalUtil.returnObject(internal.rename(oldName, newName), false);
            }
        });
    }

    /**
     * Double-valued set; the value is forwarded as a double and the result is handled as in clear.
     */
    public ExpressionBase set(final String name, final double value) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                return (ExpressionBase) ExternalUtil.returnObject(internal.set(name, value), false);
            }
        });
    }

    /**
     * Same as the double-valued set above, with the unit string passed along unchanged.
     */
    public ExpressionBase set(final String name, final double value, final String unit) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExpressionBase>() {
            @Override
            public ExpressionBase run() {
                return (ExpressionBase) ExternalUtil.returnObject(internal.set(name, value, unit), false);
            }
        });
    }

    /**
     * Array of names from the wrapped object, returned as is.
     */
    public String[] varnames() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
            @Override
            public String[] run() {
                return internal.varnames();
            }
        });
    }

}
