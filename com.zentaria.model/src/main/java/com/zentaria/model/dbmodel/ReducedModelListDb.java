/*
 * Manages a list of reduced-model features. It creates entries only for recognised reduced-model
 * operation IDs and converts entries tagged "Legacy" after load. It also keeps two string arrays
 * on the node: the solver sequence tags in use, and the tags queued for removal.
 * disposeSolverSequences queues the tags whose text before the first underscore matches a feature.
 * updateSolverSequences first purges the queued sequences from the model and then, when asked,
 * copies each entry's source solver sequence into a prefixed, flagged copy and records the new
 * tag. Import, export and move run inside a history log handle, and the reduced-model work is
 * delegated to the method object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.ReducedModelList;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.ReducedModelDefinitions;
import com.zentaria.model.method.ReducedModelListMethod;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReducedModelOperationID;
import com.zentaria.model.util.ReducedModelCandidate;
import com.zentaria.model.util.ReducedModelUtil;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Represents list of reduced model features
 */
public class ReducedModelListDb extends PropFeatureListDb<ReducedModel> implements ReducedModelList<ReducedModel> {

    protected ReducedModelListDb(Node node) {
        super(node);
    }

    @Override
    public ReducedModelListMethod method() {
        return (ReducedModelListMethod) resolveMethod();
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.REDUCEDMODEL;
    }

    @Override
    public String [] getAllowedOperations() {
        return OperationManager.getAllowedSequenceOperations(getListOperationType(), this);
    }

    @Override
    protected void postLoadInitializeThis(boolean modelLoading) {
        // The loop runs over an array snapshot of the children because it removes and creates
        // entries in this same list. Entries added during the pass are therefore not visited.
        for (PrimitiveModelEntity rom : allChildren(true).toArray(new PrimitiveModelEntity[0])) {
            if (rom instanceof ReducedModel) {
                ReducedModel legacyRom = (ReducedModel) rom;
                // Only entries whose operation ID is exactly "Legacy" are converted; every other
                // child is left as it is.
                if("Legacy".equals(legacyRom.getOperationID())) {
                    String config = legacyRom.getROMData().getRomConfig();
                    String oldSolSeqSrc = legacyRom.getSrc();
                    ReducedModelCandidate romCandidate = new ReducedModelCandidate(config);
                    // The stored configuration string is parsed once, and its model type and
                    // analysis type are read from it. The same candidate object is later applied
                    // to the replacement entry.
                    String type = romCandidate.getValues(new String[]{"modeltype"})[0];
                    String stype = romCandidate.getValues(new String[]{"analysistype"})[0];
                    // A legacy entry without a model type is kept as it is, and the pass moves on
                    // to the later legacy entries.
                    if (type == null) continue;

                    // The derived-from link of the old source solver sequence is cleared before
                    // the legacy entry is removed.
                    legacyRom.getModel().sol(oldSolSeqSrc).setDerivedFrom(null);
                    /*   Get data and retag*/
                    Solution romData = legacyRom.getROMData();
                    String oldTag = legacyRom.tag();
                    this.remove(oldTag);
                    // The replacement gets a fresh tag generated from the prefix "rom" instead of
                    // reusing the old tag.
                    String newTag = this.uniquetag("rom");


                    ReducedModel newRom = null;
                    // For example, model type "awe" gives AWE. Model type "modal" with analysis
                    // type "transient..." gives ModalTransient, and "modal" with any other
                    // analysis type gives ModalFrequency.
                    switch (type) {
                        case "awe":
                            newRom = this.create(newTag, ReducedModelOperationID.AWE.name());
                            break;
                        case "modal":
                            if (stype.startsWith("transient"))
                                newRom = this.create(newTag, ReducedModelOperationID.ModalTransient.name());
                            else
                                newRom = this.create(newTag, ReducedModelOperationID.ModalFrequency.name());
                            break;
                        // For any other model type nothing is created. Because the old entry was
                        // already removed, that legacy entry is dropped without a replacement.
                        default:
                            newRom = null;
                            break;
                    }
                    // The replacement takes over the old source, the solution data through
                    // updateOnlineModel, and the parsed configuration.
                    if (newRom != null) {
                        newRom.setSrc(oldSolSeqSrc);
                        ReducedModelUtil.updateOnlineModel(newRom, romData);
                        newRom.setConfiguration(romCandidate);
                    }
                }
            }
        }
    }

    @Override
    public ReducedModel createPropFeatureInstance(String tag, String operationID) {
        // IDs unknown to ReducedModelOperationID are rejected with an FlException whose
        // "Operation" parameter carries the rejected ID.
        if (ReducedModelOperationID.get(operationID) == null) {
            FlException ex = new FlException("Operation_cannot_be_created_in_this_context");
            ex.addParameterPair("Operation", operationID);
            throw ex;
        }
        return (ReducedModel) node.createNode(tag, "ReducedModel", operationID).getObjectEntity();
    }

    @Override
    public String[] getSolverSequenceTags() {
        // A missing value is returned as an empty array, so callers can iterate over it and
        // concatenate it without null checks.
        String[] val = (String[]) node.dGet("sstags");
        if (val != null)
            return val;
        else
            return new String[0];
    }

    @Override
    public void setSolverSequenceTags(String[] value) {
        node.dSet("sstags", value);
    }

    @Override
    public String[] getSolverSequenceTags2Remove() {
        // A missing removal queue is likewise returned as an empty array.
        String[] val = (String[]) node.dGet("sstags2remove");
        if (val != null)
            return val;
        else
            return new String[0];
    }

    @Override
    public void setSolverSequenceTags2Remove(String[] value) {
        node.dSet("sstags2remove", value);
    }

    @Override
    public ReducedModel importReducedModel(String name, String tag) throws IOException {
        // The history log is opened with the call's arguments, and completeLog records the
        // returned entry. Try-with-resources closes the handle even when the import throws.
        try (ModelDbUtil.MethodHandle monitor = ModelDbUtil.beginHistoryLog(this, name, tag)) {
            return monitor.completeLog(method().importReducedModel(name, tag));
        }
    }

    @Override
    public void exportReducedModel(String name, String tag) throws IOException {
        try (ModelDbUtil.MethodHandle monitor = ModelDbUtil.beginHistoryLog(this, name, tag)) {
            method().exportReducedModel(name, tag);
            monitor.completeLog();
        }
    }

    @Override
    public void move(String tag, int direction) {
        try (ModelDbUtil.MethodHandle monitor = ModelDbUtil.beginHistoryLog(this, tag, direction)) {
            // Reordering is delegated to moveTo with the feature type "reduced_model".
            moveTo(tag, direction, "reduced_model");
            monitor.completeLog();
        }
    }

    @Override
    protected String docMarkerText() {
        return method().doDocMarker();
    }

    @Override
    protected String doGetDefaultName() {
        return method().getDefaultName();
    }

    @Override
    public void internalRemove(String tag) {
        // The method object's internal removal runs before the base class removes the entry.
        method().internalRemove(tag);
        super.internalRemove(tag);
    }

    @Override
    public IDefinitionsInfo<ReducedModel> getDefinitionsInfo() {
        return new ReducedModelDefinitions(this);
    }

    @Override
    public void disposeSolverSequences(String feature) {

        // For example, with tags {"rom1_sol1", "rom2_sol1"} and feature "rom1", only "rom1_sol1"
        // matches. Its save point is cleared and the tag is queued.
        ArrayList<String> temp = new ArrayList<>();
        for (String ss : getSolverSequenceTags()) {
            if (FlStringUtil.subStringBeforeFirst(ss, "_").equals(feature)) {
                temp.add(ss);
                // The sequence itself is not removed here. Only its save point is cleared, and the
                // removal is deferred to the purge at the next updateSolverSequences.
                getModel().sol(ss).setSavePoint(null);
            }
        }

        // New tags are merged with the existing queue and passed through unique, so disposing the
        // same feature twice does not queue a tag twice.
        setSolverSequenceTags2Remove(FlStringUtil.unique(FlStringUtil.concatArrays(
                getSolverSequenceTags2Remove(),temp.toArray(new String[0]))));
    }

    @Override
    public void updateSolverSequences(boolean update, String solverSequencePrefix, String solverSequenceToRemove) {

        // Queued removals are processed even when update is false.
        purgeSolverSequenceTags();

        if (!update) return;
        for (PrimitiveModelEntity model : allChildren(true)) {

            if (!(model instanceof ReducedModel))
                continue;
            String sol = ((ReducedModel)model).getSrc();
            // Entries without a source, and entries whose source is the sequence being removed,
            // are skipped.
            if (sol== null || sol.equals(solverSequenceToRemove))
                continue;

            ReducedModel reducedModel = (ReducedModel) model;
            if (reducedModel.getSrc() == null || reducedModel.getSrc().isEmpty()) continue;
                // The tag list is re-read for each entry, so each iteration appends to what the
                // previous iterations stored.
                String[] val = getSolverSequenceTags();
                ArrayList<String> temp;
                if(val.length > 0)
                    temp = new  ArrayList(Arrays.asList(val));
                else temp = new ArrayList<>();

            // For example, prefix "romseq" with source "sol1" gives "romseq_sol1". Its text before
            // the first underscore is what disposeSolverSequences matches against.
            String newssPrefix = solverSequencePrefix + "_" + reducedModel.getSrc();

            try {
                // The copy is flagged NOREMOVE and NORETAG, typed as ROMSEQUENCE and detached from
                // any study feature.
                getModel().sol(reducedModel.getSrc()).copySolution(newssPrefix);
                getModel().sol(newssPrefix).addFlag(ModelEntity.Flags.NOREMOVE);
                getModel().sol(newssPrefix).addFlag(ModelEntity.Flags.NORETAG);
                getModel().sol(newssPrefix).setSolType(SOLSEQ_TYPES.ROMSEQUENCE);
                getModel().sol(newssPrefix).setStudyFeature(null);
            } catch (Exception e) {
                // make sure the temporary solver sequence does not remain in case of error
                if (FlStringUtil.contains(getModel().sol().tags(), newssPrefix))
                    getModel().sol().remove(newssPrefix);

                // The partial copy is deleted first, and then the original exception propagates to
                // the caller.
                throw e;
            } finally {
                // make sure the temporary dataset is disposed
                for (String dataset : getModel().result().dataset().tags()) {
                    // The finally block runs on success and on failure. It removes every solution
                    // dataset whose "solution" string equals the new copy's tag.
                    PropFeature data = getModel().result().dataset(dataset);
                    if (((IDatasetOperation) data.getOperation()).isSolution()
                            && data.getString("solution").equals(newssPrefix))
                        getModel().result().dataset().remove(dataset);
                }
            }
            // Each entry records the tag of its own copy. The tag list gains the tag only if it is
            // absent, so repeated runs with the same prefix do not duplicate it.
            reducedModel.setSolverSequenceTag(newssPrefix);

            if(!temp.contains(newssPrefix))  temp.add(newssPrefix);
            setSolverSequenceTags(temp.toArray(new String[0]));
        }
    }

    /**
     * For each queued tag still present among the model's solver sequences, the NOREMOVE flag set
     * by updateSolverSequences is cleared before the sequence is removed. Tags already gone are
     * only dropped from the list. The queue is emptied afterwards, and nothing happens when it is
     * empty.
     */
    private void purgeSolverSequenceTags() {
        String[] ss2remove = getSolverSequenceTags2Remove();
        if (ss2remove.length > 0) {
            List<String> temp = new ArrayList<>(Arrays.asList(getSolverSequenceTags()));
            for (String tag : ss2remove) {
                if (FlStringUtil.contains(getModel().sol().tags(), tag)) {
                    getModel().sol(tag).removeFlag(ModelEntity.Flags.NOREMOVE);
                    getModel().sol().remove(tag);
                }
                temp.remove(tag);
            }
            setSolverSequenceTags(temp.toArray(new String[0]));
            setSolverSequenceTags2Remove(new String[]{});
        }
    }
}
