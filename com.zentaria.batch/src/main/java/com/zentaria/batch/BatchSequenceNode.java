/*
 * Abstract batch operation for a node that runs a model sequence it references instead of owning
 * children. Every callback dispatches on getID() against a fixed set of operation ids and throws
 * RuntimeException for any other id. On initialize, the geometry, mesh, solution, result,
 * numerical and export kinds run the one sequence referenced by "seq". When "seq" holds "all",
 * they run every sequence of that kind in the model instead. The job kind passes the call on to
 * the operation of the batch feature it references, and save, data, process and class do nothing.
 * The other callbacks route to overridable hooks, again except for the job kind, and GeneralGroup
 * builds the "seq" property all of this reads.
 */
package com.zentaria.batch;

import com.zentaria.core.probe.ProbeOperation;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.ChoiceProperty;

import java.util.Iterator;

/**
 * Common base class for operations that run a referenced sequence.
 */
abstract public class BatchSequenceNode extends BatchOperation {    
    public BatchSequenceNode(String id) {
        super(id);
    }
    
    /**
     * Starts a run with a fresh sweep state created from this operation's id; only the initialize
     * path runs here, not load, validate or update.
     */
    public final void execute(PropFeature pf) {
        ParamSweepState pst = new ParamSweepState(getID());
        onInitialize(pf, pst);
    }
    
    /**
     * Every known kind except the job calls onRun with the node itself. The job kind loads the
     * referenced batch feature through that feature's own operation, so a job node never reaches
     * onRun.
     */
    @Override
    protected void onLoad(PropFeature pf) {
        if (pf.isActive()) {
            String id = getID();
            if (id.equals(BatchOperationID.ID.GEOMSEQ.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.MESHSEQ.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.SOLUTIONSEQ.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.POSTSEQ.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.NUMERICALSEQ.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.EXPORTSEQ.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.JOBSEQ.getName())) {
                // The "seq" reference must resolve to a BatchFeature or the cast throws; if
                // getReference returns null, seq.getOperation() throws NullPointerException.
                BatchFeature seq = (BatchFeature)pf.getReference("seq");
                BatchOperation subop = (BatchOperation)seq.getOperation();
                subop.onLoad(seq);
            } else if (id.equals(BatchOperationID.ID.SAVE.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.DATA.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.PROCESS.getName())) {
                onRun(pf);
            } else if (id.equals(BatchOperationID.ID.CLASS.getName())) {
                onRun(pf);
            } else {
                // Reached only when getID() matches none of the listed ids, for example a subclass
                // constructed with an id outside this set.
                throw new RuntimeException("Internal error. No known sequence.");
            }
        }
    }

    /**
     * Load hook for every known kind except the job; the default does nothing, so a subclass that
     * needs work at load time overrides it.
     */
    protected void onRun(PropFeature pf) {
    }
    
    @Override
    protected void onInitialize(PropFeature pf, ParamSweepState pst) {
        if (pf.isActive()) {
            // Nothing runs once the sweep state reports anything done; in that case neither
            // beforeInitialize nor afterInitialize is called.
            if (!pst.anyDone()) {
                // Called before the id dispatch, so it runs for every known kind, including the
                // ones that do nothing, and also for an unknown id just before the exception.
                beforeInitialize(pf, pst);

                String id = getID();
                if (id.equals(BatchOperationID.ID.GEOMSEQ.getName())) {
                    // The "seq" value is first compared as a plain string: the literal "all"
                    // selects every geometry sequence in the model, and anything else is resolved
                    // as a reference to one sequence.
                    String ref = pf.getString("seq");
                    if (ref.equals("all")) {
                        for (Iterator nit = pf.getModel().geom().iterator(); nit.hasNext();) {
                            GeomSequence gseq = (GeomSequence)nit.next();
                            gseq.runAll();
                        }
                    } else {
                        GeomSequence seq = (GeomSequence)pf.getReference("seq");
                        seq.runAll();
                    }
                } else if (id.equals(BatchOperationID.ID.MESHSEQ.getName())) {
                    String ref = pf.getString("seq");
                    if (ref.equals("all")) {
                        for (Iterator nit = pf.getModel().mesh().iterator(); nit.hasNext();) {
                            MeshSequence mseq = (MeshSequence)nit.next();
                            mseq.run();
                        }
                    } else {
                        MeshSequence seq = (MeshSequence)pf.getReference("seq");
                        seq.run();
                    }
                } else if (id.equals(BatchOperationID.ID.SOLUTIONSEQ.getName())) {
                    // Probe tables are cleared before any solver sequence runs, both for "all" and
                    // for a single referenced sequence, so probe data left from earlier runs is
                    // removed first.
                    clearTables(pf);
                    String ref = pf.getString("seq");
                    if (ref.equals("all")) {
                        for (Iterator nit = pf.getModel().sol().iterator(); nit.hasNext();) {
                            SolverSequence sseq = (SolverSequence)nit.next();
                            sseq.runAll();
                        }
                    } else {
                        SolverSequence seq = (SolverSequence)pf.getReference("seq");
                        seq.runAll();
                    }
                } else if (id.equals(BatchOperationID.ID.POSTSEQ.getName())) {
                    String ref = pf.getString("seq");
                    if (ref.equals("all")) {
                        // For "all", every child feature of the model's result node is run; each
                        // child must be a ResultFeature or the cast throws ClassCastException.
                        for (Iterator nit = pf.getModel().result().getFeature().iterator(); nit.hasNext();) {
                            PropFeature rpf = (PropFeature)nit.next();
                            ResultFeature rf = (ResultFeature)rpf;
                            rf.run();
                        }
                    } else {
                        ResultFeature seq = (ResultFeature)pf.getReference("seq");
                        seq.run();
                    }
                } else if (id.equals(BatchOperationID.ID.NUMERICALSEQ.getName())) {
                    String ref = pf.getString("seq");
                    if (ref.equals("all")) {
                        // Same "all" handling over the numerical features; each entry must be a
                        // NumericalFeature.
                        for (Iterator nit = pf.getModel().result().numerical().iterator(); nit.hasNext();) {
                            PropFeature npf = (PropFeature)nit.next();
                            NumericalFeature nf = (NumericalFeature)npf;
                            nf.run();
                        }
                    } else {
                        NumericalFeature seq = (NumericalFeature)pf.getReference("seq");
                        seq.run();
                    }
                } else if (id.equals(BatchOperationID.ID.EXPORTSEQ.getName())) {
                    String ref = pf.getString("seq");
                    if (ref.equals("all")) {
                        // Same "all" handling over the export features; each entry must be an
                        // ExportFeature.
                        for (Iterator nit = pf.getModel().result().export().iterator(); nit.hasNext();) {
                            PropFeature npf = (PropFeature)nit.next();
                            ExportFeature ef = (ExportFeature)npf;
                            ef.run();
                        }
                    } else {
                        ExportFeature seq = (ExportFeature)pf.getReference("seq");
                        seq.run();
                    }
                } else if (id.equals(BatchOperationID.ID.JOBSEQ.getName())) {
                    // The job kind passes the same sweep state on to the referenced batch
                    // feature's operation; beforeInitialize and afterInitialize still wrap this
                    // call, and no probe tables are cleared.
                    BatchFeature seq = (BatchFeature)pf.getReference("seq");
                    BatchOperation subop = (BatchOperation)seq.getOperation();
                    subop.onInitialize(seq, pst);
                } else if (id.equals(BatchOperationID.ID.SAVE.getName())) {
                    // Do nothing
                } else if (id.equals(BatchOperationID.ID.DATA.getName())) {
                    // Do nothing
                } else if (id.equals(BatchOperationID.ID.PROCESS.getName())) {
                    // Do nothing
                } else if (id.equals(BatchOperationID.ID.CLASS.getName())) {
                    // Do nothing
                } else {
                    throw new RuntimeException("Internal error. No known sequence.");
                }

                // Runs only if the dispatch did not throw, so a failing sequence run or an unknown
                // id skips it.
                afterInitialize(pf, pst);
            }
        }
    }

    /**
     * Clear the data of all probe tables.
     */
    private void clearTables(PropFeature pf) {
        // A null feature returns without clearing anything.
        if (pf == null) {
            return;
        }
        for (Iterator tabit = pf.getModel().result().table().iterator(); tabit.hasNext();) {
            PropFeature ttf = (PropFeature)tabit.next();
            TableFeature tf = (TableFeature)ttf;
            String s = tf.getString("probetag");
            // Only tables whose "probetag" value starts with the PROBE table type name are
            // cleared; every other result table keeps its data.
            if (s.startsWith(ProbeOperation.tableType.PROBE.toString())) {
                tf.clearTableData();
            }
        }
    }
    
    /**
     * Called from onInitialize before the referenced sequence is run.
     * @param pf seqeunce node.
     * @param pst parameter state.
     */
    protected void beforeInitialize(PropFeature pf, ParamSweepState pst) {
        // Default do nothing.
    }

    /**
     * Called from onInitialize after the referenced sequence has run.
     * @param pf seqeunce node.
     * @param pst parameter state.
     */
    protected void afterInitialize(PropFeature pf, ParamSweepState pst) {
        // Default do nothing.
    }
    
    @Override
    protected void onValidate(PropFeature pf, ParamSweepState pst) {
        // Dispatch mirrors onLoad. Known kinds other than the job call validateNode on this node,
        // and the job kind forwards validation to the referenced batch feature's operation with
        // the same sweep state. Unlike onInitialize, pst.anyDone() is not checked.
        if (pf.isActive()) {
            String id = getID();
            if (id.equals(BatchOperationID.ID.GEOMSEQ.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.MESHSEQ.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.SOLUTIONSEQ.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.POSTSEQ.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.NUMERICALSEQ.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.EXPORTSEQ.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.JOBSEQ.getName())) {
                BatchFeature seq = (BatchFeature)pf.getReference("seq");
                BatchOperation subop = (BatchOperation)seq.getOperation();
                subop.onValidate(seq, pst);
            } else if (id.equals(BatchOperationID.ID.SAVE.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.DATA.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.PROCESS.getName())) {
                validateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.CLASS.getName())) {
                validateNode(pf, pst);
            } else {
                throw new RuntimeException("Internal error. No known sequence.");
            }
        }
    }
    
    /**
     * Receives the node itself, not the referenced sequence, for every known kind except the job
     * kind.
     */
    protected void validateNode(PropFeature pf, ParamSweepState pst) {
        // Default do nothing.
    }
    
    @Override
    protected void onUpdate(PropFeature pf, ParamSweepState pst) {
        // Same dispatch as onValidate, with updateNode as the hook and onUpdate forwarded for the
        // job kind.
        if (pf.isActive()) {
            String id = getID();
            if (id.equals(BatchOperationID.ID.GEOMSEQ.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.MESHSEQ.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.SOLUTIONSEQ.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.POSTSEQ.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.NUMERICALSEQ.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.EXPORTSEQ.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.JOBSEQ.getName())) {
                BatchFeature seq = (BatchFeature)pf.getReference("seq");
                BatchOperation subop = (BatchOperation)seq.getOperation();
                subop.onUpdate(seq, pst);
            } else if (id.equals(BatchOperationID.ID.SAVE.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.DATA.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.PROCESS.getName())) {
                updateNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.CLASS.getName())) {
                updateNode(pf, pst);
            } else {
                throw new RuntimeException("Internal error. No known sequence.");
            }
        }
    }
    
    /**
     * Update hook for the non-job kinds; the sweep state arrives as passed to onUpdate, without
     * any level entered here.
     */
    protected void updateNode(PropFeature pf, ParamSweepState pst) {
        // Default do nothing.
    }
    
    @Override
    protected void onDelete(PropFeature pf, ParamSweepState pst) {
        // Same dispatch as onValidate, with deleteNode as the hook and onDelete forwarded for the
        // job kind.
        if (pf.isActive()) {
            String id = getID();
            if (id.equals(BatchOperationID.ID.GEOMSEQ.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.MESHSEQ.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.SOLUTIONSEQ.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.POSTSEQ.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.NUMERICALSEQ.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.EXPORTSEQ.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.JOBSEQ.getName())) {
                BatchFeature seq = (BatchFeature)pf.getReference("seq");
                BatchOperation subop = (BatchOperation)seq.getOperation();
                subop.onDelete(seq, pst);
            } else if (id.equals(BatchOperationID.ID.SAVE.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.DATA.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.PROCESS.getName())) {
                deleteNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.CLASS.getName())) {
                deleteNode(pf, pst);
            } else {
                throw new RuntimeException("Internal error. No known sequence.");
            }
        }
    }
    
    /**
     * Delete hook for the non-job kinds; the job kind never reaches it because its delete goes to
     * the referenced batch feature.
     */
    protected void deleteNode(PropFeature pf, ParamSweepState pst) {
        // Default do nothing.
    }
    
    @Override
    protected void onCopy(PropFeature pf, ParamSweepState pst) {
        // Same dispatch as onValidate, with copyNode as the hook and onCopy forwarded for the job
        // kind.
        if (pf.isActive()) {
            String id = getID();
            if (id.equals(BatchOperationID.ID.GEOMSEQ.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.MESHSEQ.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.SOLUTIONSEQ.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.POSTSEQ.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.NUMERICALSEQ.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.EXPORTSEQ.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.JOBSEQ.getName())) {
                BatchFeature seq = (BatchFeature)pf.getReference("seq");
                BatchOperation subop = (BatchOperation)seq.getOperation();
                subop.onCopy(seq, pst);
            } else if (id.equals(BatchOperationID.ID.SAVE.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.DATA.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.PROCESS.getName())) {
                copyNode(pf, pst);
            } else if (id.equals(BatchOperationID.ID.CLASS.getName())) {
                copyNode(pf, pst);
            } else {
                throw new RuntimeException("Internal error. No known sequence.");
            }
        }
    }
    
    /**
     * Copy hook for the non-job kinds, called with this node and the unchanged sweep state.
     */
    protected void copyNode(PropFeature pf, ParamSweepState pst) {
        // Default do nothing.
    }

    @Override
    public boolean isAttributeOperation() {
    	// Every sequence node reports true unless a subclass overrides this.
    	return true;
    }

    /**
     * Property group named "general" that registers the "seq" property the dispatch methods read;
     * each subclass supplies the reference check that decides which sequences can be picked.
     */
    static protected abstract class GeneralGroup extends OperationGroup {
        public GeneralGroup() {
            super("general", "General");
        }
        protected abstract ReferencePropCheck buildCheck(PropFeature pf);

        /**
         * When true, the reference is wrapped together with an "all" choice, which provides the
         * "all" value that onInitialize tests for; a subclass returning false registers only the
         * reference.
         */
        protected boolean usesAllOption() {
            return true;
        }
        
        @Override
        protected final void registerProps(PropertySet rs, PropFeature pf) {
            ReferencePropCheck rpc = buildCheck(pf);
            ReferenceProperty rp = new ReferenceProperty("seq", "Run", rpc);
            if (usesAllOption()) {
                // The choice and the reference share the key "seq" inside one composite, which is
                // how the single "seq" value read in onInitialize can be either "all" or a
                // sequence reference.
                ChoiceProperty rps = new ChoiceProperty("seq", "Run", "all", new ChoiceOptions(new String[] { "all" }, new String[] { "All" }));
                CompositeProperty pgr = new CompositeProperty(rps);
                pgr.addProperty(rp);
                rs.registerProp(pgr);
            } else {
                rs.registerProp(rp);
            }
        }
    }
}
