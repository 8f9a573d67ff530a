/*
 * Presents a dbimodel Field through the public Field interface as getter/setter pairs for field,
 * the deprecated fieldname, shape and type, plus a read-only geom. Each public method checks
 * MODEL_PERMISSION and makes its delegate call inside doPrivileged. Setters return this wrapper
 * when the wrapped field returns itself, and otherwise the ExternalUtil.returnObject result. So a
 * call such as field("a").type("b") stays on one wrapper when the wrapped field is fluent.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Field;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class FieldImpl extends ModelEntityImpl implements Field {
    
    /**
     * The same object given to the superclass, kept with its dbimodel Field type for the calls
     * below.
     */
    private com.zentaria.model.dbimodel.Field internal;

    protected FieldImpl(com.zentaria.model.dbimodel.Field internal) {
        super(internal);
        this.internal = internal;
    }

    public String field() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            @Override
            public String run() {
                return internal.field();
            }
        });
    }

    /**
     * Sets the field name and returns a Field for chaining, by the identity rule.
     */
    public Field field(String fieldName) {
        // Local copy of the argument, captured by the anonymous action.
        String boundFieldName=fieldName;
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Field>() {
            @Override
            public Field run() {
                com.zentaria.model.dbimodel.Field res = internal.field(boundFieldName);
                if (res == internal) return FieldImpl.this;
                return (Field) ExternalUtil.returnObject(res, false);
            }
        });
    }
    

    /**
     * Deprecated read; it calls internal.fieldname(), a separate method on the wrapped object, not
     * internal.field().
     */
    @Deprecated
    public String fieldname() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            @Override
            public String run() {
                return internal.fieldname();
            }
        });
    }

    /**
     * Deprecated setter with the same identity rule as field(String); the argument is captured
     * through a local copy in the same way.
     */
    @Deprecated
    public Field fieldname(String name) {
        String boundName=name;
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Field>() {
            @Override
            public Field run() {
                com.zentaria.model.dbimodel.Field res = internal.fieldname(boundName);
                if (res == internal) return FieldImpl.this;
                return (Field) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * Read-only: no setter for geom is offered here.
     */
    public String geom() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            @Override
            public String run() {
                return internal.geom();
            }
        });
    }

    /**
     * Returns the wrapped field's shape array as is; shape(String[]) below passes its array along
     * in the same way, and this wrapper makes no copy in either direction.
     */
    public String[] shape() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
            @Override
            public String[] run() {
                return internal.shape();
            }
        });
    }

    public Field shape(final String[] shape) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Field>() {
            @Override
            public Field run() {
                com.zentaria.model.dbimodel.Field res = internal.shape(shape);
                if (res == internal) return FieldImpl.this;
                return (Field) ExternalUtil.returnObject(res, false);
            }
        });
    }

    /**
     * Type getter; type(String) below sets the type and returns a Field by the identity rule.
     */
    public String type() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            @Override
            public String run() {
                return internal.type();
            }
        });
    }

    public Field type(final String type) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Field>() {
            @Override
            public Field run() {
                com.zentaria.model.dbimodel.Field res = internal.type(type);
                if (res == internal) return FieldImpl.this;
                return (Field) ExternalUtil.returnObject(res, false);
            }
        });
    }

}
