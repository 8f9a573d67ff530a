package com.zentaria.model.implinternal;

import com.zentaria.model.Selection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

/**
 * Adapts a dbimodel Selection to the public Selection API. Every mutator returns this when the
 * delegate returns itself, so fluent chains stay on one wrapper.
 */
public class SelectionImplInternal extends AbstractSelectionImplInternal
        implements Selection, UnavailableApiMembers.SelectionUnavailable {

    // The internal instance.
    private com.zentaria.model.dbimodel.Selection internal;

    /**
     * The superclass receives the same instance; this field holds it under the Selection type for
     * the entity-list calls.
     */
    protected SelectionImplInternal(com.zentaria.model.dbimodel.Selection internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public Selection add(int... ents) {
        // The varargs array goes to the delegate as is; an empty call passes a zero-length array,
        // not null.
        com.zentaria.model.dbimodel.Selection tmpRet = internal.add(ents);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public Selection all() {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.all();
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public Selection allGeom() {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.allGeom();
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    public Selection allVoids() {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.allVoids();
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    @Deprecated
    public Selection allgeom() {
        // The lower-case name is the deprecated twin of allGeom() and forwards to the delegate's
        // own deprecated method, not to allGeom().
        com.zentaria.model.dbimodel.Selection tmpRet = internal.allgeom();
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public int[] entities(int dim) {
        return internal.entities(dim);
    }

    @Override
    public Selection geom(String tag) {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.geom(tag);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public Selection geom(int dim) {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.geom(dim);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public Selection geom(String tag, int dim) {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.geom(tag, dim);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public Selection geom(String tag, int dim, int level, String[] what) {
        // level and what are passed through without checks; their meaning is left to the delegate.
        com.zentaria.model.dbimodel.Selection tmpRet = internal.geom(tag, dim,
                level, what);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public Selection global() {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.global();
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public Selection inherit(boolean enabled) {
        // If the delegate returns a different Selection, a new wrapper comes back and further
        // chained calls act on that object.
        com.zentaria.model.dbimodel.Selection tmpRet = internal
                .inherit(enabled);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public int inputDimension() {
        return internal.inputDimension();
    }

    @Override
    public int[] inputEntities() {
        return internal.inputEntities();
    }

    @Override
    public int[] interiorEntities(int dim) {
        return internal.interiorEntities(dim);
    }

    @Override
    public boolean isGeom() {
        return internal.isGeom();
    }

    @Override
    public boolean isGlobal() {
        return internal.isGlobal();
    }

    @Override
    public boolean isInheriting() {
        return internal.isInheriting();
    }

    @Override
    public Selection remove(int... ents) {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.remove(ents);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public Selection set(int... ents) {
        com.zentaria.model.dbimodel.Selection tmpRet = internal.set(ents);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Selection) ExternalUtil.returnObject(tmpRet, true);
        }
    }


    /**
     * Narrows the inherited model(String), which already maps the wrapped entity back to this
     * wrapper.
     */
    public Selection model(String model) {
        return (Selection) super.model(model);
    }

    public int[] entities() {
        return internal.entities(internal.getDim());
    }

    public Selection clear() {
        internal.clear();
        return this;
    }
}
