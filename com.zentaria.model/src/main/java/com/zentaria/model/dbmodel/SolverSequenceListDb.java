/*
 * Manages the list of solver sequences for a model: creating one builds its node, sets its tag and
 * type, attaches it and initializes it, and the overloads can also add a study step and a
 * variables child. The create overloads and run are recorded in the history log, and run, reset
 * and the state-key operations hand off to the method object from method(). Solution and
 * save-point operations pass straight to the model's solution data, so this list keeps no solution
 * state itself. Removing a sequence clears its child lists and disposes its method state before
 * the base removal runs.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.SolverSequenceList;
import com.zentaria.model.method.SolverSequenceListMethod;
import com.zentaria.model.method.SolverSequenceMethod;

import java.util.List;

public class SolverSequenceListDb extends ModelEntityListDb<SolverSequence> implements SolverSequenceList<SolverSequence>
{

    public SolverSequenceListDb(Node node) {
        super(node);
    }

    @Override
    public SolverSequenceListMethod method() {
        return (SolverSequenceListMethod) this.resolveMethod();
    }

    @Override
    protected String docMarkerText() {
        return "SolverSequenceList";
    }


    @Override
    public SolverSequence create(String tag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag)) {
            return handle.completeLog(this.createSequence(tag));
        }
    }

    private SolverSequence createSequence(String tag) {
        // Validates the tag against existing entries before any node is built, so a rejected tag
        // leaves the list untouched.
        checkContains(tag);
        SolverSequence modelEntity = (SolverSequence)node.createNode(tag, "SolverSequence").getObjectEntity();
        modelEntity.tag(tag);
        // A new sequence starts with no solver type until a study step or other content sets one.
        modelEntity.setSolType(SOLSEQ_TYPES.NONE);
        updateAllTags(tag);
        // The child is attached only after tag and type are set, and initialize runs after
        // attachment, so initialization sees a fully placed node.
        node.addChild(modelEntity.getNode());
        modelEntity.initialize();
        modelEntity.addFlag(ModelEntity.Flags.NODEACTIVATE);
        // Initialise features.
        modelEntity.feature();
        // The initialized event is sent last, once features exist, so listeners observe a complete
        // sequence.
        modelEntity.getNode().sendInitializedEvent();
        return modelEntity;
    }

    @Override
    public SolverSequence create(String sequenceTag, String studyStepTag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, sequenceTag, studyStepTag)) {
            return handle.completeLog(this.createSequenceWithStudyStep(sequenceTag, studyStepTag));
        }
    }

    private SolverSequence createSequenceWithStudyStep(String sequenceTag, String studyStepTag) {
        // Goes through the public create, so the inner creation is logged as its own history entry
        // inside the outer one.
        SolverSequence ss = this.create(sequenceTag);
        ss.create(studyStepTag, "StudyStep");
        return ss;
    }

    @Override
    public SolverSequence create(String sequenceTag, String studyStepTag, String variableTag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, sequenceTag, studyStepTag, variableTag)) {
            return handle.completeLog(this.createSequenceWithStudyStepAndVariables(sequenceTag,studyStepTag,variableTag));
        }
    }

    private SolverSequence createSequenceWithStudyStepAndVariables(String sequenceTag, String studyStepTag, String variableTag) {
        SolverSequence ss = this.create(sequenceTag);
        ss.create(studyStepTag, "StudyStep");
        ss.create(variableTag, "Variables");
        return ss;
    }

    @Override
    public void internalRemove(String tag) {
        // Only an existing tag has method state to dispose; an unknown tag goes straight to the
        // base removal.
        if (this.hasTag(tag)) {
            ((SolverSequenceMethod) this.get(tag).method()).disposeThis();
        }
        super.internalRemove(tag);
    }

    @Override
    public void run() {
        // completeLog runs only after doRun returns, so a failing run closes the handle without
        // completing the log.
        try(ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this)) {
            this.method().doRun();
            h.completeLog();
        }
    }

    @Override
    public List<? extends SolutionNative> getSolutions(){
        return this.getModel().getSolData().getSolutionnative();
    }

    @Override
    public SolutionNative createSolutionNative() {
        // The flag passed here is false for a regular solution and true in the transient variant
        // below.
        return this.getModel().getSolData().createNewSolutionNative(false);
    }

    @Override
    public SolutionNative createTransientSolutionNative() {
        return this.getModel().getSolData().createNewSolutionNative(true);
    }

    @Override
    public SavePoint copySavePoint(SavePoint sp) {
        return this.getModel().getSolData().copySavePoint(sp);
    }

    @Override
    public SolutionNative copySolutionNative(SolutionNative s) {
        return this.getModel().getSolData().copySolutionNative(s);
    }

    @Override
    public void deleteSolutionNative(SolutionNative s) {
        this.getModel().getSolData().deleteSolutionNative(s);
    }

    @Override
    public void createReset(SolverSequenceList<? extends SolverSequence> target, boolean enableAuto) {
        this.method().doCreateReset(target, enableAuto);
    }

    @Override
    public SavePoint createSavePoint() {
        return this.getModel().getSolData().createNewSavePoint();
    }

    @Override
    public void disposeSavePoint(SavePoint s) {
        this.getModel().getSolData().disposeSavePoint(s);
    }

    @Override
    public void addSavePoint(SavePoint s) {
        this.getModel().getSolData().addSavePoint(s);
    }

    @Override
    public void deleteSavePoint(SavePoint sp, boolean deleteSolutions, SolverSequence ss) {
        this.getModel().getSolData().deleteSavePoint(sp, deleteSolutions, ss);
    }

    @Override
    public void updateSolverFeatureStateKeys() {
        try {
            // History is turned off so the key updates are not recorded as user steps; the finally
            // block turns it back on even if the update throws.
            this.getModel().hist().disable();
            this.method().updateSolverFeatureStateKeys();
        } finally {
            this.getModel().hist().enable();
        }

    }

    @Override
    public void saveSolverFeatureStateKeys() {
        try {
            // Same disable and re-enable pattern as the update above, so saving keys never leaves
            // history switched off.
            this.getModel().hist().disable();
            this.method().saveSolverFeatureStateKeys();
        } finally {
            this.getModel().hist().enable();
        }

    }

    @Override
    public List<? extends SavePoint> getSavePoints() {
        return this.getModel().getSolData().getSavePoints();
    }

    @Override
    protected void beforeRemove(String tag) {
        // Child lists are cleared only for a tag present in the list; otherwise nothing is done
        // before removal.
        if (this.hasTag(tag)) {
            this.method().clearAllChildrenLists(this.get(tag));
        }
    }
}
