/*
 * Manages a model's list of pair entities. It creates pairs with default settings and with source
 * and destination selections built from a geometry, and it also reorders, duplicates and removes
 * them. Removing a geometry also removes that geometry's pairs. The public create and move calls
 * run their work inside a history-log handle, which is closed in a finally block. The actual
 * building happens in createPairInternal, which removes the half-built pair again if
 * initialization fails with FlException. Registration for geometry removal happens in doInitialize
 * and again on any reinitialization that is not a paste.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.PairList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.PairDefinitions;
import com.zentaria.model.method.PairListMethod;
import com.zentaria.model.method.PairMethod;
import com.zentaria.model.method.internal.ISelectionInternal;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;

public class PairListDb extends ModelEntityListDb<PairDb> implements IEventHandler, PairList<PairDb> {
    protected PairListDb(Node node) {
        super(node);
    }

    @Override
    public PairListMethod<PairDb> method() {
        return (PairListMethod)this.resolveMethod();
    }

    @Override
    public PairDb create(String pairName, String type, String geomTag) {
        // The handle is opened before any work, so the call is logged with its arguments. The
        // value from completeLog, not the raw result, is what the caller receives.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, pairName, type, geomTag);
        Throwable primaryError = null;

        PairDb created;
        try {
            PairDb result = this.createPairDefault(pairName, type, geomTag);
            created = handle.completeLog(result);
        } catch (Throwable e) {
            primaryError = e;
            throw e;
        } finally {
            if (handle != null) {
                // If the body already threw, a failure in close is attached as suppressed so the
                // original exception still propagates. On success, a close failure propagates by
                // itself.
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return created;
    }

    PairDb createPairDefault(String pairName, String type, String geomTag) {
        // The default selection dimension is one below the geometry's space dimension, so a
        // geometry with sDim 3 gives selectionDim 2.
        int spaceDim = this.getModel().geom(geomTag).getSDim();
        return this.createPairInternal(pairName, type, geomTag, spaceDim - 1);
    }

    @Override
    public PairDb create(String pairName, String type, String geomTag, int selectionDim) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, pairName, type, geomTag, Integer.valueOf(selectionDim));
        Throwable primaryError = null;

        PairDb created;
        try {
            PairDb result = this.createPairInternal(pairName, type, geomTag, selectionDim);
            created = handle.completeLog(result);
        } catch (Throwable e) {
            primaryError = e;
            throw e;
        } finally {
            if (handle != null) {
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return created;
    }

    PairDb createPairInternal(String pairName, String type, String geomTag, int selectionDim) {
        // This runs before any node is created.
        this.checkContains(pairName);
        // The check is case-sensitive and accepts only the exact strings "Identity" and "Contact".
        // A null type throws NullPointerException here.
        if (!type.equals("Identity") && !type.equals("Contact")) {
            throw new FlException("Pair_type_must_be_Identity_or_Contact");
        } else {
            // The entity behind the new "Pair" child node is cast to PairDb. Its tag and pair name
            // are both set to pairName.
            PairDb pair = (PairDb)this.node.createChild(pairName, "Pair").getObjectEntity();
            pair.tag(pairName);
            pair.setType(type);
            pair.pairName(pairName);
            // Both frames start as spatial, and the mapping starts as "deformed". The search
            // method is "fast" with manual distance off, and the distance 1e-2 and tolerance 1e-4
            // are stored as strings.
            pair.setSrcFrame(FrameType.spatial.toString());
            pair.setDstFrame(FrameType.spatial.toString());
            pair.setMapping("deformed");
            pair.setSearchMethod("fast");
            pair.setManualDist(false);
            pair.setSearchDist("1e-2");
            pair.setSearchTol("1e-4");
            this.updateAllTags(pairName);

            try {
                // One filter, derived from the geometry and selectionDim, is shared by the source
                // and destination selections. Each selection is initialized after the filter is
                // set.
                ISelectionFilter filter = PairMethod.getSelectionFilter(this.getModel().geom(geomTag), selectionDim);
                LocalSelection source = pair.source();
                source.setSelectionFilter(filter);
                ((ISelectionInternal)source).initializeSelection();
                LocalSelection destination = pair.destination();
                destination.setSelectionFilter(filter);
                ((ISelectionInternal)destination).initializeSelection();
                pair.initialize();
            } catch (FlException e) {
                // Only FlException triggers this rollback. The pair is removed by tag through the
                // method object and the exception is rethrown.
                this.method().remove(pair.tag());
                throw e;
            }

            // The initialized event goes out only after the selections and the pair have
            // initialized without error.
            pair.getNode().sendInitializedEvent();
            return pair;
        }
    }

    @Override
    public void doInitialize() {
        this.registerCleanUpHandler();
    }

    @Override
    public void reInitializeThis(ReInitInfo reInitInfo) {
        // On paste the handler is not registered again.
        if (!reInitInfo.isPasting()) {
            this.registerCleanUpHandler();
        }

    }

    private void registerCleanUpHandler() {
        Model model = this.getModel();
        // This listens for REMOVE events on the geometry list node under the tag "CleanUp", with
        // this list as the handler.
        this.node.getRoot().getEventManager()
                .addEventHandler(false, model.geom().getNode(), "CleanUp", this, NODE_EVENT_TYPES.REMOVE, false, false);
    }

    @Override
    protected void handleNodeEvent(NodeEvent nodeEvent) {
        if ("CleanUp".equals(nodeEvent.getTag())) {
            // The removed entity's tag is treated as a geometry tag, and every pair built on that
            // geometry is removed.
            String geomTag = nodeEvent.getEntity().getTag();
            this.method().removePairs(geomTag);
        }

    }

    @Override
    public void move(String pairName, int index) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, pairName, Integer.valueOf(index));
        Throwable primaryError = null;

        try {
            this.moveTo(pairName, index, "pair");
            handle.completeLog();
        } catch (Throwable e) {
            primaryError = e;
            throw e;
        } finally {
            if (handle != null) {
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    protected PairDb duplicatePair(String pairName, String copyFromName) {
        PairDb copyFrom = this.get(copyFromName);
        // The copy goes through the logged public create, using the source's type and its
        // destination's geometry and dimension. createDuplicate then copies the remaining settings
        // onto it.
        PairDb pair = this.create(pairName, copyFrom.getType(), copyFrom.destination().geom(), copyFrom.destination().getDim());

        try {
            copyFrom.createDuplicate(pair);
            return pair;
        } catch (RuntimeException e) {
            // If copying fails with a RuntimeException, the partly built copy is removed so no
            // half-copied pair stays in the list.
            this.remove(pairName);
            throw e;
        }
    }

    protected PairDb duplicateAndNotify(String pairName, String copyFromName) {
        PairDb pair = this.duplicatePair(pairName, copyFromName);
        // create already sent one initialized event. This sends another after the copied settings
        // are in place, which doDuplicate does not do.
        pair.getNode().sendInitializedEvent();
        return pair;
    }

    protected PairDb duplicateWithNotify(String pairName, String copyFromName, String selectionName) {
        PairDb pair = this.duplicatePair(pairName, copyFromName);
        pair.getNode().sendInitializedEvent();
        return pair;
    }

    @Override
    public void createReset(PairList pairList, boolean isPasting) {
        this.method().createReset(pairList, isPasting);
    }

    @Override
    protected String docMarkerText() {
        return "PairList";
    }

    @Override
    public IDefinitionsInfo<Pair> getDefinitionsInfo() {
        // Each call returns a new PairDefinitions instance.
        return new PairDefinitions();
    }

    @Override
    protected ModelEntity doDuplicate(String newName, String original) {
        // Plain duplication returns the copy without the extra initialized event.
        return this.duplicatePair(newName, original);
    }

    @Override
    protected ModelEntity doCopyWithTarget(String newName, String original, String target) {
        // The copy is made by duplicatePair followed by an initialized event.
        return this.duplicateWithNotify(newName, original, target);
    }

    @Override
    protected ModelEntity doCopy2(String newName, String original) {
        return this.duplicateAndNotify(newName, original);
    }
}
