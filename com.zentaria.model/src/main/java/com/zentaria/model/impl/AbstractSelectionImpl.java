/*
 * Exposes a geometric selection through the public AbstractSelection interface by forwarding to a
 * wrapped dbimodel AbstractSelection. Each accessor checks MODEL_PERMISSION for the caller and
 * then runs inside AccessController.doPrivileged. Because the target may or may not be a Selection
 * or a GeomObjectSelection, most accessors test its runtime type and fall back to an empty array
 * or false when the needed type is absent. Deprecated lower-case accessors give the same results
 * as their newer counterparts. Equality, hashing and text all come from the wrapped target.
 */
package com.zentaria.model.impl;

import com.zentaria.model.AbstractSelection;
import com.zentaria.model.data.AbstractSelectionBackCompatibility;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * <p>
 * AbstractSelectionImpl - abstract Selection implementation.
 * </p>
 */
public class AbstractSelectionImpl
        extends ModelEntityImpl
        implements AbstractSelection
    {
    /**
     * Wrapped selection that every accessor queries; the instanceof tests below are all made
     * against this field.
     */
    private com.zentaria.model.dbimodel.AbstractSelection internal = null;

    /**
     * Accepts targets that are model entities as well as ones that are not, and sets up the
     * superclass differently for each.
     */
    protected AbstractSelectionImpl(com.zentaria.model.dbimodel.AbstractSelection target)
        {
        // The superclass only receives the target when it is a ModelEntity; otherwise it gets
        // null.
        super(target instanceof ModelEntity ? (ModelEntity)target : null);

        // Selections that are not model entities get a compatibility wrapper
        if (!(target instanceof ModelEntity))
            internalSel = new AbstractSelectionBackCompatibility(target);

        // Stored after the superclass is set up, whichever of the two cases applies.
        internal = target;
        }

    /**
     * Forwarded directly without a type test, since dimension() is declared on the base selection
     * type.
     */
    public int[] dimension()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<int[]>()
            {
            public int[] get()
                {
                return internal.dimension();
                }

            @Override
            public int[] run() { return get(); }
            });
        }

    /**
     * Deprecated name for entities(int); both run the same Selection-or-empty logic.
     */
    @Deprecated
    public int[] dom(final int dimension)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<int[]>()
            {
            public int[] get()
                {
                // A target that is not a Selection yields a fresh zero-length array, so callers
                // never receive null from this fallback; for example dom(2) on such a target
                // returns an array of length 0.
                return internal instanceof Selection ? ((Selection)internal).entities(dimension) : new int[0];
                }

            @Override
            public int[] run() { return get(); }
            });
        }

    /**
     * Deprecated name for entities(String, int).
     */
    @Deprecated
    public int[] dom(final String geom, final int dimension)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<int[]>()
            {
            public int[] get()
                {
                // Only a GeomObjectSelection can answer per-object queries; for any other target
                // the geometry name and dimension are ignored and an empty array is returned.
                return internal instanceof GeomObjectSelection ? ((GeomObjectSelection)internal).entities(geom, dimension) : new int[0];
                }

            @Override
            public int[] run() { return get(); }
            });
        }

    /**
     * Returns the selected entity numbers of the given dimension, or an empty array when the
     * target is not a Selection.
     */
    public int[] entities(final int dimension)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<int[]>()
            {
            public int[] get()
                {
                return internal instanceof Selection ? ((Selection)internal).entities(dimension) : new int[0];
                }

            @Override
            public int[] run() { return get(); }
            });
        }

    /**
     * Per-object form: entity numbers for one named geometry object at the given dimension.
     */
    public int[] entities(final String geom, final int dimension)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<int[]>()
            {
            public int[] get()
                {
                return internal instanceof GeomObjectSelection ? ((GeomObjectSelection)internal).entities(geom, dimension) : new int[0];
                }

            @Override
            public int[] run() { return get(); }
            });
        }

    /**
     * Forwarded with no type test, so every target kind reports its geometry name.
     */
    public String geom()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>()
            {
            public String get()
                {
                return internal.geom();
                }

            @Override
            public String run() { return get(); }
            });
        }

    /**
     * Returns the interior entities of the given dimension from a Selection target, or an empty
     * array for any other target.
     */
    public int[] interiorEntities(final int dimension)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<int[]>()
            {
            public int[] get()
                {
                return internal instanceof Selection ? ((Selection)internal).interiorEntities(dimension) : new int[0];
                }

            @Override
            public int[] run() { return get(); }
            });
        }

    /**
     * Deprecated name for interiorEntities(int).
     */
    @Deprecated
    public int[] interiordom(final int dimension)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<int[]>()
            {
            public int[] get()
                {
                return internal instanceof Selection ? ((Selection)internal).interiorEntities(dimension) : new int[0];
                }

            @Override
            public int[] run() { return get(); }
            });
        }

    /**
     * Reports false rather than failing when the target is not a Selection.
     */
    public boolean isGeom()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
            {
            public Boolean get()
            {
                return internal instanceof Selection ? ((Selection)internal).isGeom() : false;
            }

            @Override
            public Boolean run() { return get(); }
            }).booleanValue();
        }

    /**
     * Same fallback: a non-Selection target is reported as not global.
     */
    public boolean isGlobal()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
            {
            public Boolean get()
                {
                return internal instanceof Selection ? ((Selection)internal).isGlobal() : false;
                }

            @Override
            public Boolean run() { return get(); }
            }).booleanValue();
        }

    /**
     * Same fallback: a non-Selection target is reported as not inheriting.
     */
    public boolean isInheriting()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
            {
            public Boolean get()
                {
                return internal instanceof Selection ? ((Selection)internal).isInheriting() : false;
                }

            @Override
            public Boolean run() { return get(); }
            }).booleanValue();
        }

    /**
     * Deprecated lower-case form of isGeom().
     */
    @Deprecated
    public boolean isgeom()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
            {
            public Boolean get()
                {
                return internal instanceof Selection ? ((Selection)internal).isGeom() : false;
                }

            @Override
            public Boolean run() { return get(); }
            }).booleanValue();
        }

    /**
     * Deprecated lower-case form of isGlobal().
     */
    @Deprecated
    public boolean isglobal()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
            {
            public Boolean get()
                {
                return internal instanceof Selection ? ((Selection)internal).isGlobal() : false;
                }

            @Override
            public Boolean run() { return get(); }
            }).booleanValue();
        }

    /**
     * Deprecated lower-case form of isInheriting().
     */
    @Deprecated
    public boolean isinheriting()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
            {
            public Boolean get()
                {
                return internal instanceof Selection ? ((Selection)internal).isInheriting() : false;
                }

            @Override
            public Boolean run() { return get(); }
            }).booleanValue();
        }

    /**
     * Deprecated singular name for objects().
     */
    @Deprecated
    public String[] object()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String[]>()
            {
            public String[] get()
                {
                return internal instanceof GeomObjectSelection ? ((GeomObjectSelection)internal).objects() : new String[0];
                }

            @Override
            public String[] run() { return get(); }
            });
        }

    /**
     * Lists the geometry object names from a GeomObjectSelection target; every other target gives
     * a zero-length String array.
     */
    public String[] objects()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String[]>()
            {
            public String[] get()
                {
                return internal instanceof GeomObjectSelection ? ((GeomObjectSelection)internal).objects() : new String[0];
                }

            @Override
            public String[] run() { return get(); }
            });
        }

    /**
     * Two wrappers are equal exactly when their targets are equal, so separate wrappers around one
     * target compare equal.
     */
    @Override
    public boolean equals(Object obj)
        {
        // Only other AbstractSelectionImpl instances are compared; any other type, including null,
        // gives false.
        if (obj instanceof AbstractSelectionImpl)
            return internal.equals(((AbstractSelectionImpl)obj).internal);
        else
            return false;
        }

    /**
     * Taken from the target so that it stays consistent with equals.
     */
    @Override
    public int hashCode()
        {
        return internal.hashCode();
        }

    /**
     * Delegates entirely to the target's text form.
     */
    @Override
    public String toString()
        {
        return internal.toString();
        }

    }
