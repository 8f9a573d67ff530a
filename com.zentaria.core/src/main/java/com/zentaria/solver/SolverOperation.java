package com.zentaria.solver;

import com.zentaria.batch.UserControlProps;
import com.zentaria.core.EntityListCheck;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.operations.ISolverPropCollector;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * A node of a solver sequence. The attribute nodes (the study step, the variables, the solver
 * settings under a solver) give their settings to the collector of the run; a solver node has the
 * solver kernel solve the model with the collected settings and keeps the solution; a store node
 * keeps a copy of the solution so far in its store sequence. Matrices and vectors, plots while
 * solving and continuation do nothing here.
 */
public class SolverOperation extends AbstractOperation implements ISolverOperation<IPropBlock> {

    protected final SolverOperationID.ID solverId;
    private final PropertySet propSet;
    protected SolverSequence sequence;
    protected PropFeature feature;
    private Solution solution;
    /** The store sequence that a store node made while its solution is that one, else null. */
    private String ownStore;

    public SolverOperation(SolverOperationID.ID id) {
        super(id.getId(), id.getDescription());
        this.solverId = id;
        this.propSet = new PropertySet(solverId.getId(), solverId.getDescription());
        solverId.registerProps(propSet);
    }

    /** The feature's solver sequence or solver node above it. */
    public static ModelEntity getParent(PropFeature f) {
        return (ModelEntity) f.getContainer().getContainer();
    }

    /** The same for a feature of the EMF layer: the owner of the list that holds it, or null. */
    public static com.zentaria.model.internal.ModelEntity getParent(com.zentaria.model.internal.PropFeature f) {
        com.zentaria.model.internal.PrimitiveModelEntity list = f.getContainer();
        return list == null ? null : (com.zentaria.model.internal.ModelEntity) list.getContainer();
    }

    /**
     * Attribute nodes put their settings into the run's collector; the solver node has the kernel
     * solve with them (a request naming the solver, with the collected settings, its own and those
     * of its settings nodes, such as the parameter list of its sweep).
     */
    public void execute(SolverSequence s, SolverFeature f, ISolverPropCollector[] collectors) {
        com.zentaria.model.internal.Study study = EmfView.view(s.getStudyFeature(), com.zentaria.model.internal.Study.class);
        SolverPropCollector collected = collect(collectors, settings(EmfView.view(f, com.zentaria.model.internal.PropFeature.class), study));
        for (PropFeature sub : f.feature().getActiveList())
            ((SolverOperation) sub.getOperation()).collect(collectors, settings(EmfView.view(sub, com.zentaria.model.internal.PropFeature.class), study));
        if (solverId == SolverOperationID.ID.STUDYSTEP)
            genSavePoint(s, f, s);
        if (solverId == SolverOperationID.ID.SOLUTION && !"none".equals(f.getString("sol")))
            store(s, (SolverSequence) f.getPropertyReference("sol"));
        solve(collected, s.getModel(), () -> s.getXmesh() != null ? s.getXmesh().getXmesh() : null, s.tag());
    }

    /** A store keeps a copy of the sequence's solution so far. */
    private static void store(SolverSequence s, SolverSequence store) {
        s.copySolution(store.tag());
        store.setSolType(SOLSEQ_TYPES.STORE);
    }

    /** A store needs the solution so far. */
    public boolean needsSolution(SolverSequence s, SolverFeature f) {
        return solverId == SolverOperationID.ID.SOLUTION;
    }

    /** The settings of a sweep that the study step controlling its node gives: its parameters, their values and units, its type. */
    private static final java.util.List<String> STEP_SWEEP = java.util.List.of("pname", "plistarr", "punit", "sweeptype");

    /**
     * The node's settings by name: a sweep node whose control names a step of its sequence's study and that names no
     * parameter of its own (the sequence's generation leaves them to the step) takes the step's settings of its sweep;
     * one whose control is the user's, or whose sweep the generation set (a frequency step's), its own.
     */
    private static java.util.function.Function<String, String[]> settings(com.zentaria.model.internal.PropFeature f, com.zentaria.model.internal.Study study) {
        String control = f.hasProperty("control") && f.hasProperty("pname") && f.getStringArray("pname").length == 0 ? f.getString("control") : "user";
        com.zentaria.model.internal.PropFeature step = study != null && !"user".equals(control) && study.feature().hasTag(control) ? study.feature(control) : null;
        return name -> step != null && STEP_SWEEP.contains(name) && step.hasProperty(name) ? step.getStringArray(name) : f.getStringArray(name);
    }

    /** The feature's settings, put into the run's collector (a new one where the run has none yet); a list's entries are separated by ";". */
    private SolverPropCollector collect(ISolverPropCollector[] collectors, java.util.function.Function<String, String[]> settings) {
        if (collectors != null && collectors.length > 0 && collectors[0] == null)
            collectors[0] = new SolverPropCollector();
        SolverPropCollector collected = collectors != null && collectors.length > 0 ? (SolverPropCollector) collectors[0] : new SolverPropCollector();
        for (Property p : propSet.getAllProperties())
            collected.set(solverId.getId() + "." + p.getName(), String.join(";", settings.apply(p.getName())));
        return collected;
    }

    /**
     * The kernel solves in the sequence's extended mesh (xmesh, none before the equations are compiled) and writes the
     * values of the probes that the step selects into their tables, calling the model (and the sequence's tag) back.
     */
    private void solve(SolverPropCollector collected, Object model, java.util.function.Supplier<Xmesh> xmesh, String sequence) {
        if (isAttributeOperation())
            return;
        PropertyMap request = new PropertyMap();
        request.set("action", "solve");
        request.set("type", solverId.getId());
        for (java.util.Map.Entry<String, String> e : collected.values().entrySet())
            request.set(e.getKey(), e.getValue());
        request.setObject("xmesh", xmesh.get());
        request.set("sol", sequence);
        Solution sol = new Solution();
        sol.setModel(model);
        sol.execute(request, new PropertyMap());
        solution = sol;
    }

    /** The study step, the variables and the settings under a solver are attributes; a solver is not. */
    public boolean isAttributeOperation() {
        return !solverId.isSolver();
    }

    public PropertySet getPropSet() {
        return propSet;
    }

    public IPropBlock[] getBuildingBlocks() {
        return new IPropBlock[0];
    }

    public String[] getAllowedSubOperations() {
        return solverId.subOperations();
    }

    /**
     * A store's solution ("sol") is a solver sequence of the model, or none (no sequence: the
     * definition's). A node's control is "user" or the study step that it solves for, a step of its
     * sequence's study, as a batch job's control is a step of its job's study.
     */
    public void initialize(SolverSequence sequence, PropFeature f) {
        this.sequence = sequence;
        this.feature = f;
        if (solverId == SolverOperationID.ID.SOLUTION)
            propSet.registerProp(SolverPropFactory.createReferenceProp(EmfView.view(f, com.zentaria.model.internal.PropFeature.class), "sol",
                    sequence == null ? null : EmfView.view(sequence.getModel().sol(), com.zentaria.model.internal.SolverSequenceList.class),
                    "none", "None", "Solution", null));
        if (propSet.getFromAllProperty("control") != null) {
            CompositeProperty control = UserControlProps.createUserControl(EmfView.view(f, com.zentaria.model.internal.PropFeature.class), null);
            propSet.exchangeProp("control", control);
            if (sequence != null && sequence.getStudyFeature() != null)
                ((EntityListCheck) control.getExternalCheck()).changeEntityList(control,
                        EmfView.view(sequence.getStudyFeature().feature(), com.zentaria.model.internal.ModelEntityList.class));
        }
    }

    /**
     * A new solver gets its default settings nodes (tagged by their short names and "Def"); a new
     * store its solution, a store sequence of the model.
     */
    public void postCreateInit(SolverSequence s, SolverFeature f) {
        for (String sub : solverId.defaultSubOperations()) {
            SolverOperationID.ID subId = SolverOperationID.ID.get(sub);
            f.feature().create(subId.getShortName() + "Def", sub);
        }
        if (solverId == SolverOperationID.ID.SOLUTION) {
            SolverSequence store = s.getModel().sol().create(s.getModel().sol().uniquetag("sol"));
            store.setSolType(SOLSEQ_TYPES.STORE);
            f.set("sol", store.tag());
            ownStore = store.tag();
        }
    }

    public void postLoadInitialize(SolverFeature f) {
        
    }

    /** A store node follows its removal and the change of its solution. */
    public void addEventHandlers(EventManagerWrapper events, SolverSequence s, SolverFeature f) {
        if (solverId == SolverOperationID.ID.SOLUTION) {
            events.addEntityEventHandler(f, "StoreSolutionRemoved", f, NODE_EVENT_TYPES.REMOVE, META_EVENT_INFO.MODIFY_PERMANENT);
            events.addPropertyEventHandler(f, "StoreSolutionChanged", f, META_EVENT_INFO.MODIFY_PERMANENT, "sol");
        }
    }

    /**
     * A removed store node takes its solution with it; one that is given another solution drops the
     * store sequence it made.
     */
    public void handleEvent(EventWrapper event, SolverSequence s, SolverFeature f) {
        dropStore(event.getTag(), f.getString("sol"), s.getModel().sol()::hasTag, s.getModel().sol()::remove);
    }

    /**
     * Removes the store sequence that a store node's event (of the tag, its solution now sol) drops,
     * where the model's solutions have it.
     */
    private void dropStore(String tag, String sol, java.util.function.Predicate<String> has, java.util.function.Consumer<String> remove) {
        String removed = "StoreSolutionRemoved".equals(tag) ? sol
                : "StoreSolutionChanged".equals(tag) && ownStore != null && !ownStore.equals(sol) ? ownStore : null;
        if (removed != null && removed.equals(ownStore))
            ownStore = null;
        if (removed != null && has.test(removed))
            remove.accept(removed);
    }

    /**
     * Compiles the equations of the feature's study step: the model's extended mesh of that step,
     * kept in a save point of the owner (the sequence's own, or a new one where it has none or
     * shares its own with a store of its solution, which keeps that one).
     */
    public void genSavePoint(SolverSequence s, SolverFeature f, ModelEntity owner) {
        SolverSequence sequence = (SolverSequence) owner;
        if (sequence.getSavePoint() != null && sequence.getSavePoint().getCounter() > 1)
            sequence.setSavePoint(null);
        String tag = sequence.getSavePoint() != null ? sequence.getSavePoint().getTag() : s.getModel().getUniqueSavePointTag();
        s.getModel().meshextend(tag, f.getString("study") + "/" + f.getString("studystep"), false, sequence, false);
    }

    public boolean hasSolution() {
        return solution != null;
    }

    public Solution getSolution() {
        return solution;
    }

    public void clear(ISolverPropCollector[] collectors) {
        solution = null;
    }

    public void clearData() {
        solution = null;
    }

    public boolean hasSolverLog() {
        return false;
    }

    public void clearSolverLog(SolverFeature f) {
        
    }

    public void registerPlotWhileSolvingRenderer(SolverSequence s, SolverFeature f) {
        
    }

    public void registerPlotWhileSolvingCallback(SolverSequence s, SolverFeature f) {
        
    }

    public String getViewTagAdd() {
        return null;
    }

    public String getDefaultName(SolverFeature f) {
        return null;
    }

    public boolean isReal(String name) {
        return true;
    }

    public int getM(String name) {
        return 0;
    }

    public int getN(String name) {
        return 0;
    }

    public int getNnz(String name) {
        return 0;
    }

    public double[] getSparseMatrixVal(String name) {
        return new double[0];
    }

    public int[] getSparseMatrixCol(String name) {
        return new int[0];
    }

    public int[] getSparseMatrixRow(String name) {
        return new int[0];
    }

    public double[] getVector(String name) {
        return new double[0];
    }

    public double[] getSparseMatrixValImag(String name) {
        return new double[0];
    }

    public double[] getVectorImag(String name) {
        return new double[0];
    }

    public double[] getSparseMatrixValBlock(String name, int start, int end) {
        return new double[0];
    }

    public int[] getSparseMatrixColBlock(String name, int start, int end) {
        return new int[0];
    }

    public int[] getSparseMatrixRowBlock(String name, int start, int end) {
        return new int[0];
    }

    public double[] getVectorBlock(String name, int start, int end) {
        return new double[0];
    }

    public double[] getSparseMatrixValImagBlock(String name, int start, int end) {
        return new double[0];
    }

    public double[] getVectorImagBlock(String name, int start, int end) {
        return new double[0];
    }

    public void createSparseMatrix(SolverFeature f, String name, int m, int n, int nnz, boolean isReal) {
        
    }

    public void createVector(SolverFeature f, String name, int m, boolean isReal) {
        
    }

    public void addSparseMatrixVal(String name, int[] rows, int[] columns, double[] values) {
        
    }

    public void addSparseMatrixValImag(String name, int[] rows, int[] columns, double[] values) {
        
    }

    public void setVector(String name, double[] values) {
        
    }

    public void setVectorImag(String name, double[] values) {
        
    }

    public void setVectorBlock(String name, double[] values, int start) {
        
    }

    public void setVectorImagBlock(String name, double[] values, int start) {
        
    }

    public boolean addResMcase(SolverSequence s, SolverFeature f) {
        return false;
    }

    public void mCaseHandle(SolverSequence s, SolverFeature f, String historyTag, boolean store) {
        
    }

    public void setContinueTList(double[] times, int index) {
        
    }

    public void setContinueFromSolution(String solutionTag) {
        
    }

    public void setContinueParams(double[] values, String[] paramNames) {
        
    }

    public void setLastStudyStep(String lastStudyStep) {
        
    }

    public boolean canUndoRemove() {
        return false;
    }

    public double getWork(SolverFeature f) {
        return 1;
    }

    public void finalizeLoad(int savedInVersion, PropFeature f) {
        
    }

    public void updateParamUnit(SolverFeature f, String oldUnit, String newUnit) {
        
    }

    public boolean anyDistributedParametric(SolverSequence s) {
        return false;
    }

    public void setMergeParticleTracing(boolean merge) {
        
    }

    /** The same for the EMF layer: a store's solution. */
    public void initialize(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.PropFeature feature) {
        if (solverId == SolverOperationID.ID.SOLUTION)
            propSet.registerProp(SolverPropFactory.createReferenceProp(feature, "sol", sequence == null ? null : sequence.getModel().sol(), "none", "None", "Solution", null));
    }

    /** The same for the EMF layer: a new store gets its store sequence. */
    public void postCreateInit(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature) {
        for (String sub : solverId.defaultSubOperations()) {
            feature.feature().create(SolverOperationID.ID.get(sub).getShortName() + "Def", sub);
        }
        if (solverId == SolverOperationID.ID.SOLUTION) {
            com.zentaria.model.internal.SolverSequence store = sequence.getModel().sol().create(sequence.getModel().sol().uniquetag("sol"));
            store.setSolType(com.zentaria.model.internal.SOLSEQ_TYPES.STORE);
            feature.set("sol", store.tag());
            ownStore = store.tag();
        }
    }

    /** The same for the EMF layer. */
    public void execute(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature, ISolverPropCollector[] collectors) {
        SolverPropCollector collected = collect(collectors, settings(feature, sequence.getStudy()));
        for (Object sub : feature.feature().getActiveList())
            ((SolverOperation) ((com.zentaria.model.internal.PropFeature) sub).getOperation()).collect(collectors, settings((com.zentaria.model.internal.PropFeature) sub, sequence.getStudy()));
        if (solverId == SolverOperationID.ID.STUDYSTEP)
            genSavePoint(sequence, feature, sequence);
        if (solverId == SolverOperationID.ID.SOLUTION && !"none".equals(feature.getString("sol"))) {
            sequence.copySolution(feature.getString("sol"));
            sequence.getModel().sol(feature.getString("sol")).setSolType(com.zentaria.model.internal.SOLSEQ_TYPES.STORE);
        }
        solve(collected, sequence.getModel(), sequence::getXmesh, sequence.tag());
    }

    /** The same for the EMF layer. */
    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature) {
        if (solverId == SolverOperationID.ID.SOLUTION) {
            eventManager.addEntityEventHandler(feature, com.zentaria.model.internal.events.ENTITY_EVENT_TYPES.REMOVE, feature, "StoreSolutionRemoved", false);
            eventManager.addPropertyEventHandler(feature, com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES.PROPERTY, "sol", feature, "StoreSolutionChanged", false);
        }
    }

    public void registerPlotWhileSolvingRenderer(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature) {
        
    }

    public void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature) {
        
    }

    /** The same for the EMF layer. */
    public void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature) {
        dropStore(event.getTag(), feature.getString("sol"), sequence.getModel().sol()::hasTag, sequence.getModel().sol()::remove);
    }

    /** The same for the EMF layer. */
    public void handleEvent(com.zentaria.model.internal.events.PropertyEvent event, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature) {
        dropStore(event.getTag(), feature.getString("sol"), sequence.getModel().sol()::hasTag, sequence.getModel().sol()::remove);
    }

    public void handleEvent(com.zentaria.model.internal.events.MultiphysicsEvent event, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature) {
        
    }

    public String getDefaultName(com.zentaria.model.internal.SolverFeature feature) {
        return null;
    }

    public boolean addResMcase(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature) {
        return false;
    }

    public void mCaseHandle(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature, String historyTag, boolean store) {
        
    }

    public void clearSolverLog(com.zentaria.model.internal.SolverFeature feature) {
        
    }

    public void genSavePoint(com.zentaria.model.internal.SolverSequence s, com.zentaria.model.internal.SolverFeature f, com.zentaria.model.internal.ModelEntity owner) {
        com.zentaria.model.internal.SolverSequence sequence = (com.zentaria.model.internal.SolverSequence) owner;
        String tag = sequence.getSavePoint() != null ? sequence.getSavePoint().getTag() : s.getModel().getUniqueSavePointTag();
        s.getModel().meshextend(tag, f.getString("study") + "/" + f.getString("studystep"), false, sequence, false);
    }
}
