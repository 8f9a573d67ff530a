/*
 * Holds one entity set: references to a draw object and to a feature, a domain bit set, a matrix
 * of association ids, and a word of flag bits. Every setter goes through checkModifiable, so once
 * makeUnchangeable sets the lock bit (migrate and copy both do this), any change throws until a
 * clone clears the bit again. References are built against the root of the containing node, so
 * setContainer must run before setFeature, setGeom or readBinary. State is written in the fixed
 * order flags, geom, feature, domains, assocIds, either as XML attribute pairs
 * (getXMLAttrib/readXML) or in binary (writeBinary/readBinary). setAssocIds and removeAssocIds
 * keep the native geometry manager's reference counts in step with the ids held here.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbmodel.GeomManagerNativeDb;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.saveload.emfmigration.EMFGeomEntitySet;
import com.zentaria.model.util.saveload.emfmigration.EMFModelEntity;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.ObjectKeys;
import com.zentaria.util.methods.BuilderUtil2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class GeomEntitySetPrim implements ContainedPrimitive, PrimitiveParent, GeomEntitySet, ObjectKeys.Keyed<String>, Cloneable{

    /**
     * Each flag is a distinct power of two packed into flags, so bits combine freely; use-object
     * plus geom OK gives 1 | 4 = 5.
     */
    private static final int FLAG_USE_OBJECT = 1;
    private static final int FLAG_ALLGEOM = 2;
    private static final int FLAG_GEOM_OK = 4;
    private static final int FLAG_UNCHANGEABLE = 8;

    @Override
    public GeomEntitySetPrim clone() {
        try {
            // Object.clone is shallow, so the clone shares the same references, bit set and id
            // arrays with this object.
            GeomEntitySetPrim other = (GeomEntitySetPrim) super.clone();
            // Clearing the lock lets the clone be edited even when the source was locked; copy
            // locks it again afterwards.
            other.flags &= ~FLAG_UNCHANGEABLE;
            return other;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Null until setContainer runs; while it is null isRemoved reports true and getNodeParent
     * throws.
     */
    private PrimitiveParent parent;
    private int flags;
    DReference geom, feature, myGeom;
    CsBitSet domains;
    /**
     * Rows of association ids; getSingleAssocId returns only the first row.
     */
    int[][] assocIds;
    
    @Override
    public boolean isUseObject() {
        if ((flags & FLAG_USE_OBJECT) != 0)
            return true;
        return false;
    }

    @Override
    public boolean isAllgeom() {
        if ((flags & FLAG_ALLGEOM) != 0)
            return true;
        return false;
    }

    @Override
    public boolean isGeomOK() {
        if ((flags & FLAG_GEOM_OK) != 0)
            return true;
        return false;
    }

    @Override
    public void setGeomOK(boolean value) {
        // checkModifiable throws IllegalStateException when the lock bit is set, before any bit
        // changes.
        checkModifiable();
        if (value)
            flags |= FLAG_GEOM_OK;
        else
            flags &= ~FLAG_GEOM_OK;
    }
    
    @Override
    public void setAllgeom(boolean value) {
        checkModifiable();
        if (value)
            flags |= FLAG_ALLGEOM;
        else
            flags &= ~FLAG_ALLGEOM;
    }

    public void setUseObject(boolean value) {
        checkModifiable();
        if (value)
            flags |= FLAG_USE_OBJECT;
        else
            flags &= ~FLAG_USE_OBJECT;
    }

    @Override
    public void setContainer(PrimitiveParent parent, int id) {
        this.parent = parent;
        if (geom!=null)
            geom.setContainer(this, -1);
        if (feature!=null)
            feature.setContainer(this, -1);
    }

    @Override
    public String getModelPath() {
        // Delegates to the parent, so it fails if setContainer has not run.
        return parent.getModelPath();
    }

    @Override
    public void finalDispose() {
        if (feature != null)
            feature.finalDispose();
        if (geom != null)
            geom.finalDispose();
    }

    @Override
    public void resurrect() {
        //NOP
    }

    @Override
    public void toLimbo() {
        // Releases the association ids from the native manager; resurrect does not register them
        // again.
        removeAssocIds();
    }

    @Override
    public void dSet(int reqId, Object reqVal) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object dGet(int reqId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Node getNodeParent() throws ComplexPrimitive.ParentNotFoundException {
        if (parent == null)
            throw new ComplexPrimitive.ParentNotFoundException();
        return parent.getNodeParent();
    }

    @Override
    public Object lookUpComplexPrimitive(int[] p) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        // The geom tag wins over the feature tag for display.
        String q = tagOf(geom);
        String f = tagOf(feature);
        if (q!=null)
            ret.append(q);
        else if (f != null)
            ret.append(f);
        else 
            ret.append("Unknown object");
        if (domains != null) {
            ret.append(": ");
            BuilderUtil2.appendValues(ret, domains.toArray());
        }
        // A set is shown as modifiable only while the lock bit is clear.
        if ((flags & FLAG_UNCHANGEABLE) == 0)
            ret.append(" (modifyable)");
        return ret.toString();
    }

    /**
     * Returns null for a missing or unresolved reference; if resolving throws
     * IllegalStateException, the reference's own text is used instead.
     */
    String tagOf(DReference r) {
        try {
            if (r == null || r.resolve() == null)
                return null;
            return r.resolve().tag();
        } catch (IllegalStateException e) {
            return r.toString();
        }
    }

    @Override
    public GeomFeature getFeature() {
        return (GeomFeature) resolveEntity(feature);
    }

    @Override
    public void setFeature(GeomFeature e) {
        checkModifiable();
        // Clearing use-object makes setAssocIds route through this feature rather than through the
        // draw object's feature.
        setUseObject(false);
        feature = toReference(e);
    }

    @Override
    public DrawObject getGeom() {
        return (DrawObject) resolveEntity(geom);
    }

    @Override
    public GeomObject getGeomCastToGeomObject() {
        return getGeom().castToGeomObject();
    }
    
    @Override
    public void setGeom(DrawObject e) {
        // There is no direct check here, but setUseObject calls checkModifiable, so a locked set
        // throws before geom is replaced.
        setUseObject(true);
        geom = toReference(e);
    }

    @Override
    public GeomObject getMyGeom() {
        return (GeomObject) resolveEntity(myGeom);
    }
    
    @Override
    public CsBitSet getDomains() {
        return domains;
    }

    @Override
    public void setDomains(CsBitSet b) {
        checkModifiable();
        domains = b;
    }

    @Override
    public int[][] getAssocIds() {
        return assocIds;
    }

    @Override
    public int[] getSingleAssocId() {
        return (assocIds != null) ? assocIds[0] : null;
    }

    @Override
    public void setAssocIds(int[][] value) {
        checkModifiable();
        (isUseObject() ? getGeom().getFeature() : getFeature()).getSequence().geomManagerNative()
                .addRemoveRefs(value, assocIds);
        assocIds = value;
    }

    @Override
    public void setSingleAssocId(int[] value) {
        assert value != null;
        // Wraps one id row into a one-row matrix.
        setAssocIds(new int[][]{value});
    }

    @Override
    public boolean usesMyGeom() {
        return false;
    }
    
    @Override
    public void duplicateAssoc(GeomEntitySet other) {
        // The argument must be a GeomEntitySetPrim or the cast fails; if it has no ids, the
        // current ids are kept.
        GeomEntitySetPrim o = (GeomEntitySetPrim) other;
        if (o.assocIds != null)
            setAssocIds(o.assocIds);
    }


    private DReference toReference(PrimitiveModelEntity e) {
        // Needs a reachable node parent; getNodeParent throws ParentNotFoundException when parent
        // is null.
        return (e != null) ? new DReference(getNodeParent().getRoot(), e.getNode()) : null;
    }

    private PrimitiveModelEntity resolveEntity(DReference r) {
        if (r != null) {
            Node n = r.resolve();
            return (n!=null) ? n.getObjectEntity() : null;
        } else 
            return null;
    }

    /**
     * With ignoreAssocIds the flags are skipped as well, so sets that differ only in lock or
     * use-object bits still compare equal. myGeom is never compared.
     */
    public boolean equalsValue(GeomEntitySetPrim other, boolean ignoreAssocIds) {
        if (!ignoreAssocIds) {
            if (flags != other.flags)
                return false;
            if (!Arrays.deepEquals(assocIds, other.assocIds))
                return false;
        }
        if (geom == null) {
            if (other.geom != null)
                return false;
        } else if (!geom.equals(other.geom))
            return false;
        if (feature == null) {
            if (other.feature != null)
                return false;
        }
        else if (!feature.equals(other.feature))
            return false;
        if (domains == null) {
            if (other.domains != null)
                return false;
        } else if (!domains.equals(other.domains)) {
            return false;
        }
        return true;
    }

    /** return checksum for (flags, geom, feature, domains, assocIds)*/
    long checksum() {
        // Polynomial hash with multiplier 2011: ((((flags·m + g)·m + f)·m + d)·m + a). The order
        // of terms matters, and long overflow wraps silently.
        final long m = 2011;
        long ret = m * flags + Primitives.REFERENCE.getChecksum(geom);
        ret = m * ret + Primitives.REFERENCE.getChecksum(feature);
        ret = m * ret + Primitives.CSBITSET.getChecksum(domains);
        ret = m * ret + Primitives.INTMATRIX.getChecksum(assocIds);
        return ret;
    }
    
    public void makeUnchangeable() {
        flags |= FLAG_UNCHANGEABLE;
    }

    boolean isModifiable() {
        if ((flags & FLAG_UNCHANGEABLE) == 0)
            return true;
        return false;
    }

    void checkModifiable() {
        // Only the lock bit is tested; the other flags do not affect it.
        if ((flags & FLAG_UNCHANGEABLE) == FLAG_UNCHANGEABLE)
            throw new IllegalStateException("Trying to modify a locked entity set");
    }

    public void migrate(EMFGeomEntitySet src) {
        // Fields are assigned directly, but the flag setters call checkModifiable, so this must
        // run on an unlocked set; the set is locked at the end.
        domains = src.getDomains();
        assocIds = src.takeAssocIds();
        geom = migrateReference(src.getGeom());
        feature = migrateReference(src.getFeature());
        setAllgeom(src.isAllgeom());
        setUseObject(src.isUseObject());
        setGeomOK(src.isGeomOK());
        makeUnchangeable();
    }
    
    protected DReference migrateReference(EMFModelEntity src) {
        if (src == null)
            return null;
        final String modelPath = src.resolveModelPath();
        // Keeps only the resolved path string and is bound to this set with id -1.
        DReference ret = new MigrationDReference(modelPath);
        ret.setContainer(this, -1);
        return ret;
    }

    DReference referenceFromPath(String referencePath) {
        // A null path gives a null reference. Because of this, readXML clears geom, feature and
        // myGeom when their attribute is absent, while a missing flags, entities or assocId
        // attribute leaves that field unchanged.
        if (referencePath == null)
            return null;
        Node n = findNodeParent();
        DReference ret;
        // With no reachable node parent there is no root to parse against, so the raw path is kept
        // in a migration reference.
        if (n == null) {
            ret = new MigrationDReference(referencePath);
        } else {
            ret = new DReference(n.getRoot());
            ret.fromAttribute(Primitives.REFERENCE, referencePath);
        }
        ret.setContainer(this, -1);
        return ret;
    }
    
    private Node findNodeParent() {
        if (parent != null) {
            try {
                return parent.getNodeParent();
            } catch (ComplexPrimitive.ParentNotFoundException e) {
                return null;
            }
        } else
            return null;
    }

    @Override
    public int[][] takeAssocIds() {
        throw new UnsupportedOperationException("Migration of DBI not supported");
    }

    public FlStringList getXMLAttrib() {
        FlStringList ret = new FlStringList();
        ret.add("flags");
        ret.add(Integer.toString(flags));
        if (geom!=null) {
            ret.add("geom");
            ret.add(geom.toAttribute(Primitives.REFERENCE, geom));
        }
        if (feature!=null) {
            ret.add("feature");
            ret.add(feature.toAttribute(Primitives.REFERENCE, feature));
        }
        if (domains != null) {
            ret.add("entities");
            ret.add(ModelCustomDataTypeConverter.convertCsBitSetToString(domains));
        }
        if (assocIds != null) {
            ret.add("assocId");
            ret.add(ModelCustomDataTypeConverter.convertIntDblArrayToString(assocIds));
        }
        return ret;
    }

    public void readXML(Map<String, String> tagAttribMap) {
        {  
            String l = tagAttribMap.get("flags");
            // The stored flags are taken as they are, including the lock bit.
            if (l != null)
                flags = Integer.parseInt(l);
        }
        {
            String l = tagAttribMap.get("geom");
            geom = referenceFromPath(l);
        }
        {
            String l = tagAttribMap.get("feature");
            feature = referenceFromPath(l);
        }
        {
            String l = tagAttribMap.get("entities");
            if (l!=null) {
                domains = ModelCustomDataTypeConverter.createCsBitSetFromString(l);
            }
        }
        {
            String l =  tagAttribMap.get("assocId");
            if (l!=null) {
            try {
                // A conversion failure is rethrown unchecked.
                assocIds = ModelCustomDataTypeConverter.createIntDblArrayFromString(l);
            } catch (ModelLoader.NotConvertedException e) {
                throw new RuntimeException(e);
            }
            }
        }
        {
            String l =  tagAttribMap.get("myGeom");
            myGeom = referenceFromPath(l);
        }
    }

    /**
     * Add supplied DataOutputStream all field in this primitive in binary 
     * format.  Does not check if the object has changed since last save.
     */
    public void writeBinary(DataOutputStream p) throws IOException {
        // The field order must match readBinary exactly.
        p.writeInt(flags);
        Primitives.REFERENCE.toBinary(p, geom);
        Primitives.REFERENCE.toBinary(p, feature);
        Primitives.CSBITSET.toBinary(p, domains);
        Primitives.INTMATRIX.toBinary(p, assocIds);
    }

    /**
     * Read all field in this primitive from supplied stream in binary form.
     */
    public void readBinary(DataInputStream p) throws IOException {
        flags = p.readInt();
        // The parent must already be set, because getNodeParent throws without it. Both references
        // are decoded against this root.
        Node root = getNodeParent();
        geom = (DReference) Primitives.REFERENCE.fromBinary(root, p);
        feature = (DReference) Primitives.REFERENCE.fromBinary(root, p);
        domains = (CsBitSet) Primitives.CSBITSET.fromBinary(root, p);
        assocIds = (int[][]) Primitives.INTMATRIX.fromBinary(root, p);
    }

    @Override
    public String getObjectSafe() {
        // Prefers the feature, the reverse of toString, and uses the reference text without
        // resolving it.
        if (feature != null)
            return feature.toString();
        if (geom != null)
            return geom.toString();
        return "?";
    }

    @Override
    public boolean isRemoved() {
        // A set with no parent is treated as removed.
        if (parent != null)
            return parent.isRemoved();
        else
            return true;
    }

    @Override
    public boolean hasReference(DReference geomPrim) {
        // Compares by identity, so an equal but distinct reference returns false.
        if (this.geom == geomPrim || this.feature == geomPrim)
            return true;
        return false;
    }

    @Override
    public void removeAssocIds() {
        int[][] localAssocIds = getAssocIds();
        if (localAssocIds != null) {
            // Assumes the parent is a GeomObjectSelectionPrim. When getGeomManagerNoCreate returns
            // null, the ids are not released. The assocIds field itself is left unchanged.
            GeomManagerNativeDb manager = (GeomManagerNativeDb) ((GeomObjectSelectionPrim)parent).getGeom().geomManagerNative();
            if (manager.getGeomManagerNoCreate() != null)
                manager.addRemoveRefs(null, localAssocIds);
        }
    }

    public GeomEntitySetPrim copy(ReferenceCopier copier) {
        // The clone is locked and detached from any parent. Only feature and geom are rewritten by
        // the copier, with the copy as their container; domains and assocIds stay shared with this
        // set.
        GeomEntitySetPrim ret = this.clone();
        ret.makeUnchangeable();
        ret.parent = null;
        ret.feature = copier.copy(ret, ret.feature);
        ret.geom = copier.copy(ret, ret.geom);
        return ret;
    }

    @Override
    public String getListMapKey() {
        // The key prefers the resolved feature's tag, then the draw object's tag, and is null if
        // neither resolves.
        final GeomFeature f = getFeature();
        if (f != null)
            return f.tag();
        final DrawObject g = getGeom();
        if (g != null)
            return g.tag();
        return null;
    }

    @Override
    public void clearInvalidReferences() {
        // Each non-null reference, including myGeom, clears its own invalid targets.
        if (feature != null)
            feature.clearInvalidReferences();
        if (geom != null)
            geom.clearInvalidReferences();
        if (myGeom != null)
            myGeom.clearInvalidReferences();
    }
}
