/*
 * Presents a wrapped dbimodel PrimitiveModelEntity as the public PrimitiveModelEntity. When
 * internalSel is non-null, it answers getContainer and getDisplayString in place of the wrapped
 * object. equals, hashCode, toString and resolveModelPath always use the wrapped object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.PrimitiveModelEntity;
import com.zentaria.model.data.AbstractSelectionBackCompatibility;
import com.zentaria.model.util.ExternalUtil;

public class PrimitiveModelEntityImplInternal implements PrimitiveModelEntity {
    private com.zentaria.model.dbimodel.PrimitiveModelEntity internal;
    /**
     * Nothing in this class assigns it, so it stays null unless code outside this class sets it.
     */
    protected AbstractSelectionBackCompatibility internalSel;

    protected PrimitiveModelEntityImplInternal(com.zentaria.model.dbimodel.PrimitiveModelEntity ref) {
        internal = ref;
    }

    public PrimitiveModelEntity getContainer() {
        com.zentaria.model.dbimodel.PrimitiveModelEntity x = (internalSel != null) ? internalSel.getContainer() : internal
                .getContainer();
        // The container is compared with internal even when it came from internalSel. If it is the
        // wrapped entity itself, this wrapper is returned; otherwise returnObject wraps it.
        return (x == internal) ? this : (PrimitiveModelEntity) ExternalUtil.returnObject(x, true);
    }

    public String getDisplayString() {
        return (internalSel != null) ? internalSel.getDisplayString() : internal.getDisplayString();
    }

    /**
     * Equality compares only the wrapped internal objects and ignores internalSel. A
     * non-PrimitiveModelEntityImplInternal argument gives false.
     */
    public boolean equals(Object o) {
        if (o instanceof PrimitiveModelEntityImplInternal)
            return internal.equals(((PrimitiveModelEntityImplInternal) o).internal);
        else
            return false;
    }

    public int hashCode() {
        return internal.hashCode();
    }

    public String toString() {
        return internal.toString();
    }

    public String resolveModelPath() {
        return internal.resolveModelPath();
    }
}
