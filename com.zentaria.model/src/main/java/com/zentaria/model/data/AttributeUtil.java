/*
 * Adapts the IModelAttributeUtil operations, which take and return plain Object values, to the
 * concrete primitive classes. Each method casts its arguments to MigrationDReference,
 * SelectionPrim, AbstractSelectionPrim, PropValuePrim or EntityFlags and delegates to them, so
 * passing another type fails with a ClassCastException. Selections are built here from a type, a
 * reference string and a dimension, and are duplicated, merged or locked through static helpers on
 * AbstractSelectionPrim. Entity flags are parsed from lowercase enum names, and property values
 * expose their reference strings and selection.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.data.primitive.ComplexPrimitive;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.EntityFlags;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.MeshSelectionPrim;
import com.zentaria.model.data.primitive.MigrationDReference;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.data.primitive.SelectionPrim;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.nativeutil.data.IModelAttributeUtil;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;

/**
 * Implementation of {@link IModelAttributeUtil}.
 */
public class AttributeUtil implements IModelAttributeUtil {

    public PropValue createPropValue() {
        return new PropValuePrim(false);
    }

    public String encodeReference(Object ref) {
        MigrationDReference reference = (MigrationDReference) ref;
        return reference.getStringRep();
    }

    @Override
    public DReference getReference(String refString) {
        return new MigrationDReference(refString);
    }

    /**
     * The reference is built before the switch even when sref is null. Any SelectionTypes value
     * other than LOCAL, MESH or XD_LOCAL throws UnsupportedOperationException.
     */
    public Object createSelection(SelectionTypes type, String sref, int dim, boolean isAll) {
        MigrationDReference ref = new MigrationDReference(sref);
        final SelectionPrim prim;
        switch (type) {
        case LOCAL:
            prim = new LocalSelectionPrim(ref, -1, null);
            break;
        case MESH:
            prim = new MeshSelectionPrim(ref, -1, null);
            break;
        case XD_LOCAL:
            prim = new XDLocalSelectionPrim(ref, -1, null);
            break;
        default:
            throw new UnsupportedOperationException();
        }
        // A null reference makes the selection GLOBAL whatever dim is. A non-null reference with a
        // negative dim leaves the type as the constructor set it. For dim 2 and isAll false, dim
        // and HDim become 2, the type becomes GEOMDIM and the domains become a CsBitSet(0,1).
        if (sref==null) {
            prim.setSelType(SEL_TYPES.GLOBAL);
        } else {
            if (dim>=0) {
                prim.setDim(dim);
                prim.setSelType(SEL_TYPES.GEOMDIM);
                prim.setHDim(dim);
                if (isAll) {
                    prim.setAllgeom(true);
                } else {
                    prim.setDomains(new CsBitSet(0,1));
                }
            }
        }
        return prim;
    }

    public Object duplicateSelection(Object oldSelection, String tag) {
        // Only an XD local selection with a non-null tag gets the tag-aware clone. Any other case
        // falls back to the generic duplicate.
        if (oldSelection instanceof XDLocalSelectionPrim && tag!=null) {
            return ((XDLocalSelectionPrim) oldSelection).clone(tag);
        }
        return duplicate(oldSelection);
    }

    public Object duplicate(Object oldValue) {
        // ComplexPrimitive values are cloned and string arrays are copied one level deep. String,
        // EntityFlags and boxed numbers come back as the same object. Null and any other type
        // reach the UnsupportedOperationException, since instanceof is false for null.
        if (oldValue instanceof ComplexPrimitive) {
            return ((ComplexPrimitive) oldValue).clone();
        } else if (oldValue instanceof String[]) {
            return Arrays.copyOf((String[]) oldValue, ((String[]) oldValue).length);
        } else if (oldValue instanceof String || oldValue instanceof EntityFlags
                || oldValue instanceof Long || oldValue instanceof Integer
                || oldValue instanceof Double) {
            return oldValue;
        }
        throw new UnsupportedOperationException("Object type is not supported.");
    }

    public Object duplicateSelection(SelectionTypes type, Object oldValue, String tag) {
        return AbstractSelectionPrim.duplicateSelection(type, (AbstractSelectionPrim) oldValue, tag);
    }

    public Object selectionUnion(Object left, Object right) {
        return AbstractSelectionPrim.migrationSelectionUnion((AbstractSelectionPrim) left,
                (AbstractSelectionPrim) right);
    }

    public Object removeXDselection(Object newSel) {
        return AbstractSelectionPrim.removeExtraDimensionAttachment((AbstractSelectionPrim) newSel);
    }

    public void setLockedSelection(Object value, boolean lock) {
        AbstractSelectionPrim sel=(AbstractSelectionPrim)value;
        sel.setLocked(lock);
    }

    /**
     * Null is ignored; any non-null value must be a MigrationDReference.
     */
    public void clearReference(Object prop) {
        if (prop != null) {
            ((MigrationDReference) prop).clear();
        }
    }

    /**
     * Returns the dim that createSelection sets when it is given a non-negative dim.
     */
    public int getSDimMax(Object sp) {
        return ((SelectionPrim) sp).getDim();
    }

    public Object createParamValue(String value, String[][] ru) {
        return new ParamValuePrim(null, value, ru, null);
    }

    public Object getEntityFlags(String... values) {
        // Each name must exactly equal a flag's enum name in lower case, so an input like "Foo"
        // matches nothing. The first unmatched name aborts with FlException. An empty argument
        // list yields flags built from an empty array.
        EntityFlags.Flags[] flags = new EntityFlags.Flags[values.length];
        for (int i = 0; i < values.length; ++i) {
            for (EntityFlags.Flags f : EntityFlags.ALL_FLAGS) {
                if (f.name().toLowerCase().equals(values[i])) {
                    flags[i] = f;
                    break;
                }
            }
            if (flags[i] == null) {
                throw new FlException(values[i] + " is not an entityflag");
            }
        }
        return new EntityFlags(flags);
    }

    public boolean hasEntityFlag(Object ef, String str) {
        EntityFlags flags = (EntityFlags) ef;
        // An unknown name throws instead of returning false, so a misspelled name is never
        // reported as an unset flag.
        for (EntityFlags.Flags flag : EntityFlags.ALL_FLAGS) {
            if (flag.name().toLowerCase().equals(str)) {
                return flags.hasFlag(flag);
            }
        }
        throw new FlException(str + " is not an entityflag");
    }

    public Object addEntityFlags(Object prevValue, String... flags) {
        EntityFlags previousFlags = (EntityFlags) prevValue;
        EntityFlags newFlags = previousFlags;
        // Walks all known flags and sets each one that is not yet present and is named in flags.
        // Names that match no flag are ignored here, unlike in getEntityFlags. The labelled
        // continue moves to the next flag once the current one is set.
        next_flag: for (EntityFlags.Flags flag : EntityFlags.ALL_FLAGS) {
            if (!previousFlags.hasFlag(flag)) {
                for (int i = 0; i < flags.length; ++i) {
                    if (flag.name().toLowerCase().equals(flags[i])) {
                        newFlags = newFlags.setFlag(flag);
                        continue next_flag;
                    }
                }
            }
        }
        // Change is detected by reference, because newFlags differs only if setFlag ran. For
        // example, if every requested name is already set, no setFlag runs and null is returned.
        return previousFlags != newFlags ? newFlags : null;
    }

    public String[] getPropReference(PropValue o) {
        return ((PropValuePrim) o).getMigrationReferenceStrings();
    }

    public void clearPropReference(PropValue o) {
        ((PropValuePrim) o).clearMigrationReferences();
    }

    public void setPropReference(PropValue obj, String[] refs) {
        ((PropValuePrim) obj).setMigrationReferenceStrings(refs);
    }

    public Object getPropSelection(PropValue o) {
        return ((PropValuePrim) o).getMigrationSelection();
    }

    public void setPropSelection(PropValue o, Object selection) {
        ((PropValuePrim) o).setMigrationSelection((AbstractSelectionPrim) selection);
    }
}
