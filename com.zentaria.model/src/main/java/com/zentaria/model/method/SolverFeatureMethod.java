/*
 * Adapts a solver feature entity to its solver operation, with most do* methods casting the entity
 * and its operation and forwarding the call. The other methods handle labels, status checks,
 * clearing, extended-mesh info and events. Solution, Copy and StudyStep features may keep an empty
 * stored label and then show a name derived from the solution sequence or study step they
 * reference. Several methods climb the container chain to the enclosing SolverSequence and pass it
 * to the operation. Extended-mesh data lives on a StudyStep feature, and a Variables feature uses
 * the nearest StudyStep before it in the sequence.
 */
package com.zentaria.model.method;

import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Also registers as an event handler, so handleEvent routes model, property and list events to the
 * operation with the enclosing sequence attached.
 */
public class SolverFeatureMethod extends PropFeatureMethod implements IEventHandler {
    public SolverFeatureMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public SolverFeature getMe() {
        // The cast throws ClassCastException if the wrapped entity is not a SolverFeature, and
        // every other method depends on it.
        return (SolverFeature)getEntity();
    }

    protected ISolverOperation<IPropBlock> getSolverOperation() {
        // Raw cast of the entity's operation, so the IPropBlock type argument is unchecked.
        return (ISolverOperation)getMe().getOperation();
    }

    @Override
    public void label(String label) {
        // By operator precedence a null label is always rejected, and an empty one only when
        // allowsEmptyLabel is false.
        if (label == null || !this.allowsEmptyLabel() && label.isEmpty()) {
            throw new FlException("Empty_labels_are_not_allowed");
        } else if (label.equals(this.label())) {
            return;
        }

        // Only non-empty labels are checked for duplicates, because an empty label means the name
        // is derived.
        if (!label.isEmpty()) {
            this.checkDuplicateLabel(label);
        }

        // The Solution branch runs only when the sol property has a value and resolves to an
        // entity. Other features simply store the label.
        if (this.getMe().getOperation().getID().equals(SolverOperationNames.Names.SOLUTION.getPrimaryName()) && this.getMe().hasPropValue("sol") && this.getMe().getPropertyReference("sol") != null) {
            // An empty label makes the name come from the referenced sequence. STORE sequences use
            // the operation description, PARAMSTORE sequences use their own rule, and any other
            // type keeps the empty name, which then falls back to the sequence's label.
            if (label.isEmpty()) {
                SolverSequence sol = (SolverSequence)this.getMe().getPropertyReference("sol");
                String newEntityName = label;
                if (sol.getSequenceType().equals(SOLSEQ_TYPES.STORE.toString())) {
                    newEntityName = ModelInternalUtil.setSolutionStoreName(sol, this.getMe().getOperation().getDescription());
                } else if (sol.getSequenceType().equals(SOLSEQ_TYPES.PARAMSTORE.toString())) {
                    newEntityName = ModelInternalUtil.setParamSolutionStoreName(sol);
                }

                if (newEntityName.isEmpty()) {
                    newEntityName = sol.label();
                }

                // A derived name that is null or already equal to the current name is stored
                // directly, skipping the duplicate check.
                if (newEntityName == null || newEntityName.equals(this.getMe().getEntityName())) {
                    this.getMe().setEntityName(newEntityName);
                    return;
                }

                this.checkDuplicateLabel(newEntityName);
                this.getMe().setEntityName(newEntityName);
            } else {
                // A non-empty label renames both this feature and the referenced sequence, and
                // labelTouch then records the label change.
                this.getMe().setEntityName(label);
                this.getMe().getPropertyReference("sol").setEntityName(label);
                this.getMe().labelTouch();
            }
        } else {
            this.getMe().setEntityName(label);
        }

    }

    @Override
    protected boolean allowsEmptyLabel() {
        String operationId = this.getOperationId();
        // Only Solution, Copy and StudyStep features may have empty labels.
        return SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(operationId) || SolverOperationNames.Names.COPY.getPrimaryName().equals(operationId) || SolverOperationNames.Names.STUDYSTEP.getPrimaryName().equals(operationId);
    }

    public boolean doHasWarning() {
        // A feature counts as warning either through its status or because its operation ID is
        // exactly "SolverWarning".
        return this.getMe().getStatus() == FEATURE_STATUS.WARNING || this.getMe().getOperation().getID().equals("SolverWarning");
    }

    public boolean doHasError() {
        // STOPPED counts as an error as well as ERROR, and any operation ID beginning with
        // "SolverError" also counts.
        return this.getMe().getStatus() == FEATURE_STATUS.ERROR || this.getMe().getStatus() == FEATURE_STATUS.STOPPED || this.getMe().getOperation().getID().startsWith("SolverError");
    }

    public boolean doHasProblem() {
        return this.doHasWarning() || this.doHasError();
    }

    /**
     * Depends on FEATURE_STATUS declaration order, so any status declared after WARNING means not
     * built. Active children are checked only when the operation allows sub-operations, and each
     * must be a SolverFeature or the cast fails.
     */
    public boolean doIsBuilt() {
        if (this.getSolverOperation().getAllowedSubOperations().length > 0) {
            Iterator i$ = this.getMe().getFeature().getActiveList().iterator();

            while(i$.hasNext()) {
                SolverFeature feat = (SolverFeature)((PropFeature)i$.next());
                if (feat.getStatus().ordinal() > FEATURE_STATUS.WARNING.ordinal()) {
                    return false;
                }
            }
        }

        return this.getMe().getStatus().ordinal() <= FEATURE_STATUS.WARNING.ordinal();
    }

    public SolverFeatureList<? extends PropFeature> doFeature() {
        return (SolverFeatureList)this.getMe().getFeature();
    }

    public SolverFeature doFeature(String tag) {
        // Looks up a child feature by tag within this feature's child list.
        return (SolverFeature)this.doFeature().findObject(tag, "SolverFeature");
    }

    public void doClearSolution() {
        // Acts only for a Solution feature whose sol reference is not "none". The referenced
        // sequence is skipped when it is the container of this feature's list, which is the
        // sequence that getSequence would return.
        if (this.getOperationId().equals(SolverOperationNames.Names.SOLUTION.getPrimaryName()) && !this.getMigratedString("sol").equals("none")) {
            SolverSequence sol = (SolverSequence)this.getMe().getPropertyReference("sol");
            if (!sol.equals(this.getMe().getContainer().getContainer())) {
                sol.clearSolution();
            }
        }

        // Clearing recurses into every child feature, active or not, before the operation's own
        // data is cleared.
        Iterator i$ = this.getMe().getFeature().iterator();

        while(i$.hasNext()) {
            PropFeature feat = (PropFeature)i$.next();
            ((SolverFeature)feat).clearSolution();
        }

        this.getSolverOperation().clearData();
    }

    public void doClearSolutionData() {
        // Same guards as doClearSolution, but only solution data is cleared on the sequence and on
        // the children.
        if (this.getOperationId().equals(SolverOperationNames.Names.SOLUTION.getPrimaryName()) && !this.getMigratedString("sol").equals("none")) {
            SolverSequence sol = (SolverSequence)this.getMe().getPropertyReference("sol");
            if (!sol.equals(this.getMe().getContainer().getContainer())) {
                sol.clearSolutionData();
            }
        }

        Iterator i$ = this.getMe().getFeature().iterator();

        while(i$.hasNext()) {
            PropFeature feat = (PropFeature)i$.next();
            ((SolverFeature)feat).clearSolutionData();
        }

        this.getSolverOperation().clearData();
    }

    /**
     * These getters forward to the operation, with solId selecting which stored matrix or vector
     * is read. The Imag variants return the imaginary parts.
     */
    public Boolean doIsReal(String solId) {
        return this.getSolverOperation().isReal(solId);
    }

    public int doGetM(String solId) {
        return this.getSolverOperation().getM(solId);
    }

    public int doGetN(String solId) {
        return this.getSolverOperation().getN(solId);
    }

    public int doGetNnz(String solId) {
        return this.getSolverOperation().getNnz(solId);
    }

    public double[] doGetSparseMatrixVal(String solId) {
        return this.getSolverOperation().getSparseMatrixVal(solId);
    }

    public int[] doGetSparseMatrixCol(String solId) {
        return this.getSolverOperation().getSparseMatrixCol(solId);
    }

    public int[] doGetSparseMatrixRow(String solId) {
        return this.getSolverOperation().getSparseMatrixRow(solId);
    }

    public double[] doGetVector(String solId) {
        return this.getSolverOperation().getVector(solId);
    }

    public double[] doGetSparseMatrixValImag(String solId) {
        return this.getSolverOperation().getSparseMatrixValImag(solId);
    }

    public double[] doGetVectorImag(String solId) {
        return this.getSolverOperation().getVectorImag(solId);
    }

    /**
     * Block variants add block indices i and j, which are passed through unchanged.
     */
    public double[] doGetSparseMatrixValBlock(String solId, int i, int j) {
        return this.getSolverOperation().getSparseMatrixValBlock(solId, i, j);
    }

    public int[] doGetSparseMatrixColBlock(String solId, int i, int j) {
        return this.getSolverOperation().getSparseMatrixColBlock(solId, i, j);
    }

    public int[] doGetSparseMatrixRowBlock(String solId, int i, int j) {
        return this.getSolverOperation().getSparseMatrixRowBlock(solId, i, j);
    }

    public double[] doGetVectorBlock(String solId, int i, int j) {
        return this.getSolverOperation().getVectorBlock(solId, i, j);
    }

    public double[] doGetSparseMatrixValImagBlock(String solId, int i, int j) {
        return this.getSolverOperation().getSparseMatrixValImagBlock(solId, i, j);
    }

    public double[] doGetVectorImagBlock(String solId, int i, int j) {
        return this.getSolverOperation().getVectorImagBlock(solId, i, j);
    }

    public XmeshInfo doXmeshInfo(boolean onoffextended) {
        // Uses the tag "main" when no tag is given.
        return this.doXmeshInfo("main", onoffextended);
    }

    public XmeshInfo doXmeshInfo(String tag, boolean onoffextended) {
        String operationID = this.getMe().getOperationID();
        SolverFeature sfToUse = null;
        boolean reuseExisting = false;
        // A StudyStep feature uses its own mesh, and only here can onoffextended add the internal
        // component names. A Variables feature uses the nearest StudyStep before it.
        if (operationID.equals("StudyStep")) {
            sfToUse = this.getMe();
            if (onoffextended) {
                reuseExisting = true;
            }
        } else if (operationID.equals("Variables")) {
            sfToUse = this.isSwitchedOff("StudyStep");
        }

        if (sfToUse == null) {
            // Reached for any other operation, and also for a Variables feature that has no
            // StudyStep before it.
            throw new FlException("XmeshInfo_only_available_on_StudyStep_and_Variables_features");
        } else {
            // The extended mesh is built lazily under a fresh unique "xmesh" tag if the chosen
            // StudyStep has none yet.
            if (sfToUse.getXmeshNative() == null || sfToUse.getXmeshNative().getXmesh() == null) {
                String xmeshNativeTag = this.getUniqueName("xmesh", false);
                sfToUse.meshextend(xmeshNativeTag);
            }

            boolean returnAll = true;
            ArrayList doableFields = new ArrayList();
            String[] fieldNames = sfToUse.getXmeshNative().xmeshInfoFieldNames();
            String[][] fieldCompNames = sfToUse.getXmeshNative().xmeshInfoFieldCompNames();
            String[][] fieldCompNamesInternal = sfToUse.getXmeshNative().xmeshInfoFieldCompNamesInternal();
            String[] namesToUse;
            String[][] compNamesToUse;
            // For Variables, a field is kept only if the child feature whose tag is the field name
            // with dots turned into underscores has solvefor set to "on". For example, field
            // "comp1.u" looks up child "comp1_u". Any field that fails this test turns off
            // returnAll.
            if (operationID.equals("Variables")) {
                String[] arr$ = fieldNames;
                int len$ = fieldNames.length;

                for(int i$ = 0; i$ < len$; ++i$) {
                    String field = arr$[i$];
                    SolverFeature sf = this.getMe().feature(field.replace(".", "_"));
                    if (sf != null && sf.hasProperty("solvefor") && sf.getString("solvefor").equals("on")) {
                        doableFields.add(field);
                    } else {
                        returnAll = false;
                    }
                }
            }

            // The filtered field names and the component-name rows are both returned in the
            // original fieldNames order. For example, doable fields {"v","u"} with fieldNames
            // ["v","u"] give names ["v","u"] and component rows [v's, u's].
            if (!returnAll) {
                ArrayList compNamesArray = new ArrayList();

                for(int i = 0; i < fieldNames.length; ++i) {
                    if (doableFields.contains(fieldNames[i])) {
                        // reuseExisting appends the internal component names after the visible
                        // ones in each row.
                        if (reuseExisting) {
                            compNamesArray.add(FlStringUtil.concatArrays(fieldCompNames[i], fieldCompNamesInternal[i]));
                        } else {
                            compNamesArray.add(fieldCompNames[i]);
                        }
                    }
                }

                namesToUse = (String[])doableFields.toArray(new String[0]);
                compNamesToUse = (String[][])compNamesArray.toArray(new String[0][0]);
            } else {
                // When every field qualifies, the full arrays are used, with concatenated rows
                // built only in the extended case.
                namesToUse = fieldNames;
                if (reuseExisting) {
                    compNamesToUse = new String[fieldNames.length][];

                    for(int i = 0; i < fieldNames.length; ++i) {
                        compNamesToUse[i] = FlStringUtil.concatArrays(fieldCompNames[i], fieldCompNamesInternal[i]);
                    }
                } else {
                    compNamesToUse = fieldCompNames;
                }
            }

            // The info is registered on the StudyStep's mesh under the given tag, even when the
            // call came from a Variables feature.
            return sfToUse.getXmeshNative().addInfo(tag, namesToUse, compNamesToUse);
        }
    }

    public void doMeshextend(String tag) {
        // Only StudyStep features build an extended mesh, and for any other operation this method
        // does nothing.
        if (this.getMe().getOperationID().equals("StudyStep")) {
            boolean hasRes = this.getSolverOperation().addResMcase(this.getSequence(), this.getMe());
            boolean isSourceCase = false;
            boolean keepcomplex = this.getMe().getBoolean("splitcomplex");
            int caseToUse = -1;
            SolverSequence sequence = this.getSequence();
            // hasMcase decides whether the "study/studystep" tag is passed to meshextend or null
            // is passed instead.
            String mcaseTag = this.getMigratedString("study") + "/" + this.getMigratedString("studystep");
            boolean hasMcase = this.getMigratedString("study") != null && this.getMigratedString("studystep") != null;

            try {
                // The mCaseHandle calls with true and false bracket meshextend, and the finally
                // block ensures the false call runs even when meshextend throws.
                this.getSolverOperation().mCaseHandle(sequence, this.getMe(), mcaseTag, true);
                XMeshNative xmeshNative = (XMeshNative)this.getModel().method().meshextend(tag, hasMcase ? mcaseTag : null, "Meshextend", hasRes, isSourceCase, true, (SolverSequence)null, keepcomplex, caseToUse, true);
                // The result is stored on the feature, which is what doXmeshInfo and doClearXmesh
                // later read.
                this.getMe().setXmeshNative(xmeshNative);
            } finally {
                this.getSolverOperation().mCaseHandle(sequence, this.getMe(), mcaseTag, false);
            }

        }
    }

    public void doCreateSparseMatrix(String solId, int m, int n, int nnz, boolean realOnly) {
        // Creation passes the feature itself to the operation. The later add and set calls address
        // the data by solId alone, so a matrix or vector has to be created before values are added
        // or set.
        this.getSolverOperation().createSparseMatrix(this.getMe(), solId, m, n, nnz, realOnly);
    }

    public void doCreateVector(String solId, int m, boolean realOnly) {
        this.getSolverOperation().createVector(this.getMe(), solId, m, realOnly);
    }

    /**
     * row, col and realval are passed to the operation together as entries of the matrix named by
     * solId.
     */
    public void doAddSparseMatrixVal(String solId, int[] row, int[] col, double[] realval) {
        this.getSolverOperation().addSparseMatrixVal(solId, row, col, realval);
    }

    public void doAddSparseMatrixValImag(String solId, int[] row, int[] col, double[] imagval) {
        this.getSolverOperation().addSparseMatrixValImag(solId, row, col, imagval);
    }

    public void doSetVector(String solId, double[] realvec) {
        this.getSolverOperation().setVector(solId, realvec);
    }

    public void doSetVectorImag(String solId, double[] imagvec) {
        this.getSolverOperation().setVectorImag(solId, imagvec);
    }

    /**
     * i is the block index for the vector values being set.
     */
    public void doSetVectorBlock(String solId, double[] realvec, int i) {
        this.getSolverOperation().setVectorBlock(solId, realvec, i);
    }

    public void doSetVectorImagBlock(String solId, double[] imagvec, int i) {
        this.getSolverOperation().setVectorImagBlock(solId, imagvec, i);
    }

    public void doAddEventHandlers() {
        PrimitiveModelEntity solseq;
        // Climbs containers until it reaches a SolverSequence. With no enclosing sequence,
        // getContainer reaches null and throws, so the feature must already sit inside a sequence.
        for(solseq = this.getMe().getContainer(); !(solseq instanceof SolverSequence); solseq = solseq.getContainer()) {
        }

        EventManagerWrapper eManager = new EventManagerWrapper(this.getModel());
        // Registers a property handler tagged "solverfeature_touch" on this feature. doHandleEvent
        // turns that tag into a touch of the enclosing sequence.
        eManager.addPropertyEventHandler(this.getMe(), "solverfeature_touch", this.getMe(), MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
        this.getSolverOperation().addEventHandlers(eManager, (SolverSequence)solseq, this.getMe());
    }

    /**
     * Runs the operation's post-creation setup with the enclosing sequence, using the same climb
     * and precondition as doAddEventHandlers.
     */
    public void doPostCreateInit() {
        PrimitiveModelEntity solseq;
        for(solseq = this.getMe().getContainer(); !(solseq instanceof SolverSequence); solseq = solseq.getContainer()) {
        }

        this.getSolverOperation().postCreateInit((SolverSequence)solseq, this.getMe());
        String lab = this.getSolverOperation().getDefaultName(this.getMe());
        // A null default name leaves the current entity name unchanged.
        if (lab != null) {
            this.getMe().setEntityName(lab);
        }

    }

    public String doDocMarker() {
        // For example, operation ID "StudyStep" gives "sol_StudyStep".
        StringBuilder marker = new StringBuilder("sol_");
        marker.append(this.getMe().getOperationID());
        return marker.toString();
    }

    public SolverFeature doClearXmesh() {
        String operationID = this.getMe().getOperationID();
        // StudyStep clears its own mesh and Variables clears the mesh of the nearest StudyStep
        // before it, which must exist or the next access throws. Other operations change nothing.
        if (operationID.equals("StudyStep")) {
            XMeshNative xmeshNative = this.getMe().getXmeshNative();
            if (xmeshNative != null) {
                xmeshNative.clearXmesh();
            }

            this.getMe().setXmeshNative(null);
        } else if (operationID.equals("Variables")) {
            SolverFeature toClear = this.isSwitchedOff("StudyStep");
            XMeshNative xmeshNative = toClear.getXmeshNative();
            if (xmeshNative != null) {
                xmeshNative.clearXmesh();
            }

            toClear.setXmeshNative(null);
        }

        // Always returns this feature, whichever branch ran.
        return this.getMe();
    }

    @Override
    public PrimitiveModelEntity getOwner() {
        return this.getMe();
    }

    @Override
    public void handleEvent(NodeEvent event) {
        // Wraps the raw node event and hands it to doHandleEvent.
        this.doHandleEvent(new EventWrapper(event));
    }

    public void doHandleEvent(EventWrapper event) {
        // Multiphysics events climb to the sequence without a null check. The other branches below
        // stop quietly when no sequence is found.
        if (event.isMultiphysicsEvent()) {
            PrimitiveModelEntity solseq;
            for(solseq = this.getMe().getContainer(); !(solseq instanceof SolverSequence); solseq = solseq.getContainer()) {
            }

            this.getSolverOperation().handleEvent(event, (SolverSequence)solseq, this.getMe());
        } else if (event.isPropertyEvent()) {
            PrimitiveModelEntity solseq;
            for(solseq = this.getMe().getContainer(); solseq != null && !(solseq instanceof SolverSequence); solseq = solseq.getContainer()) {
            }

            if (solseq != null) {
                // The touch tag registered in doAddEventHandlers only touches the sequence and is
                // not forwarded to the operation.
                if ("solverfeature_touch".equals(event.getTag())) {
                    ((SolverSequence)solseq).touch();
                } else {
                    this.getSolverOperation().handleEvent(event, (SolverSequence)solseq, this.getMe());
                }
            }
        } else {
            PrimitiveModelEntity solseq;
            if (EventWrapper.ModelEntityEventTypes.contains(event.getEventType())) {
                // If the feature has no container, the search starts from the event's list
                // instead.
                solseq = this.getMe().getContainer();
                if (solseq == null) {
                    solseq = event.getList();
                }

                while(solseq != null && !(solseq instanceof SolverSequence)) {
                    solseq = solseq.getContainer();
                }

                if (solseq != null) {
                    this.getSolverOperation().handleEvent(event, (SolverSequence)solseq, this.getMe());
                }
            } else if (EventWrapper.ModelEntityListEventTypes.contains(event.getEventType())) {
                solseq = this.getMe().getContainer();
                if (solseq == null) {
                    solseq = event.getList();
                }

                while(solseq != null && !(solseq instanceof SolverSequence)) {
                    solseq = solseq.getContainer();
                }

                if (solseq != null) {
                    this.getSolverOperation().handleEvent(event, (SolverSequence)solseq, this.getMe());
                }
            }
        }

    }

    // Returns the nearest feature before this one in the sequence with the given operation ID, or null.
    private SolverFeature isSwitchedOff(String opname) {
        SolverFeature ret = null;
        // The first loop stops just after this feature, found by tag. The first previous() then
        // returns this feature itself, so it is included in the backward search. If the tag is
        // absent, the whole list is scanned from the end.
        ListIterator it = this.getSequence().feature().getListView().listIterator();

        while(it.hasNext() && !((PropFeature)it.next()).tag().equals(this.getMe().tag())) {
        }

        while(it.hasPrevious()) {
            PropFeature feat = (PropFeature)it.previous();
            if (feat.getOperationID().equals(opname)) {
                ret = (SolverFeature)feat;
                break;
            }
        }

        return ret;
    }

    public SolverSequence getSequence() {
        // A feature's container is its list, and the list's container is either the sequence or a
        // parent feature, whose own sequence is then looked up recursively.
        PrimitiveModelEntity parent = this.getMe().getContainer();
        if (parent == null) {
            return null;
        } else {
            parent = parent.getContainer();
            if (parent instanceof SolverSequence) {
                return (SolverSequence)parent;
            } else {
                // Returns null for a detached feature or one owned by something else.
                return parent instanceof SolverFeature ? ((SolverFeatureMethod)parent.method()).getSequence() : null;
            }
        }
    }

    public String doGetReferenceBasedName() {
        // A name is derived only when the stored name is empty, and null is returned otherwise or
        // when no case below applies.
        if ("".equals(this.getMe().getEntityName())) {
            String opid = this.getSolverOperation().getID();
            if ((opid.equals(SolverOperationNames.Names.SOLUTION.getPrimaryName()) || opid.equals(SolverOperationNames.Names.COPY.getPrimaryName())) && this.getMe().hasPropValue("sol")) {
                ModelEntity e = this.getMe().getPropertyReference("sol");
                if (e != null) {
                    // Solution and Copy features show the referenced entity's label, or the
                    // localized "No_solution" text if the reference does not resolve.
                    return e.label();
                }

                return FlLocale.getString("No_solution", true);
            }

            if (opid.equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName()) && this.getMe().hasPropValue("studystep")) {
                String studyStringTag = this.getMigratedString("study");
                String studyStepStringTag = this.getMigratedString("studystep");
                // StudyStep features show the localized "Compile_equations" text, followed by ": "
                // and the step name when both study and step tags are set.
                String name = FlLocale.getString("Compile_equations", true);
                if (studyStringTag != null && studyStepStringTag != null) {
                    name = name + ": " + this.getModel().study(studyStringTag).feature(studyStepStringTag).name();
                }

                return name;
            }
        }

        return null;
    }

    @Override
    public String label() {
        String label = this.getMe().getEntityName();
        // The stored name is returned unless it is empty, empty labels are allowed, and a sol or
        // studystep value exists to derive a unique name from.
        if (this.allowsEmptyLabel() && "".equals(label) && (this.getMe().hasPropValue("sol") || this.getMe().hasPropValue("studystep"))) {
            label = this.getUniqueReferenceBasedName();
        }

        return label;
    }

    public String doGetIdentifierName() {
        if (SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(this.getOperationId())) {
            // A Solution feature's identifier is its sol property, with "none" mapped to an empty
            // string. Every other feature gets an empty string.
            return this.getMe().getString("sol").equals("none") ? "" : this.getMe().getString("sol");
        } else {
            return "";
        }
    }

    /**
     * Adds nothing to the batch key for solver features.
     */
    @Override
    public void appendToBatchKey(StringBuilder batchKey) {
    }

    @Override
    protected IOperation getOperationInstance() {
        // The base class receives the same operation that getSolverOperation returns.
        return this.getSolverOperation();
    }
}
