/*
 * Holds a native geometry handle as a NativePrim in the node's "geom" entry, together with a
 * hasCadRep flag. Readers load the native Geom and stamp it with the primitive's tag and index
 * before returning it. getGeom turns load failures into FlException, while getGeomAllowNull uses
 * the non-throwing getNative. setGeom prefers referencing an already stored binary resource and
 * otherwise stores the native array; it then refreshes the CAD flag and the info. With no
 * primitive, reads yield null, index -1 or tag 0.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.method.internal.IGeomNativeInternal;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.util.exceptions.FlException;

import java.io.IOException;

public class GeomNativeDb
extends GeomInfoBaseDb
implements IGeomNativeInternal {
    protected GeomNativeDb(Node node) {
        super(node);
    }

    @Override
    public boolean isHasCadRep() {
        // Unboxing throws NullPointerException if the flag was never set.
        return (Boolean)this.node.dGet("hasCadRep");
    }

    @Override
    public void setHasCadRep(boolean hasCadRep) {
        this.node.dSet("hasCadRep", hasCadRep);
    }

    @Override
    public Geom getGeom() {
        Geom geom = null;
        NativePrim nativePrim = (NativePrim)this.node.dGet("geom");
        if (nativePrim != null) {
            try {
                geom = (Geom)nativePrim.getNativeOrThrow();
            }
            catch (IOException iOException) {
                throw new FlException(iOException);
            }
            if (geom != null) {
                // The identifier is set again from the primitive's tag and index on every read.
                geom.setIdentifier(nativePrim.getNativeTag(), nativePrim.getNativeIndex());
            }
            return geom;
        }
        return null;
    }

    @Override
    public Geom getGeomAllowNull() {
        Geom geom = null;
        NativePrim nativePrim = (NativePrim)this.node.dGet("geom");
        if (nativePrim != null) {
            // Uses getNative rather than getNativeOrThrow, so there is no IOException to wrap, and
            // a null result is passed through.
            geom = (Geom)nativePrim.getNative();
            if (geom != null) {
                geom.setIdentifier(nativePrim.getNativeTag(), nativePrim.getNativeIndex());
            }
            return geom;
        }
        return null;
    }

    public boolean hasGeom() {
        NativePrim nativePrim = (NativePrim)this.node.dGet("geom");
        // A stored primitive alone is not enough; hasNative must also report true.
        if (nativePrim != null && nativePrim.hasNative()) {
            return true;
        }
        return false;
    }

    public void setGeom(long tag, Geom[] geomArray, int index, boolean allowNative) {
        NativePrim nativePrim;
        Geom geom = geomArray[index];
        // A stored index of -1 means there is none, and such geometry goes straight to dSetNative
        // with the caller's tag and index.
        boolean hasStoredIndex = geom.getStoredIndex() != -1;
        if (hasStoredIndex) {
            nativePrim = null;
            Root root = this.node.getRoot();
            NativeResource resource = null;
            try {
                // The lookup uses the geometry's own identifying tag and stored index, not the tag
                // argument.
                resource = root.getBinaryManager().getResource(BinaryType.GEOM, geom.getIdentifyingTag(), geom.getStoredIndex(), 0);
            }
            catch (IOException iOException) {
                throw new FlException(iOException);
            }
            if (resource != null) {
                // The new primitive references the found resource and takes ownership through the
                // root's resource provider.
                nativePrim = new NativePrim(BinaryType.GEOM, geom.getIdentifyingTag(), geom.getStoredIndex());
                nativePrim.takeOwnership(root.getResourceProvider());
                this.node.dSet("geom", nativePrim);
            } else {
                // With allowNative false, a missing resource is an error. With true, storage falls
                // back to the native array.
                if (!allowNative) {
                    throw new IllegalStateException("Geometry does not exist");
                }
                this.node.dSetNative("geom", BinaryType.GEOM, tag, index, geomArray);
            }
        } else {
            this.node.dSetNative("geom", BinaryType.GEOM, tag, index, geomArray);
        }
        // Runs after every path that stores geometry, so the CAD flag and info match the new
        // handle.
        this.setHasCadRep(geom.hasCadRep());
        this.updateInfo();
    }

    @Override
    public void clearNativeGeom() {
        this.node.dSet("geom", null);
        // Unlike clearNativeCadGeom, this also marks the entity as not existing. Neither method
        // touches hasCadRep.
        this.setExisting(false);
    }

    public void clearNativeCadGeom() {
        this.node.dSet("geom", null);
    }

    @Override
    public int getGeomIndex() {
        int n = -1;
        NativePrim nativePrim = (NativePrim)this.node.dGet("geom");
        if (nativePrim != null) {
            n = nativePrim.getNativeIndex();
        }
        return n;
    }

    @Override
    public long getGeomTag() {
        long l = 0L;
        NativePrim nativePrim = (NativePrim)this.node.dGet("geom");
        if (nativePrim != null) {
            l = nativePrim.getNativeTag();
        }
        return l;
    }
}
