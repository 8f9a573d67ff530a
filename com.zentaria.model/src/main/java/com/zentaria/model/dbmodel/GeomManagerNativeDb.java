/*
 * Keeps a native GeomManager in the node's "geomManager" native slot, together with a "lastID"
 * value and an optional "operationQueue" of pending association updates. getGeomManagerRaw creates
 * and stores a manager on first use. getGeomManagerReadOnly also replays and clears any queued
 * operations. getGeomManagerNewVersion does the same, then bumps an in-memory version counter and
 * stores a new versioned primitive. addRemoveRefs applies its insertions and removals through a
 * new version, so each non-empty change raises the version.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.method.GeomManagerNativeMethod;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.GeomManager;

public class GeomManagerNativeDb extends NoGuiModelEntityDb implements GeomManagerNative {

    /**
     * Held only in this object, not in the node. It starts at 0 and is raised only by
     * getGeomManagerNewVersion.
     */
    int version = 0;

    protected GeomManagerNativeDb(final Node node) {
        super(node);
    }

    @Override
    public GeomManagerNativeMethod method() {
        return (GeomManagerNativeMethod) resolveMethod();
    }

    @Override
    public void setGeomManager(final GeomManager geomManager) {
        // Each call takes a fresh GEOM_MANAGER id from the root's binary manager, including
        // clear's call with a null manager.
        final long freeIndex = node.getRoot().getBinaryManager().getNextFreeId(BinaryType.GEOM_MANAGER);
        node.dSetNative("geomManager", BinaryType.GEOM_MANAGER, freeIndex, geomManager);
    }

    public GeomManager getGeomManagerNoCreate() {
        return (GeomManager) node.dGetNative("geomManager");
    }

    @Override
    public GeomManager getGeomManagerRaw() {
        GeomManager geomManager = getGeomManagerNoCreate();
        if (geomManager == null) {
            geomManager = new GeomManager();
            setGeomManager(geomManager);
        }
        return geomManager;
    }

    @Override
    public GeomManager getGeomManagerReadOnly() {
        final GeomManager geomManager = getGeomManagerRaw();
        // Each queue entry i holds its operation code at [i][0][0] and its association array at
        // [i][1]. For example, {{{1},{4,7}}} applies operation 1 to association {4,7}.
        final int[][][] operationQueue = getOperationQueue();
        if (operationQueue == null || operationQueue.length <= 0) {
            return geomManager;
        }
        final int operationQueueLength = operationQueue.length;
        final int[] operations = new int[operationQueueLength];
        final int[][] updateAssocs = new int[operationQueueLength][];
        for (int i = 0; i < operationQueueLength; ++i) {
            operations[i] = operationQueue[i][0][0];
            updateAssocs[i] = operationQueue[i][1];
        }
        geomManager.updateAssociations(updateAssocs, operations);
        // The queue is dropped once applied, so a later call cannot replay it.
        setOperationQueue(null);
        return geomManager;
    }

    @Override
    public GeomManager getGeomManagerNewVersion() {
        // Queued operations are applied to the current manager before the version is raised.
        final GeomManager managerNoVersion = getGeomManagerReadOnly();
        ++version;
        final NativePrim nativePrim = (NativePrim) node.dGet("geomManager");
        final NativePrim newVersionPrim = nativePrim.getNewVersion(version);
        // The new versioned primitive takes over the old one's provider before it replaces it
        // under "geomManager".
        newVersionPrim.takeOwnership(nativePrim.getProvider());
        node.dSet("geomManager", newVersionPrim);
        managerNoVersion.setVersion(version);
        newVersionPrim.getNative();
        return managerNoVersion;
    }

    @Override
    public int getLastID() {
        return (int) node.dGet("lastID");
    }

    @Override
    public void setLastID(final int lastID) {
        node.dSet("lastID", lastID);
    }

    private int[][][] getOperationQueue() {
        return (int[][][]) node.dGet("operationQueue");
    }

    private void setOperationQueue(final int[][][] operations) {
        node.dSet("operationQueue", operations);
    }

    @Override
    public int getNewID() {
        return this.method().getNewID();
    }

    @Override
    public void removeAssoc(final int[] assoc) {
        // A null association is ignored. Otherwise it becomes a single removal.
        if (assoc != null) {
            this.addRemoveRefs(null, new int[][] { assoc });
        }
    }

    @Override
    public void addRemoveRefs(final int[][] aAssocsForInsertion, final int[][] aAssocsForRemoval) {
        // Nothing happens, and no new version is made, when the entity is outside a model or both
        // arrays are null or empty.
        if (this.isInModel()) {
            final int nInsertion = (aAssocsForInsertion != null) ? aAssocsForInsertion.length : 0;
            final int nRemoval = (aAssocsForRemoval != null) ? aAssocsForRemoval.length : 0;
            if (nInsertion + nRemoval != 0) {
                final GeomManager gmanager = getGeomManagerNewVersion();
                final int n = nInsertion + nRemoval;
                final int[] operationArray = new int[n];
                final int[][] assocArray = new int[n][];
                int k;
                // Insertions come first with code 1, then removals with code -1, in one batch. For
                // example, two insertions and one removal give the codes {1, 1, -1}.
                for (k = 0; k < nInsertion; ++k) {
                    operationArray[k] = 1;
                    assocArray[k] = aAssocsForInsertion[k];
                }
                for (int j = 0; j < nRemoval; ++j, ++k) {
                    operationArray[k] = -1;
                    assocArray[k] = aAssocsForRemoval[j];
                }
                gmanager.updateAssociations(assocArray, operationArray);
            }
        }
    }

    @Override
    public void clear() {
        // Stores a null manager, so the next getGeomManagerRaw call creates a new empty one.
        setOperationQueue(null);
        setGeomManager(null);
    }

    @Override
    public int[][] mapEntities(final int[][] tags, final int[][] nodes, final int gdim, final int nodeType, final int[][] dTags, final int[][] dnodes, final int dgdim) {
        return this.method().mapEntities(tags, nodes, gdim, nodeType, dTags, dnodes, dgdim);
    }

    @Override
    public int[][][] mapObjectsToEntities(final int[][] rEntTag, final int rdim, final int[][] types, final int[][] tags) {
        return method().mapObjectsToEntities(rEntTag, rdim, types, tags);
    }

    @Override
    public int[] mapObjects(final int[][] rAssoc, final int[][] dAssoc, final int[][] candidateAssoc, final boolean selectAssociated) {
        return method().mapObjects(rAssoc, dAssoc, candidateAssoc, selectAssociated);
    }

    @Override
    public int[] getNEntities(final int[] dims) {
        // Uses the raw manager, so queued operations are not applied first, unlike
        // printAssocGraph.
        return getGeomManagerRaw().getNEntities(dims);
    }

    public void setAdjInfo(final int[] dims, final GeomNativeDb nativeGeom) {
        getGeomManagerRaw().setAdjInfo(dims, nativeGeom.getGeom());
    }

    @Override
    public void printAssocGraph() {
        getGeomManagerReadOnly().printAssocGraph();
    }

}
