/*
 * Holds a geometry-object selection as a GeomSequence reference, a dimension and a string-keyed
 * list of GeomEntitySetPrim entries, and forwards nearly all queries to a
 * GeomObjectSelectionMethod built over this instance. Edits are copy-on-edit: remember the old
 * string key, take an edit copy from getSelectionPrim, change it through its method, and commit it
 * with set(prim). After the commit, checkTouched runs and, when the method reports a changed
 * contribution key, the owning feature saves that key. Most public edits also open a history log
 * that try-with-resources closes. State is persisted as dim, geometry reference and sets, in that
 * order, through XML, binary or EMF migration.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelDbUtil.MethodHandle;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.GeomObjectSelectionData;
import com.zentaria.model.selections.GeomObjectSelectionMethod;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.GeomObjectTempLabels;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFGeomEntitySet;
import com.zentaria.model.util.saveload.emfmigration.EMFGeomObjectSelection;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.ObjectKeys;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.ArrayUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the internal selection interface directly, and getInternalSelection returns this same
 * object.
 */
public class GeomObjectSelectionPrim extends AbstractSelectionPrim implements IGeomObjectSelectionInternal {

    /**
     * Reference to the GeomSequence behind this selection. setGeom writes it and getGeom and
     * updateAssocRefs resolve it. It is null until set or read from storage.
     */
    private DReference geomRef = null;
    /**
     * Dimension of the selection. -1 is the initial value, and writeXMLBody leaves the dim
     * attribute out while it stays -1.
     */
    private int dim = -1;
    /**
     * One GeomEntitySetPrim per selected object, found by string key through indexOf. Position
     * matters, because equality, checksum and container indices all walk the list in order.
     */
    private ObjectKeys<String, GeomEntitySetPrim> sets = new ObjectKeys<String, GeomEntitySetPrim>();


    /**
     * The method object comes from isReferenceable, which builds a GeomObjectSelectionMethod over
     * this primitive and its parent entity.
     */
    @Override
    protected AbstractSelectionMethod createSelectionMethod() {
        return isReferenceable();
    }

    /**
     * The cast holds as long as createSelectionMethod keeps yielding a GeomObjectSelectionMethod.
     */
    @Override
    public GeomObjectSelectionMethod selectionMethod() {
        return (GeomObjectSelectionMethod) super.selectionMethod();
    }

    /**
     * New sets get this selection as container with index -1. setContainer and copy later assign
     * the real position.
     */
    @Override
    public GeomEntitySetPrim createGeomEntitySet() {
        GeomEntitySetPrim gesp = new GeomEntitySetPrim();
        gesp.setContainer(this, -1);
        return gesp;
    }

    /**
     * The old key is captured before the edit copy is taken, so checkTouched can compare it with
     * the key after set(prim) has committed the change.
     */
    @Override
    public GeomObjectSelection init() {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            // The method returns true when the contribution key changed, and only then does the
            // owning feature store it again.
            boolean contributionKeyChanged = (prim.selectionMethod().init());
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }


    /**
     * Same flow as init(), except that the method receives the dimension together with a true
     * flag.
     */
    @Override
    public GeomObjectSelection init(int dim) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this, dim)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().init(dim, true));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    @Override
    public boolean isEmpty() {
        return selectionMethod().isEmpty();
    }

    @Override
    public String geom() {
        return selectionMethod().geom();
    }

    @Override
    public int[] dimension() {
        return selectionMethod().dimension();
    }

    @Override
    public String[] objects() {
        return selectionMethod().objects();
    }

    @Override
    public int[] entities(String obj, int dim) {
        return selectionMethod().entities(obj, dim);
    }

    @Override
    public int[][] entities(String[] objs, int dim) {
        return selectionMethod().entities(objs, dim);
    }

    /**
     * Wraps the object in a one-element array and returns the single row of the filtered lookup.
     */
    @Override
    public int[] getEntities(DrawObject obj) {
        int[][] entities = getEntities(new DrawObject[]{obj});
        return entities[0];
    }

    /**
     * true requests filtered entities. getUnfilteredEntities runs the same lookup with false.
     */
    @Override
    public int[][] getEntities(DrawObject[] objects) {
        return selectionMethod().getEntities(objects, true);
    }

    @Override
    public int[][] getUnfilteredEntities(DrawObject[] objects) {
        return selectionMethod().getEntities(objects, false);
    }

    /**
     * setUseVarArgs marks the logged call as a varargs call, so the array is recorded as separate
     * names.
     */
    @Override
    public GeomObjectSelection set(String... obj) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this, (Object)obj)) {
            mhandle.setUseVarArgs(true);
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().set(obj, true));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    /**
     * Same edit flow as set(String...) but with GeomObject instances and without a history log, so
     * it returns this rather than a logged result.
     */
    @Override
    public GeomObjectSelection setObjects(GeomObject... objs) {
        final String oldKey = getSelectionStringKey();
        GeomObjectSelectionPrim prim = getSelectionPrim();
        boolean contributionKeyChanged = (prim.selectionMethod().setObjects(objs));
        set(prim);
        checkTouched(oldKey);
        if (contributionKeyChanged) {
            getOwner().method().saveInputCumSelContributionKey();
        }
        return this;
    }

    @Override
    public GeomObjectSelection add(String... obj) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,(Object)obj)) {
            mhandle.setUseVarArgs(true);
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().add(obj));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    @Override
    public GeomObjectSelection remove(String... obj) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,(Object)obj)) {
            mhandle.setUseVarArgs(true);
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().remove(obj));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    /**
     * Delegates to the method's all operation for an array of names. The single-name overload
     * below does the same inside its own log.
     */
    @Override
    public GeomObjectSelection all(String[] obj) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this, (Object)obj)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().all(obj));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }


    @Override
    public GeomObjectSelection all(String obj) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this, obj)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().all(obj));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    /**
     * Object-based variant of all, with no history log.
     */
    @Override
    public GeomObjectSelection allObjects(GeomObject[] objs) {
        final String oldKey = getSelectionStringKey();
        GeomObjectSelectionPrim prim = getSelectionPrim();
        boolean contributionKeyChanged = (prim.selectionMethod().allObjects(objs));
        set(prim);
        checkTouched(oldKey);
        if (contributionKeyChanged) {
            getOwner().method().saveInputCumSelContributionKey();
        }
        return this;
    }

    /**
     * Routes the one entity through set(String, int[]), which opens its own history log inside
     * this one.
     */
    @Override
    public GeomObjectSelection set(String obj, int entity) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,obj,entity)) {
            set(obj, new int[] {entity});
            return mhandle.completeLog(this);
        }
    }

    @Override
    public GeomObjectSelection set(String obj, int entity1, int... entities) {
        // Joins the first entity with the rest, so logging and the array overload see one array.
        // For example, entity1 7 and entities {2, 9} give {7, 2, 9}.
        int[] entitiesArray = ArrayUtil.concat(new int[][] { new int[] {entity1}, entities });
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,obj, (Object)entitiesArray)) {
            mhandle.setUseVarArgs(true);
            set(obj, entitiesArray);
            return mhandle.completeLog(this);
        }
    }

    @Override
    public GeomObjectSelection set(String obj, int[] entities) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,obj, entities)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().set(obj, entities));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    @Override
    public GeomObjectSelection set(String[] objs, int[][] entities) {
        // Trims trailing zero entries from every row before anything is logged, so {3, 5, 0, 0}
        // becomes {3, 5} and {0, 0} becomes an empty row. Zeros followed by a non-zero entry stay.
        // Rows are replaced in the caller's own array, and the loop bound is entities.length.
        for (int j = 0 ; j < entities.length ; ++j) {
            int count = entities[j].length;
            while (count > 0 && entities[j][count-1] == 0) {
                --count;
            }
            entities[j] = ArrayUtil.subArray(entities[j], 0, count);
        }
        // The log records the trimmed rows, because the trimming above runs first.
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,(Object)objs, (Object)entities)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().set(objs, entities));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    /**
     * With five or fewer objects, each row goes through the single-object set overload that fits
     * its length: an empty row, one entity, or a first entity plus the rest. This gives one
     * readable log entry per object, and a row {4, 8, 6} becomes set(obj, 4, {8, 6}). With more
     * objects a single array call handles everything.
     */
    @Override
    public GeomObjectSelection setNiceLog(String[] objs, int[][] entities) {
        if (objs.length <= 5) {
            for (int j = 0 ; j < objs.length ; ++j) {
                int count = entities[j].length;
                if (count == 0) {
                    set(objs[j], entities[j]);
                } else if (count == 1) {
                    set(objs[j], entities[j][0]);
                } else {
                    set(objs[j], entities[j][0], Arrays.copyOfRange(entities[j], 1, count));
                }
            }
        } else {
            set(objs, entities);
        }
        return this;
    }

    /**
     * Object-based variant with entity rows. It has no history log and returns this.
     */
    @Override
    public GeomObjectSelection setObjects(GeomObject[] objs, int[][] entities) {
        final String oldKey = getSelectionStringKey();
        GeomObjectSelectionPrim prim = getSelectionPrim();
        boolean contributionKeyChanged = (prim.selectionMethod().setObjects(objs, entities));
        set(prim);
        checkTouched(oldKey);
        if (contributionKeyChanged) {
            getOwner().method().saveInputCumSelContributionKey();
        }
        return this;
    }


    /**
     * Same concatenation as the set overload, for example 7 and {2, 9} giving {7, 2, 9}, before
     * delegating to add(String, int[]).
     */
    @Override
    public GeomObjectSelection add(String obj, int entity1, int... entities) {
        int[] entitiesArray = ArrayUtil.concat(new int[][] { new int[] {entity1}, entities });
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,obj, (Object)entitiesArray)) {
            mhandle.setUseVarArgs(true);
            add(obj, entitiesArray);
            return mhandle.completeLog(this);
        }
    }

    /**
     * Adds entities of one object through the edit copy and reports a changed contribution key to
     * the owner.
     */
    @Override
    public GeomObjectSelection add(String obj, int[] entities) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,obj, entities)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().add(obj, entities));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    @Override
    public GeomObjectSelection add(String[] objs, int[][] entities) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,(Object)objs, (Object)entities)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().add(objs, entities));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    /**
     * Rows with no entities are skipped rather than logged, since the varargs add needs a first
     * entity. With more than five objects the array overload takes everything in one logged call.
     */
    @Override
    public GeomObjectSelection addNiceLog(String[] objs, int[][] entities) {
        if (objs.length <= 5) {
            for (int j = 0 ; j < objs.length ; ++j) {
                int count = entities[j].length;
                if (count > 0) {
                    add(objs[j], entities[j][0], Arrays.copyOfRange(entities[j], 1, count));
                }
            }
        } else {
            add(objs, entities);
        }
        return this;
    }

    /**
     * Joins the first entity with the rest into one array, then delegates to remove(String,
     * int[]), which logs again inside this call.
     */
    @Override
    public GeomObjectSelection remove(String obj, int entity1, int... entities) {
        int[] entitiesArray = ArrayUtil.concat(new int[][] { new int[] {entity1}, entities });
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,obj, (Object)entitiesArray)) {
            mhandle.setUseVarArgs(true);
            remove(obj, entitiesArray);
            return mhandle.completeLog(this);
        }
    }

    /**
     * Removes entities of one object through the edit copy, following the same commit and
     * key-check order as the other edits.
     */
    @Override
    public GeomObjectSelection remove(String obj, int[] entities) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,obj, entities)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().remove(obj, entities));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    @Override
    public GeomObjectSelection remove(String[] objs, int[][] entities) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,(Object)objs, (Object)entities)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().remove(objs, entities));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    /**
     * As in addNiceLog, empty rows are skipped, and more than five objects go through one array
     * call.
     */
    @Override
    public GeomObjectSelection removeNiceLog(String[] objs, int[][] entities) {
        if (objs.length <= 5) {
            for (int j = 0 ; j < objs.length ; ++j) {
                int count = entities[j].length;
                if (count > 0) {
                    remove(objs[j], entities[j][0], Arrays.copyOfRange(entities[j], 1, count));
                }
            }
        } else {
            remove(objs, entities);
        }
        return this;
    }

    /**
     * Clears one object's selection through the edit copy. The array overload below does the same
     * for several names.
     */
    @Override
    public GeomObjectSelection clear(String obj) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,obj)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().clear(obj));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    @Override
    public GeomObjectSelection clear(String[] obj) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this,(Object)obj)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().clear(obj));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    /**
     * Read-only query answered by the method object.
     */
    @Override
    public String named() {
        return selectionMethod().named();
    }


    /**
     * Changing the label also goes through the edit copy, because the method may report a changed
     * contribution key.
     */
    @Override
    public GeomObjectSelection named(String label) {
        try (MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this, label)) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            boolean contributionKeyChanged = (prim.selectionMethod().named(label));
            set(prim);
            checkTouched(oldKey);
            if (contributionKeyChanged) {
                getOwner().method().saveInputCumSelContributionKey();
            }
            return mhandle.completeLog(this);
        }
    }

    /**
     * The name is ignored and init() runs. The overload below passes its entity argument to
     * init(int) as the dimension.
     */
    @Override
    public GeomObjectSelection object(String obj) {
        return init();
    }

    @Override
    public GeomObjectSelection object(String obj, int entity) {
        return init(entity);
    }

    /**
     * Writes the field directly, so checkWritable must pass: only a clone or a parentless instance
     * may change it.
     */
    @Override
    public void setGeom(GeomSequence seq) {
        checkWritable();
        geomRef = referenceToEntity(seq);
    }

    /**
     * The cast assumes the referenced entity is the GeomSequence stored by setGeom.
     */
    @Override
    public GeomSequence getGeom() {
        return (GeomSequence) resolveEntity(geomRef);
    }

    /**
     * Looks through one level of GeomObjectSelectionFeature to reach the feature. Any other
     * parent, or none, yields null.
     */
    @Override
    public GeomFeature getOwner() {
        PrimitiveModelEntity parantEntity = getParentEntity();
        if (parantEntity instanceof GeomFeature) {
            return (GeomFeature)parantEntity;
        } else if (parantEntity instanceof GeomObjectSelectionFeature) {
            return ((GeomObjectSelectionFeature)parantEntity).getOwner();
        } else {
            return null;
        }
    }

    @Override
    public int getDim() {
        return dim;
    }

    /**
     * Guarded like setGeom, so the dimension only changes on a clone or a parentless instance.
     */
    @Override
    public void setDim(int dim) {
        checkWritable();
        this.dim = dim;
    }

    /**
     * Returns the live list without cloning. Entries may be shared with another primitive after
     * copyStateFrom, so this list is meant for reading only.
     */
    @Override
    public Iterable<? extends GeomEntitySet> getSetsReadOnly() {
        return sets;
    }


    /**
     * Before returning, each unmodifiable set is replaced in place by its clone. Callers can then
     * edit entries without changing instances that copyStateFrom marked unchangeable and shares
     * with the source.
     */
    @Override
    public Iterable<? extends GeomEntitySet> getSetsForUpdate() {
        checkWritable();
        for (int j = 0, count = sets.size(); j < count; ++j) {
            GeomEntitySetPrim gesp = sets.get(j);
            if (!gesp.isModifiable()) {
                gesp = gesp.clone();
                sets.set(j, gesp);
            }
        }
        return sets;
    }

    // Bit 0x80 of the flags marks a permissive selection.
    @Override
    public boolean isPermissive() {
        // Only that single bit is tested, so other bits in flags do not affect the result.
        if ((flags & 0x80) == 0x80) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets or clears the 0x80 bit on an edit copy through setFrozenFlag and commits it. No history
     * log, checkTouched or contribution-key save follows.
     */
    @Override
    public void setPermissive(boolean pflag) {
        GeomObjectSelectionPrim prim = getSelectionPrim();
        prim.setFrozenFlag(pflag);
        set(prim);
    }

    /**
     * OR sets the bit and AND with the complement clears it, leaving every other bit as it was.
     * For example, flags 0x03 becomes 0x83 and back again.
     */
    void setFrozenFlag(boolean flag) {
        checkWritable();
        if (flag) {
            flags = flags | 0x80;
        } else {
            flags = flags & (~0x80);
        }
    }

    /**
     * Does nothing unless grouping by continuous tangency is in use. The expansion commits and
     * runs checkTouched, but no contribution key is saved afterwards.
     */
    @Override
    public void expandContinuousTangentSelection() {
        if (selectionMethod().usesGroupByContTang()) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            prim.selectionMethod().doExpandContinuousTangentSelection();
            set(prim);
            checkTouched(oldKey);
        }
    }
    
    @Override
    public String objectEntKey(int[] dims) {
        return selectionMethod().objectEntKey(dims);
    }  

    /**
     * The method's exception is returned instead of thrown, and the edit copy is committed either
     * way, so callers must inspect the result.
     */
    @Override
    public FlException updateToCurrentState() {
        final String oldKey = getSelectionStringKey();
        GeomObjectSelectionPrim prim = getSelectionPrim();
        FlException exc = prim.selectionMethod().updateToCurrentState();
        set(prim);
        checkTouched(oldKey);
        return exc;
    }


    /**
     * Builds a fresh method object bound to this primitive and its current parent entity.
     * createSelectionMethod relies on it.
     */
    protected GeomObjectSelectionMethod isReferenceable() {
        return new GeomObjectSelectionMethod(this, getParentEntity());
    }


    @Override
    public boolean usesGroupByContTang() {
        return selectionMethod().usesGroupByContTang();
    }

    /**
     * The associative ids are collected while the sets are still present and handed to the manager
     * as its second argument (mode -1). Emptying the list first would leave nothing to hand over.
     */
    @Override
    public void clearSets() {
        updateAssocRefs(-1);
        sets.clear();
    }


    /**
     * Entries are appended as given, and no container or index is assigned to them here.
     */
    @Override
    public void addSets(List<GeomEntitySet> newsets) {
        this.sets.addAll(newsets);
    }


    /**
     * The result has one slot per name, left null where no set matches. When copying is allowed, a
     * matched unmodifiable set is cloned and swapped into the list first, so the caller gets an
     * editable instance. Otherwise the stored instance is returned unchanged.
     */
    @Override
    public GeomEntitySet[] findSetsForObjects(String[] objectList) {
        GeomEntitySet[] result = new GeomEntitySet[objectList.length];
        for (int j = 0; j < objectList.length; ++j) {
            int ind = sets.indexOf(objectList[j]);
            if (ind >= 0) {
                GeomEntitySetPrim gesp = sets.get(ind);
                if (isCopyAllowed() && !gesp.isModifiable()) {
                    gesp = gesp.clone();
                    this.sets.set(ind, gesp);
                }
                result[j] = gesp;
            }
        }
        return result;
    }

    /**
     * Same lookup and cloning rule as findSetsForObjects, keyed by each entity's tag() instead of
     * a name.
     */
    @Override
    public GeomEntitySet[] findSets(List<? extends ModelEntity> setList){
        GeomEntitySet[] result = new GeomEntitySet[setList.size()];
        for (int j = 0; j < setList.size(); ++j) {
            int ind = sets.indexOf(setList.get(j).tag());
            if (ind >= 0) {
                GeomEntitySetPrim gesp = sets.get(ind);
                if (isCopyAllowed() && !gesp.isModifiable()) {
                    gesp = gesp.clone();
                    this.sets.set(ind, gesp);
                }
                result[j] = gesp;
            }
        }
        return result;
    }

    /**
     * Works on the geometry of each given set, whether or not the set belongs to this selection.
     */
    @Override
    public void setAssocAdjInfo(Collection<GeomEntitySet> entitySets) {
        for (GeomEntitySet set : entitySets) {
            set.getGeom().setAssocAdjInfo();
        }
    }

    @Override
    public boolean isLocalSelection() {
        return false;
    }

    /**
     * Each set being removed drops its associative ids first, and then all of them leave the list
     * in one removeAll.
     */
    @Override
    public void removeSets(Set<? extends GeomEntitySet> setsToRemove) {
        if (sets != null) {
            for (GeomEntitySet iter : setsToRemove) {;
                iter.removeAssocIds();
            }
            sets.removeAll(setsToRemove);
        }
    }

    @Override
    public LinkedHashSet<GeomFeature> getFeatures() {
        return selectionMethod().getFeatures();
    }

   @Override
   public List<DrawObject> getDrawObjects() {
       return selectionMethod().getDrawObjects();
   }

    @Override
    public List<com.zentaria.model.dbimodel.GeomObject> getGeomObjects() {
        return selectionMethod().getGeomObjects();
    }

    @Override
    public List<com.zentaria.model.dbimodel.GeomObject> getGeomObjectsInPrecedingState(String feature) {
        return selectionMethod().getGeomObjectsInPrecedingState(feature);
    }

    @Override
    public void checkSingleObjectInFeatures() {
        selectionMethod().checkSingleObjectInFeatures();
    }

    @Override
    public int[][] getMappedSelection(String desc, GeomObject[] prevState, int ent, DrawTopo topo) {
        return selectionMethod().getMappedSelection(desc, prevState, ent, topo);
    }

    @Override
    public GeomObjectSelectionData getMappedSelection(String desc, DrawTopo topo) {
        return selectionMethod().getMappedSelection(desc, topo);
    }
    
    /**
     * desc is not passed on; only prevState reaches the method.
     */
    @Override
    public int[][] getMappedSelection2(String desc, int[][] prevState) {
        return selectionMethod().getMappedSelection2(prevState);
    }

    @Override
    public int[] mapEntitiesToFinalizedGeometry(boolean tryAllEntitiesIfEmpty) {
        return selectionMethod().mapEntitiesToFinalizedGeometry(tryAllEntitiesIfEmpty);
    }

    @Override
    public int[][] mapToFinalizedGeometry(boolean tryAllEntitiesIfEmpty) {
        return selectionMethod().mapToFinalizedGeometry(tryAllEntitiesIfEmpty);
    }

    @Override
    public int[] getMappedObjects(String descr, GeomObject[] prevState) {
        return selectionMethod().getMappedObjects(descr, prevState);
    }

    @Override
    public GeomObject[] getMappedObjects(String descr) {
        return selectionMethod().getMappedObjects(descr);
    }

    /**
     * descr is not passed on; only prevSel reaches the method.
     */
    @Override
    public int[] getMappedObjects2(String descr, int[][] prevSel) {
        return selectionMethod().getMappedObjects2(prevSel);
    }
    
    @Override
    public int[][][] getMappedEntitiesFromObjectSelection(String descr, GeomObject[] prevState) {
        return selectionMethod().getMappedEntitiesFromObjectSelection(descr, prevState);
    }

    /**
     * sel must implement IGeomObjectSelectionInternal, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void createDuplicate(com.zentaria.model.dbimodel.AbstractSelection sel) {
        selectionMethod().createDuplicate((IGeomObjectSelectionInternal)sel);
    }

    /**
     * Edits the target selection, not this one. The old key and the edit copy come from sel, this
     * selection's method fills the copy, and the commit and checkTouched run on sel. The
     * contribution key is saved on this selection's owner, and sel must be a
     * GeomObjectSelectionPrim for the casts to succeed.
     */
    @Override
    public void doCreateDuplicate(IGeomObjectSelectionInternal sel, boolean ignoreAutoCreated, boolean withNonPermissive) {
        final String oldKey = sel.getSelectionStringKey();
        GeomObjectSelectionPrim prim = ((GeomObjectSelectionPrim)sel).getSelectionPrim();
        boolean contributionKeyChanged = (selectionMethod().doCreateDuplicate(prim, ignoreAutoCreated, withNonPermissive));
        ((GeomObjectSelectionPrim)sel).set(prim);
        sel.checkTouched(oldKey);
        if (contributionKeyChanged) {
            getOwner().method().saveInputCumSelContributionKey();
        }
    }

    @Override
    public void copySelectionFrom(GeomObjectSelection sel) {
        selectionMethod().copySelectionFrom(sel);
    }

    /**
     * Clears through the edit copy with no history log, key comparison or contribution-key save.
     */
    @Override
    public void clear() {
        GeomObjectSelectionPrim prim = getSelectionPrim();
        prim.selectionMethod().clear();
        set(prim);
    }

    /**
     * Commits the edit copy and returns the contribution-key flag to the caller instead of saving
     * it here. checkTouched is not called.
     */
    @Override
    public boolean updateObjectStatus(GeomObjectTempLabels oldLabels, ArrayList<GeomObject> newObjects, CgKey oldToNewMap, boolean noThrow) {
        GeomObjectSelectionPrim prim = getSelectionPrim();
        boolean contributionKeyChanged = prim.selectionMethod().updateObjectStatus(oldLabels, newObjects, oldToNewMap, noThrow);
        set(prim);
        return contributionKeyChanged;
    }

    /**
     * Like updateObjectStatus, the caller receives the contribution-key flag and decides what to
     * do with it.
     */
    @Override
    public final boolean removeDeadReferences() {
        GeomObjectSelectionPrim prim = getSelectionPrim();
        boolean contributionKeyChanged = prim.selectionMethod().removeDeadReferences();
        set(prim);
        return contributionKeyChanged;
    }

    // Collects the associative ids of all sets and passes them to the geometry manager's addRemoveRefs,
    // as first argument for mode 1 and as second argument otherwise.
    private void updateAssocRefs(int mode) {
        // Nothing happens without sets, so the geometry is only resolved when there is something
        // to pass. The ids of every set are flattened into one row list: two sets with two and one
        // id give three rows. Sets whose getAssocIds is null add no rows.
        if (sets.size() > 0) {
            ArrayList<int[]> refdata = new ArrayList<int[]>();
            for (GeomEntitySetPrim gesp : sets) {
                int[][] refs = gesp.getAssocIds();
                if (refs != null) {
                    for (int[] ref : refs) {
                        refdata.add(ref);
                    }
                }
            }
            int[][] refData = refdata.toArray(new int[refdata.size()][]);
            GeomManagerNative mgr = getGeom().geomManagerNative();
            if (mode == 1) {
                mgr.addRemoveRefs(refData, null);
            } else {
               mgr.addRemoveRefs(null, refData);
            }
        }
    }

    /**
     * Every edit starts here. The base class's copyForEdit supplies the copy, and the cast assumes
     * it keeps this class. The copyForEdit override at the end routes back here, so both names
     * give the same copy.
     */
    protected GeomObjectSelectionPrim getSelectionPrim() {
        return (GeomObjectSelectionPrim) super.copyForEdit();
    }

    /**
     * The clone gets its own ObjectKeys container built from this one's entries, so set or add on
     * one list does not go through the other. Unmodifiable entries are cloned later, when
     * getSetsForUpdate or findSets hand them out.
     */
    @Override
    public GeomObjectSelectionPrim clone() {
        GeomObjectSelectionPrim result = (GeomObjectSelectionPrim) super.clone();
        result.sets = new ObjectKeys<String, GeomEntitySetPrim>(sets);
        return result;
    }

    /**
     * Writes one base element, then one object element per set in list order. dim appears only
     * when it is not -1.
     */
    @Override
    protected void writeXMLBody(CsXMLWriter out) {
        final FlStringList baseAttrs = new FlStringList();
        if (dim != -1) {
            baseAttrs.add("dim");
            baseAttrs.add(Integer.toString(dim));
        }
        // A reference that no longer resolves is left out of the base element.
        if (geomRef != null && geomRef.resolve() != null) {
            baseAttrs.add("geom");
            baseAttrs.add(geomRef.toAttribute(Primitives.REFERENCE, geomRef));
        }
        out.writeElement("base", baseAttrs.toArray());
        for (GeomEntitySetPrim gesp : sets) {
            out.writeElement("object", gesp.getXMLAttrib().toArray());
        }
    }

    @Override
    XmlElement createChildXmlReader(XmlElement parentReader, String tag, Map<String, String> attr) {
        return new GeomObjectSelectionPrimXmlReader(parentReader, tag, attr);
    }

    /**
     * Reader for the base and object elements written by writeXMLBody. It updates the enclosing
     * primitive's fields.
     */
    protected class GeomObjectSelectionPrimXmlReader implements XmlElement {
        protected final String tag;
        private final XmlElement parentReader;
        /**
         * All parsing happens in the constructor. A base element sets dim when the attribute is
         * present (otherwise dim keeps its value) and sets geomRef from the geom path. An object
         * element builds a set, reads its attributes, and appends it with key use switched off for
         * the add and on again afterwards.
         */
        protected GeomObjectSelectionPrimXmlReader(XmlElement parentReader, String tag, Map<String, String> attr) {
            this.parentReader = parentReader;
            this.tag = tag;

            if (tag.equals("base")) {
                String s = attr.get("dim");
                if (s != null)
                    dim = Integer.parseInt(s);
                geomRef = referenceFromPath(attr.get("geom"));
            } else if (tag.equals("object")) {
                GeomEntitySetPrim object = createGeomEntitySet();
                object.setContainer(GeomObjectSelectionPrim.this, -1);
                object.readXML(attr);
                sets.setUseKeys(false);
                sets.add(object);
                sets.setUseKeys(true);
            }
        }

        /**
         * Nested elements are skipped through an ignoring reader.
         */
        public XmlElement startElement(String tagname, Map<String, String> attr) {
            return new Node.IgnoreElementReader(this);
        }

        /**
         * Returns control to the parent reader when the element closes.
         */
        @Override
        public XmlElement endElement(String tagname) {
            return parentReader;
        }

        public void addChild(String role, XmlElement child) {
        }
    }

    /**
     * The layout is dim, the geometry reference, the set count, then each set. readBinaryBody
     * reads in exactly this order, so the two methods must change together.
     */
    @Override
    protected void writeBinaryBody(DataOutputStream out) throws IOException {
        out.writeInt(dim);
        Primitives.REFERENCE.toBinary(out, geomRef);
        out.writeInt(sets.size());
        for (GeomEntitySetPrim gesp : sets) {
            gesp.writeBinary(out);
        }
    }

    /**
     * Key use on the list stays off for the whole loop and is switched back on at the end. Sets
     * read here get index -1, not their position.
     */
    @Override
    protected void readBinaryBody(DataInputStream in) throws IOException{
        dim = in.readInt();
        geomRef = (DReference) Primitives.REFERENCE.fromBinary(getNodeParent(), in);
        final int numSets = in.readInt();
        sets.setUseKeys(false);
        for (int idx = 0; idx < numSets; idx++) {
            GeomEntitySetPrim object = createGeomEntitySet();
            object.setContainer(this, -1);
            object.readBinary(in);
            sets.add(object);
        }
        sets.setUseKeys(true);
    }


    /**
     * The full comparison, with ignoreSet false so that each set is compared completely.
     */
    @Override
    public boolean equalsValue(Object other, boolean readFromSave) {
        return equalsWithSets(other, readFromSave, false);
    }

    /**
     * Compares the geometry reference (null-safe), dim and set count, then the sets pairwise by
     * position, so the same sets in a different order count as different. ignoreSet goes to each
     * set's equalsValue, and the base class comparison runs last.
     */
    private boolean equalsWithSets(Object other, boolean readFromSave, boolean ignoreSet) {
        if (!(other instanceof GeomObjectSelectionPrim)) {
            return false;
        }
        GeomObjectSelectionPrim primOther = (GeomObjectSelectionPrim) other;

        if(geomRef == null) {
            if (primOther.geomRef != null) {
                return false;
            }
        } else if (!geomRef.equals(primOther.geomRef)) {
            return false;
        }
        if (dim != primOther.dim) {
            return false;
        }
        int count = sets.size();
        if (count != primOther.sets.size()) {
            return false;
        }
        for (int idx = 0; idx < count; idx++) {
            if (!sets.get(idx).equalsValue(primOther.sets.get(idx), ignoreSet)) {
                return false;
            }
        }
        return super.equalsValue(other, readFromSave);
    }

    /**
     * Same comparison with ignoreSet true and readFromSave false.
     */
    @Override
    public boolean filterSetEvent(Resettable<?> other) {
        return equalsWithSets(other, false, true);
    }

    /**
     * Disposal reaches the geometry reference and every set after the base class's own disposal.
     */
    @Override
    public void finalDispose() {
        super.finalDispose();
        if (geomRef != null) {
            geomRef.finalDispose();
        }
        for (GeomEntitySetPrim gesp : sets) {
            gesp.finalDispose();
        }
    }

    /**
     * The geometry reference gets index -1 and each set gets its position in the list.
     */
    @Override
    public void setContainer(PrimitiveParent par, int triTag) {
        super.setContainer(par, triTag);
        if (geomRef != null) {
            geomRef.setContainer(this, -1);
        }
        for (int idx = 0; idx < sets.size(); idx++) {
            sets.get(idx).setContainer(this, idx);
        }
    }

    /**
     * Resurrection is passed on to every set after the base class's own.
     */
    @Override
    public void resurrect() {
        super.resurrect();
        for (GeomEntitySetPrim gesp : sets) {
            gesp.resurrect();
        }
    }

    /**
     * Each set follows this primitive into limbo.
     */
    @Override
    public void toLimbo() {
        super.toLimbo();
        for (GeomEntitySetPrim gesp : sets) {
            gesp.toLimbo();
        }
    }

    /**
     * Takes over the source's state and reattaches every reference to this primitive, telling
     * attachReference which references were already held.
     */
    @Override
    protected void copyStateFrom(AbstractSelectionPrim src, boolean external) {
        super.copyStateFrom(src, external);
        GeomObjectSelectionPrim primSrc = (GeomObjectSelectionPrim) src;
        // Records the feature and geometry references the current sets hold, wrapped in
        // DReferenceObject so that set lookups work.
        Set<DReferenceObject> prevFeatures = new HashSet<DReferenceObject>();
        Set<DReferenceObject> prevGeoms = new HashSet<DReferenceObject>();
        for (GeomEntitySetPrim gesp : sets) {
            if (gesp.feature != null) {
                prevFeatures.add(new DReferenceObject(gesp.feature));
            }
            if (gesp.geom != null) {
                prevGeoms.add(new DReferenceObject(gesp.geom));
            }
        }
        // The source's list itself is taken over, not copied. Each entry is marked unchangeable,
        // so later edits clone it first through getSetsForUpdate or findSets instead of changing
        // state both sides share.
        sets = primSrc.sets;
        for (GeomEntitySetPrim gesp : sets) {
            gesp.makeUnchangeable();
            if (gesp.geom != null) {
                attachReference(gesp.geom, gesp, prevGeoms.contains(new DReferenceObject(gesp.geom)));
            }
            if (gesp.feature != null) {
                attachReference(gesp.feature, gesp, prevFeatures.contains(new DReferenceObject(gesp.feature)));
            }
        }
        dim = primSrc.dim;
        // keepLink is true only when both sides hold the very same reference object, compared by
        // identity.
        boolean keepLink = geomRef == primSrc.geomRef;
        geomRef = primSrc.geomRef;
        if (geomRef != null) {
            attachReference(geomRef, this, keepLink);
        }
    }

    /**
     * Mixes each part in order with multiplier 1423, so reordering sets changes the result.
     * Starting from seed 0 with dim 2, the first step gives 2, and the next gives 2846 plus the
     * reference checksum. Overflow wraps as in long arithmetic.
     */
    @Override
    protected long transformChecksum(long seed) {
        seed = seed * 1423 + dim;
        seed = seed * 1423 + Primitives.REFERENCE.getChecksum(geomRef);
        for (GeomEntitySetPrim gesp : sets) {
            seed = seed * 1423 + gesp.checksum();
        }
        return seed;
    }

    /**
     * Rebuilds dim, the geometry reference and the sets from a migrated EMF selection after the
     * base class has loaded its part.
     */
    @Override
    protected void loadFromEmf(EMFAbstractSelection emf) {
        super.loadFromEmf(emf);
        final com.zentaria.model.util.saveload.emfmigration.EMFGeomObjectSelection emfGeomSel = (EMFGeomObjectSelection) emf;
        dim = emfGeomSel.getDim();
        geomRef = referenceFromEmf(emfGeomSel.getGeom());
        // The list is rebuilt from scratch, and idx tracks the entry just added so get(idx)
        // reaches it while key use is off.
        sets = new ObjectKeys<String, GeomEntitySetPrim>(emfGeomSel.getNumSets());
        sets.setUseKeys(false);
        int idx = 0;
        for (EMFGeomEntitySet esetEMF : emfGeomSel.getEmfObjects()) {
            sets.add(new GeomEntitySetPrim());
            sets.get(idx).setContainer(this, -1);
            sets.get(idx).migrate(esetEMF);
            idx++;
        }
        sets.setUseKeys(true);
    }

    /**
     * Copying is allowed exactly when checkWritable would pass: on a clone, or when there is no
     * parent.
     */
    boolean isCopyAllowed() {
        if (!isClone() && parent != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Throws IllegalStateException for a non-clone that has a parent. setGeom, setDim,
     * setFrozenFlag and getSetsForUpdate rely on this check.
     */
    void checkWritable() {
        if (!isClone() && parent != null) {
            throw new IllegalStateException("Selection is not writable in this context");
        }
    }

    /**
     * The own reference is matched by identity, and the base class checks the rest.
     */
    @Override
    public boolean hasReference(DReference ref) {
        return geomRef == ref || super.hasReference(ref);
    }

    /**
     * Decided only by the type of the parent entity.
     */
    @Override
    public boolean isHideDraw() {
        return getParentEntity() instanceof HideDraw;
    }


    /**
     * The copy's geometry reference comes from the ReferenceCopier. Each set is copied and stored
     * at its index with result as container. The loop relies on result.sets, as produced by
     * super.copy, already holding at least sets.size() entries.
     */
    @Override
    public GeomObjectSelectionPrim copy(PrimitiveParent container, ReferenceCopier mgr) {
        GeomObjectSelectionPrim result = (GeomObjectSelectionPrim) super.copy(container, mgr);
        result.geomRef = mgr.copy(result, geomRef);
        result.sets.setUseKeys(false);
        for (int idx = 0; idx < sets.size(); idx++) {
            GeomEntitySetPrim childCopy = sets.get(idx).copy(mgr);
            childCopy.setContainer(result, idx);
            result.sets.set(idx, childCopy);
        }
        result.sets.setUseKeys(true);
        return result;
    }

    /**
     * Always throws, so callers cannot duplicate a geometry selection through this entry point.
     */
    @Override
    public com.zentaria.model.dbimodel.AbstractSelection copySelection() {
        throw new UnsupportedOperationException("Copying geom selections are not supported.");
    }

    @Override
    public IGeomObjectSelectionInternal getInternalSelection() {
        return this;
    }

    @Override
    public int getNumSets() {
        return sets.size();
    }

    /**
     * Asks the method which sets are invalid for the name. Only when some are found does an edit
     * copy drop them, commit and run checkTouched.
     */
    @Override
    public void removeInvalidSets(String nameInUse) {
        Set<GeomEntitySet> invalidSets = selectionMethod().getInvalidSets(nameInUse);
        if (!invalidSets.isEmpty()) {
            final String oldKey = getSelectionStringKey();
            GeomObjectSelectionPrim prim = getSelectionPrim();
            prim.removeSets(invalidSets);
            set(prim);
            checkTouched(oldKey);
        }
    }
    
    /**
     * Switches key use on the live list directly, without an edit copy.
     */
    @Override
    public void setUseKeysInGeomEntitySets(boolean val) {
        sets.setUseKeys(val);
    }

    
    /**
     * Applies the mapping to an edit copy and commits it, with no key comparison or
     * contribution-key save.
     */
    @Override
    public void updateFromCGHandler(HashMap<CgKey, HashSet<Integer>> oldToNewMap, int dim) {
        GeomObjectSelectionPrim prim = getSelectionPrim();
        prim.selectionMethod().updateFromCGHandler(oldToNewMap, dim);
        set(prim);
    }

    /**
     * Same edit-copy flow as updateFromCGHandler, for associative object data.
     */
    @Override
    public void assocObjectUpdateFromCGHandler(int[][] assocData) {
        GeomObjectSelectionPrim prim = getSelectionPrim();
        prim.selectionMethod().assocObjectUpdateFromCGHandler(assocData);
        set(prim);
    }

    /**
     * Clears invalid references in the base part, the geometry reference and every set.
     */
    @Override
    public void clearInvalidReferences() {
        super.clearInvalidReferences();
        if (geomRef != null) {
            geomRef.clearInvalidReferences();
        }
        sets.forEach(GeomEntitySetPrim::clearInvalidReferences);
    }

    /**
     * Without an owning feature, DrawTopo.GEOM is returned.
     */
    @Override
    public DrawTopo getDrawTopo() {
        GeomFeature owner = getOwner();
        if (owner != null) {
            return owner.getOperation().getSelectionDrawTopo(this);
        }
        return DrawTopo.GEOM; //fall back
    }


    @Override
    public boolean selectsInvalidObject() {
        return selectionMethod().selectsInvalidObject();
    }

    @Override
    public void mapSelectionToOtherDrawTopo(GeomObjectSelection selection) {
        selectionMethod().mapSelectionToOtherDrawTopo(selection);
    }

    /**
     * Routes the base class's edit-copy hook through getSelectionPrim, which itself calls the base
     * implementation, so no recursion occurs.
     */
    @Override
    protected AbstractSelectionPrim copyForEdit() {
        return getSelectionPrim();
    }
}
