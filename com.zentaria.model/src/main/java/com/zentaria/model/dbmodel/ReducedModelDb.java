/*
 * Represents a reduced-model feature that stores its source solution tag, archive and solver
 * sequence tag in node data. Matrix, vector and name queries are delegated to the method layer.
 * Configuration, element maps and post-processing info come from an operation object created from
 * the REDUCEDMODEL type and this feature's operation ID. That operation registers its event
 * handlers after initialization, receives every node event and runs its post-create step. Geometry
 * is not supported, and setting parameters or renaming controls or outputs throws.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.ReducedModelMethod;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IReducedModelOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ReducedModelCandidate;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ReducedModelDb extends PropFeatureDb implements ReducedModel, MultiphysicsContributorInternal {
    /**
     * Stored configuration text, initially "{}". It is returned only when getConfiguration is
     * re-entered while the operation is computing.
     */
    private String configuration = "{}";
    /**
     * Contribution list held for the multiphysics contributor interface, set and read through the
     * internal accessors.
     */
    private IContributionList contributionList;
    /**
     * True when no getConfiguration call is in progress. It is switched off while the operation
     * computes the configuration.
     */
    private boolean configuring = true;

    public ReducedModelDb(Node node) {
        super(node);
    }

    @Override
    public ReducedModelMethod method() {
        return (ReducedModelMethod)super.method();
    }

    @Override
    public IReducedModelOperation getOperation() {
        return (IReducedModelOperation)super.getOperation();
    }

    @Override
    public String accessGetIdentifier() {
        // The identifier is the tag itself, so setting the identifier renames the tag.
        return this.tag();
    }

    @Override
    public void accessSetIdentifier(String identifier) {
        this.tag(identifier);
    }

    @Override
    public ModelEntity.IdentifierType getIdentifierType() {
        return ModelEntity.IdentifierType.NAME;
    }

    @Override
    public String getIdentifierName() {
        return this.accessGetIdentifier();
    }

    @Override
    public LicenseRequirement[] multiphysics(StudyFeature sol, EVAL eval) {
        // The method layer's requirements collection is converted to an array. An empty collection
        // gives an empty array.
        return this.method().multiphysics(sol, eval).toArray(new LicenseRequirement[0]);
    }

    @Override
    public boolean muteMultiphysics() {
        // The feature is muted if either the interface default or the method layer reports muting.
        // The method layer is consulted only when the default returns false.
        return MultiphysicsContributorInternal.super.muteMultiphysics() || this.method().muteMultiphysics();
    }

    @Override
    public void setContributionInternal(IContributionList ctb) {
        this.contributionList = ctb;
    }

    @Override
    public IContributionList getContributionInternal() {
        return this.contributionList;
    }

    @Override
    protected IOperation createOperation() {
        // The new operation is stored on this feature before initialize(this) runs on it.
        IReducedModelOperation op = (IReducedModelOperation)OperationManager.create(OperationType.REDUCEDMODEL, this.getOperationID());
        this.setOperation(op);
        op.initialize(this);
        return op;
    }

    protected ReducedModelListDb createFeatureList() {
        // Creates a child node tagged "feature" of kind "ReducedModelList" and returns its entity.
        return (ReducedModelListDb)this.node.createNode("feature", "ReducedModelList").getObjectEntity();
    }

    @Override
    protected void afterInitialize() {
        // Event handlers are added through a wrapper around this feature once initialization is
        // over.
        this.getOperation().addEventHandlers(new EventManagerWrapper(this), this);
    }

    @Override
    public void doHandleEvent(NodeEvent event) {
        // Every node event is wrapped and handed to the operation together with this feature.
        this.getOperation().handleEvent(new EventWrapper(event), this);
    }

    @Override
    protected void postInitialize2() {
        this.getOperation().postCreateInit();
    }

    @Override
    protected String docMarkerText() {
        return this.method().doDocMarker();
    }

    @Override
    public void touch() {
        // Named events are sent only while the node is still in the tree; a removed node sends
        // nothing.
        if (!this.node.isRemoved()) {
            this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
        }

    }

    @Override
    public void requestRedraw() {
        if (!this.node.isRemoved()) {
            this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.REDRAW_REQUESTED);
        }

    }

    @Override
    public String getSrc() {
        return (String)this.node.dGet("src");
    }

    @Override
    public void setSrc(String src) {
        this.node.dSet("src", src);
        (new EventManagerWrapper(this)).sendNamedEvent(this, NAMED_EVENT.SOLUTION_TOUCHED);
    }

    @Override
    public String getArchive() {
        return (String)this.node.dGet("archive");
    }

    @Override
    public void setArchive(String archive) {
        this.node.dSet("archive", archive);
    }

    @Override
    public String getSolverSequenceTag() {
        return (String)this.node.dGet("sstag");
    }

    @Override
    public void setSolverSequenceTag(String tag) {
        this.node.dSet("sstag", tag);
    }

    @Override
    public void setDisabled(boolean dis) {
        this.method().setDisabled(dis);
    }

    @Override
    public void setConfiguration(String configuration) {
        // This only replaces the stored text. That text is what a re-entrant getConfiguration call
        // returns.
        this.configuration = configuration;
    }

    @Override
    public void setConfiguration(ReducedModelCandidate cand) {
        // A candidate is applied through the operation, not through the stored text.
        this.getOperation().setConfiguration(cand);
    }

    @Override
    public void init(SolverFeature solver) {
        this.method().init(solver);
    }

    @Override
    public void postInit(SolverFeature solver) {
        this.method().postInit(solver);
    }

    @Override
    public String getConfiguration() {
        String conf = null;
        // Guards against re-entry: a nested call while the operation computes returns the stored value.
        if (this.configuring) {
            this.configuring = false;
            conf = this.getOperation().getConfiguration();
            this.configuring = true;
        } else {
            // Reached only on a nested call from inside the operation's getConfiguration.
            conf = this.configuration;
        }

        return conf;
    }

    @Override
    public HashMap<String, ArrayList<String>> getElements() {
        return this.getOperation().getElements();
    }

    @Override
    public Solution getROMData() {
        // A solution is returned only when src is set and names an existing entry in the model's
        // solution list. For example, src "sol2" with tags {"sol1","sol2"} returns the solution of
        // "sol2". Otherwise the result is null.
        return this.getSrc() != null && FlStringUtil.contains(this.getModel().sol().tags(), this.getSrc()) ? this.getModel().sol(this.getSrc()).getSolution() : null;
    }

    @Override
    public boolean isDisabled() {
        return this.method().isDisabled();
    }

    @Override
    public boolean isReal(String name) {
        // These name-keyed accessors pass the matrix or vector name straight to the method layer
        // and return its answer unchanged.
        return this.method().isReal(name);
    }

    @Override
    public int getM(String name) {
        return this.method().getM(name);
    }

    @Override
    public int getN(String name) {
        return this.method().getN(name);
    }

    @Override
    public double[] getVector(String name) {
        return this.method().getVector(name);
    }

    @Override
    public double[] getVectorImag(String name) {
        return this.method().getVectorImag(name);
    }

    @Override
    public int getNnz(String name) {
        return this.method().getNnz(name);
    }

    @Override
    public int[] getSparseMatrixCol(String name) {
        return this.method().getSparseMatrixCol(name);
    }

    @Override
    public int[] getSparseMatrixRow(String name) {
        return this.method().getSparseMatrixRow(name);
    }

    @Override
    public double[] getSparseMatrixVal(String name) {
        return this.method().getSparseMatrixVal(name);
    }

    @Override
    public double[] getSparseMatrixValImag(String name) {
        return this.method().getSparseMatrixValImag(name);
    }

    @Override
    public IApplPostInfo getPostInfo() {
        return this.getOperation().getPostInfo();
    }

    @Override
    public IGeomSequence getGeom() {
        // A reduced model has no geometry sequence, so null is returned.
        return null;
    }

    @Override
    public void setParameter(String name, String value) {
        // Parameters cannot be set on a reduced model. Controls, in contrast, are set through
        // setControl.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setControl(String name, String value) {
        this.method().setControl(name, value);
    }

    @Override
    public void renameControl(String oldName, String newName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void renameOutput(String oldName, String newName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getMatrices() {
        return this.method().getMatrices();
    }

    @Override
    public String[] getVectors() {
        return this.method().getVectors();
    }

    @Override
    public String[] getParameters() {
        return this.method().getParameters();
    }

    @Override
    public String[] getControls() {
        return this.method().getControls();
    }

    @Override
    public String[] getOutputs() {
        return this.method().getOutputs();
    }

    @Override
    public String[] getValues(String[] names) {
        return this.method().getValues(names);
    }

    @Override
    public String[] getDescriptions(String[] names) {
        return this.method().getDescriptions(names);
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // The feature list is obtained by creating the "feature" child node through
        // createFeatureList.
        return this.createFeatureList();
    }
}
