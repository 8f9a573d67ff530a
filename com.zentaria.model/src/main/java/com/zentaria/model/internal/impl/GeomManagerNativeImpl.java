/*
 * Wraps a native `GeomManager` in a model entity and keeps counters for new IDs and temporary
 * labels. Association changes are queued as two parallel lists: an ID array paired with opcode +1
 * for add or -1 for remove. `getGeomManager` applies the queue to the native manager and clears
 * it. The native manager is created on first access unless a connected client manager exists.
 * `computeFinalizedEntities` routes to a server job, a cluster-distributed local run, or a plain
 * local run.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class GeomManagerNativeImpl extends ModelEntityImpl implements GeomManagerNative {

    protected GeomManagerNativeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.GEOM_MANAGER_NATIVE;
    }

    /**
     * Returns the stored manager as is: nothing is created and the queue is not applied.
     */
    public GeomManager getGeomManagerGen() {
        return (GeomManager) this.eGet(
                ModelPackage.Literals.GEOM_MANAGER_NATIVE__GEOM_MANAGER, true);
    }

    /**
     * Applies queued operations in the order they were added, then empties both lists. For
     * example, after `addAssocRef(a)` then `removeAssoc(b)`, the manager receives ids `[a, b]`
     * with operations `[1, -1]`. If no manager is available, the queue is kept for a later call.
     */
    public GeomManager getGeomManager() {
        GeomManager gm = getGeomManagerRaw();
        EList<int[]> queueIDs = getQueueIDs();
        if (gm != null && queueIDs.size() > 0) {
            EList<Integer> queueOps = getQueueOperations();
            int[] operations = new int[queueOps.size()];
            for (int i = 0; i < operations.length; i++) {
                operations[i] = queueOps.get(i).intValue(); 
            }
            int[][] ids = new int[queueIDs.size()][];
            for (int i = 0; i < queueIDs.size(); i++) {
                ids[i] = queueIDs.get(i);
            }
            gm.applyQueuedOperations(ids, operations);
            queueIDs.clear();
            queueOps.clear();
        }
        return gm;
    }

    public void setGeomManager(GeomManager newGeomManager) {
        this.eSet(ModelPackage.Literals.GEOM_MANAGER_NATIVE__GEOM_MANAGER,
                newGeomManager);
    }

    public int getLastID() {
        return (Integer) this.eGet(
                ModelPackage.Literals.GEOM_MANAGER_NATIVE__LAST_ID, true);
    }

    public void setLastID(int newLastID) {
        this.eSet(ModelPackage.Literals.GEOM_MANAGER_NATIVE__LAST_ID,
                newLastID);
    }

    public int getLastTempLabel() {
        return (Integer) this.eGet(
                ModelPackage.Literals.GEOM_MANAGER_NATIVE__LAST_TEMP_LABEL,
                true);
    }

    public void setLastTempLabel(int newLastTempLabel) {
        this.eSet(ModelPackage.Literals.GEOM_MANAGER_NATIVE__LAST_TEMP_LABEL,
                newLastTempLabel);
    }

    /**
     * Entry i of this list pairs with entry i of `getQueueOperations`; `doAddAssocRef` and
     * `doRemoveAssoc` always append to both together.
     */
    public EList<int[]> getQueueIDs() {
        return (EList<int[]>) this.eGet(
                ModelPackage.Literals.GEOM_MANAGER_NATIVE__QUEUE_IDS, true);
    }

    public EList<Integer> getQueueOperations() {
        return (EList<Integer>) this.eGet(
                ModelPackage.Literals.GEOM_MANAGER_NATIVE__QUEUE_OPERATIONS,
                true);
    }

    public void addAssocRef(int[] ids) {
        doAddAssocRef(ids);
    }

    public int getNewID() {
        return doGetNewID();
    }

    public int getNewBaseTempLabel() {
        return doGetNewBaseTempLabel();
    }

    /**
     * May create the manager through `findContainingModel`, but unlike `getGeomManager` it does
     * not apply queued operations.
     */
    public GeomManager getGeomManagerRaw() {
        return findContainingModel();
    }

    /**
     * A failed validation under `cs.validate` only logs a warning. The server job's argument array
     * lists the return type, the four parameter types, then the four values. In the cluster
     * branch, any throwable from the local run is passed to `ClusterState.complete`, and `res`
     * stays null.
     */
    public int[] computeFinalizedEntities(final int[][] assocIDs,
            final int[][] newAssoc, final int type, final int[] unionPairs) {
        
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomManagerNative.computeFinalizedEntities()");
        }
        
        int[] res = null;
        
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            res = (int[])cm.runServerJob(this, "computeFinalizedEntities", new Object[] {ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getIntArray(), assocIDs, newAssoc, type, unionPairs});    
        } else if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.distribute(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "computeFinalizedEntities", new Object[] {ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getIntArray(), assocIDs, newAssoc, type, unionPairs});
            Throwable exception = null;
            try {
                res = computeEntities(assocIDs, newAssoc, type, unionPairs);
            } catch (Throwable t) {
                exception = t;
            }
            ClusterState.complete(exception);
        } else {
            res = computeEntities(assocIDs, newAssoc, type, unionPairs);
        }
        
        return res;

    }
    
    /**
     * Passes `unionPairs` as a single-row 2D array and returns the first row of the result. It
     * goes through `getGeomManager`, so pending queued operations are applied first.
     */
    private int[] computeEntities(final int[][] assocIDs,
            final int[][] newAssoc, final int type, final int[] unionPairs) {
        
        int[][] res = getGeomManager().computeFinalizedEntities(assocIDs, newAssoc, type,
                new int[][] { unionPairs });
        return res[0];
    }

    /**
     * Returns null when no manager is stored and the client manager is connected. Otherwise a
     * missing manager is created and stored, so later calls reuse it.
     */
    private GeomManager findContainingModel() {

        GeomManager gm = getGeomManagerGen();
        if (gm == null) {
            // No GeomManager; create one unless connected to a server
            ClientManager cm = ClientServerUtil.getClientManager();
            if (cm == null || !cm.isConnected()) {
                gm = new GeomManager();
                setGeomManager(gm);
            }

        }
        return gm;
    }

    public void removeAssoc(int[] ids) {
        doRemoveAssoc(ids);
    }

    public void doAddAssocRef(int[] ids) {
        this.getQueueIDs().add(ids);
        this.getQueueOperations().add(1);
    }

    /**
     * A null array is ignored, so nothing is queued for it.
     */
    public void doRemoveAssoc(int[] ids) {
        if (ids == null) {
            return;
        }
        this.getQueueIDs().add(ids);
        this.getQueueOperations().add(-1);
    }

    /**
     * Increments and stores the last ID. For example, a last ID of 5 returns 6 and stores 6.
     */
    public int doGetNewID() {
        int id = getLastID()+1;
        this.setLastID(id);
        return id;
    }
    
    /**
     * Returns last+1 but stores last+2, so each call reserves two consecutive labels. For example,
     * a last label of 10 returns 11 and stores 12, and the next call returns 13.
     */
    public int doGetNewBaseTempLabel() {
        int newTempLabel = getLastTempLabel()+1;
        this.setLastTempLabel(newTempLabel+1);
        return newTempLabel;
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

    @Override
    protected String getOwnModel() {
        return "GeomManagerNative";

    }

}
