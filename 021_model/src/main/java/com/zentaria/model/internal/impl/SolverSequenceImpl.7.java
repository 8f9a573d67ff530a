package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.SolutionData;
import com.zentaria.nativeutil.matrix.NativeMatrix;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;
import java.util.Iterator;
import java.util.ListIterator;

import org.eclipse.emf.common.util.EList;

public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence {

    /**
     * Sets the imaginary part of the first time derivative vector. The same change is routed by
     * environment: inside a client transaction when the object is not writable, to the server when
     * connected, to the cluster with a model copy plus a local apply when a cluster run is active,
     * otherwise applied locally.
     */
    public void setUDotImag(double[] values) {
        final ClientManager client = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null
                && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverSequence.setUDotImag()");
        }

        if (client != null && !client.isWritable(this)) {
            client.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog()) {
                        // A complete history records the values so the call can be replayed;
                        // otherwise only the method name is logged.
                        if (h.isComplete()) {
                            call = new MethodCall(SolverSequenceImpl.this, "setUDotImag", values);
                        }
                        else {
                            call = new MethodCall(SolverSequenceImpl.this, false, "setUDotImag");
                        }
                    }

                    if (client.isConnected()) {
                        client.runServerJob(SolverSequenceImpl.this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
                    }
                    else if (ClusterState.isActive()) {
                        Model mdl = SolverSequenceImpl.this.getModel();
                        ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), SolverSequenceImpl.this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
                        // Any failure of the local apply is caught and handed to
                        // ClusterState.complete so the cluster run is always closed before the
                        // error is reported.
                        Throwable t = null;
                        try {
                            obj.applyUDotImag( values);
                        }
                        catch (Throwable e) {
                            t = e;
                        }
                        ClusterState.complete(t);
                    }
                    else {
                        obj.applyUDotImag( values);
                    }

                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(call);
                    }
                    return null;
                }
            });
        }

        else if (client != null && client.isConnected()) {
            client.runServerJob(this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
        }

        else if (ClusterState.isActive()) {
            Model mdl = this.getModel();
            ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
            Throwable t = null;
            try {
                this.applyUDotImag( values);
            }
            catch (Throwable e) {
                t = e;
            }
            ClusterState.complete(t);
        }

        else {
            this.applyUDotImag( values);
        }
    }

    /**
     * Step 1 addresses the first derivative vector, so the single-array form is the same as
     * calling the step form with step 1.
     */
    private void applyUDotImag(double[] values) {
        this.applyUDotImagAt( 1, values);
    }

    public void setUDotImag(int step, double[] values) {
        final ClientManager client = ClientServerUtil.getClientManager();
        // Copied into a final local so the anonymous transaction below can capture it.
        final int index = step;

        if (System.getProperty("cs.validate") != null
                && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverSequence.setUDotImag()");
        }

        if (client != null && !client.isWritable(this)) {
            client.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog()) {
                        if (h.isComplete()) {
                            call = new MethodCall(SolverSequenceImpl.this, "setUDotImag", index, values);
                        }
                        else {
                            call = new MethodCall(SolverSequenceImpl.this, false, "setUDotImag");
                        }
                    }

                    if (client.isConnected()) {
                        client.runServerJob(SolverSequenceImpl.this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), index, values});
                    }
                    else if (ClusterState.isActive()) {
                        Model mdl = SolverSequenceImpl.this.getModel();
                        ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), SolverSequenceImpl.this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), index, values});
                        Throwable t = null;
                        try {
                            obj.applyUDotImagAt( index, values);
                        }
                        catch (Throwable e) {
                            t = e;
                        }
                        ClusterState.complete(t);
                    }
                    else {
                        obj.applyUDotImagAt( index, values);
                    }

                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(call);
                    }
                    return null;
                }
            });
        }

        else if (client != null && client.isConnected()) {
            client.runServerJob(this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), step, values});
        }

        else if (ClusterState.isActive()) {
            Model mdl = this.getModel();
            ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), step, values});
            Throwable t = null;
            try {
                this.applyUDotImagAt( step, values);
            }
            catch (Throwable e) {
                t = e;
            }
            ClusterState.complete(t);
        }

        else {
            this.applyUDotImagAt( step, values);
        }
    }

    /**
     * The values go into the derivative list of the solution data, created first if needed, at the
     * given step.
     */
    private void applyUDotImagAt(int step, double[] values) {
        storeUImagInList(step, values, prepareSolutionNative().getDotMatrices());
    }

    /**
     * Creates a solution from the stored solution vectors and the study settings.
     */

    public void createSolution() {
        final ClientManager client = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null
                && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverSequence.createSolution()");
        }

        // Same routing as the setters; only the local paths build the solution here, while the
        // connected path leaves it to the server.
        if (client != null && !client.isWritable(this)) {
            client.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog()) {
                        call = new MethodCall(SolverSequenceImpl.this, "createSolution");
                    }

                    if (client.isConnected()) {
                        client.runServerJob(SolverSequenceImpl.this, "createSolution", new Object[0]);
                    }
                    else if (ClusterState.isActive()) {
                        Model mdl = SolverSequenceImpl.this.getModel();
                        ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), SolverSequenceImpl.this, "createSolution", new Object[0]);
                        Throwable t = null;
                        try {
                            obj.buildSolution();
                        }
                        catch (Throwable e) {
                            t = e;
                        }
                        ClusterState.complete(t);
                    }
                    else {
                        obj.buildSolution();
                    }

                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(call);
                    }
                    return null;
                }
            });
        }

        else if (client != null && client.isConnected()) {
            client.runServerJob(this, "createSolution", new Object[0]);
        }

        else if (ClusterState.isActive()) {
            Model mdl = this.getModel();
            ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), this, "createSolution", new Object[0]);
            Throwable t = null;
            try {
                this.buildSolution();
            }
            catch (Throwable e) {
                t = e;
            }
            ClusterState.complete(t);
        }

        else {
            this.buildSolution();
        }
    }

    /**
     * Builds a solution from the stored u vectors, their optional derivatives and the time,
     * parameter or eigenvalue list, after checking that all of them agree in size with the save
     * point mesh; throws FlException on the first mismatch and applies nothing.
     */
    private void buildSolution() {
        String ustudyId = "";
        // the save point is regenerated when it is missing, its mesh does not match the solution
        // vectors, or it belongs to another study step
        boolean createsave = false;
        if (getSavePoint() == null) {
            createsave = true;
        } else {
            XMeshNative meshnat = getSavePoint().getXmesh();
            if (meshnat != null) {
                // Only the u vectors are compared here; a mismatch just marks the save point for
                // regeneration, while the same check after regeneration throws.
                Iterator<NativeMatrix> itr =getSolutionnative().getMatrices().iterator();

                if (!itr.hasNext()) {
                    throw new FlException("Cannot_create_solution_without_u");
                }
                int meshdof = meshnat.getXmesh().getDofCount(0);

                //compare every solutionnative.matrix with meshdof
                for (int n = 0; itr.hasNext(); n++) {
                    int udofin = itr.next().getSize()[0];
                    if (meshdof!=udofin) {
                        createsave = true;
                        break;
                    }
                }

            } else {
                createsave = true;
            }
        }

        ListIterator<SolverFeature> sfitr = this.getFeature().getFeatures().listIterator();

        SolverFeature sfeat = null;
        // The id passed is always empty here, so the lookup depends only on the solver features in
        // order; it throws when no study step feature is present, so sfeat is not null below.
        sfeat = findStudyStepFeature(ustudyId, sfitr, "Cannot_create_solution_without_a_study");

        if (!createsave) {
            String[] solseqname = getSavePoint().getStudy().split("/");
            // A stored save point is reused only when its study tag, split as "study/studystep",
            // names the same study and step as the study step feature found above; anything else
            // forces a new one.
            createsave = !(solseqname[0].equals(sfeat.getString("study")) && solseqname[1].equals(sfeat.getString("studystep")));
        }

        if (createsave) {
            ISolverOperation sop = (ISolverOperation) sfeat.getOperation();
            // Regenerating replaces the save point, so the study tag and mesh are read again below
            // rather than reused from the checks above.
            sop.genSavePoint(this, sfeat, this);

        }

        String solseqname[] = getSavePoint().getStudy().split("/");
        Study study = this.getModel().study(solseqname[0]);
        // The return value is unused; the call is kept for whatever it does to the sequence's own
        // study setting.
        study(solseqname[0]);
        StudyFeature sf = study.feature(solseqname[1]);

        String type = "stationary";
        IAnalysisOperation sop = (IAnalysisOperation) sf.getOperation();
        SolverType solverType = sop.getSolverType();
        if (solverType.equals(SolverType.Stationary)) {
            type = "stationary";
            if ("on".equals(sf.getString("useparam"))) {
                ((SolutionNativeImpl) prepareSolutionNative()).setPName(sf.getStringArray("pname"));
            }
            // A stationary study becomes parametric whenever parameter names are present, even
            // ones set earlier and not from this study's "useparam" switch.
            if (prepareSolutionNative().getPName().length > 0) {
                type = "parametric";
            }
        }

        else if (solverType.equals(SolverType.Frequency)) {
            type = "parametric";
            ((SolutionNativeImpl) prepareSolutionNative()).setPName(new String[]{"freq"});
        }

        else if (solverType.equals(SolverType.Eigenvalue)) {
            type = "eigenvalue";
        }

        else if (solverType.equals(SolverType.Transient)) {
            type = "time";
        }

        else if (solverType.equals(SolverType.Modal)) {
            // A frequency-domain modal study is stored like a frequency sweep, with "freq" as its
            // single parameter; any other modal study is stored as time-dependent.
            if (sf.getOperation().getID().equals(SpecialAnalysisID.Frequencymodal.id())) {
                type = "parametric";
                ((SolutionNativeImpl) prepareSolutionNative()).setPName(new String[]{"freq"});
            } else {
                type = "time";
            }
        }
        else {
            throw new FlException("Unknown_study_type");
        }

        ((SolutionNativeImpl) prepareSolutionNative()).setAnalysisType(SOL_ANALYSIS_TYPES.getByName(type));

        EList<NativeMatrix> umats = getSolutionnative().getMatrices();
        if (!umats.iterator().hasNext()) {
            throw new FlException("Cannot_create_solution_without_u");
        }
        // Read after the save point may have been regenerated, so this count is the one the
        // solution is built against.
        int meshdof = getSavePoint().getXmesh().getXmesh().getDofCount(0);

        Iterator<NativeMatrix> itr =umats.iterator();
        for (int n = 0; itr.hasNext(); n++) {
            int udofin = itr.next().getSize()[0];
            if (meshdof!=udofin) {
                throw new FlException("The_number_of_degrees_of_freedom_" + meshdof + "_does_not_match_the_number_of_values_" + udofin + "_of_solution_number_" + (n+1));
            }
        }


        EList<NativeMatrix> udotmats = getSolutionnative().getDotMatrices();
        // Derivative vectors are optional; when present each must have the same dof count as the u
        // vectors, but their number is not checked against the number of u vectors.
        if (!udotmats.isEmpty()) {
            Iterator<NativeMatrix> itr2 =udotmats.iterator();
            for (int n = 0; itr2.hasNext(); n++) {
                int udotdofin = itr2.next().getSize()[0];
                if (meshdof!=udotdofin) {
                    throw new FlException("The_number_of_degrees_of_freedom_" + meshdof + "_does_not_match_the_number_of_values_" + udotdofin + "_of_derivative_number_" + (n+1));
                }
            }
        }


        SolutionData res = new SolutionData();


        SOL_ANALYSIS_TYPES soltype = getSolutionnative().getAnalysisType();

        if (soltype.equals(SOL_ANALYSIS_TYPES.STATIONARY)) {

            // A stationary solution holds exactly one vector, with a single parameter value of 0
            // and an empty parameter name.
            if(umats.size()!=1) {
                throw new FlException("The_number_of_solutions_" + umats.size() + "_is_not_consistent_with_stationary_solution_type.");
            }

            NativeMatrix pvals = new NativeMatrix(new int[]{1}, true);
            pvals.setValues(new double[]{0});
            fillSolverStatus(0, umats, meshdof, udotmats, res, 1, pvals, new String[]{""});

        } else if (soltype.equals(SOL_ANALYSIS_TYPES.PARAMETRIC)) {

            NativeMatrix pvals;

            if (getSolutionnative().getTListReal() == null) {
                throw new FlException("Parameter_list_must_not_be_empty");
            }

            if (getSolutionnative().getPName() == null || getSolutionnative().getPName().length <= 0) {
                throw new FlException("Parameter_names_must_not_be_empty");
            }

            // An imaginary list is tolerated only when it is empty or all zero, since parameter
            // values are stored as real.
            if (getSolutionnative().getTListImag() != null
                 && getSolutionnative().getTListImag().length > 0
                 && !ArrayMethods.isAllZero(getSolutionnative().getTListImag())) {
                throw new FlException("Parameter_list_must_be_real");
            }

            // The real list holds one value per parameter name for each solution, so its length
            // divided by the name count gives the solution count. For example, 2 names and 10
            // values give 5, which must match 5 u vectors; the integer division drops a remainder,
            // so 11 values also give 5.
            int pSize = getSolutionnative().getTListReal().length / getSolutionnative().getPName().length;
            if (pSize != umats.size()) {
                throw new FlException("The_number_of_parameter_values_" + pSize + "_must_equal_the_number_of_solution_vectors_" + umats.size());
            }
            // The full list, not just one value per solution, is passed on together with the
            // names.
            pvals = new NativeMatrix(new int[]{getSolutionnative().getTListReal().length}, true);
            pvals.setValues(getSolutionnative().getTListReal());


            fillSolverStatus(1, umats, meshdof, udotmats, res, pSize, pvals, getSolutionnative().getPName());

        } else if (soltype.equals(SOL_ANALYSIS_TYPES.TIME)) {

            NativeMatrix tvals;

            if (getSolutionnative().getTListReal() == null) {
                throw new FlException("Time_list_must_not_be_empty");
            }

            // Times must be real; a non-empty imaginary part that is not all zero is rejected.
            if (getSolutionnative().getTListImag() != null
                    && getSolutionnative().getTListImag().length > 0
                    && !ArrayMethods.isAllZero(getSolutionnative().getTListImag())) {
                throw new FlException("Time_list_must_be_real");
            }

            // Time-dependent solutions need one time value per u vector, for example 3 times for 3
            // vectors.
            int tSize = getSolutionnative().getTListReal().length;
            if (tSize != umats.size()) {
                throw new FlException("Size_of_time_list_" + tSize + "_must_equal_the_number_of_solution_vectors_" + umats.size());
            }
            tvals = new NativeMatrix(new int[]{getSolutionnative().getTListReal().length}, true);
            tvals.setValues(getSolutionnative().getTListReal());

            fillSolverStatus(2, umats, meshdof, udotmats, res, tSize, tvals, new String[]{"t"});

        } else if (soltype.equals(SOL_ANALYSIS_TYPES.EIGENVALUE)) {

            if (getSolutionnative().getTListReal() == null) {
                throw new FlException("Real_part_of_eigenvalues_must_be_set");
            }

            // An imaginary eigenvalue list is optional, but when non-empty it must match the real
            // list in length.
            if (getSolutionnative().getTListImag() != null
                    && getSolutionnative().getTListReal().length != getSolutionnative().getTListImag().length
                    && getSolutionnative().getTListImag().length > 0) {
                throw new FlException("Length_of_real_and_imaginary_part_of_eigenvalue_list_must_be_equal");
            }

            // Each eigenvalue pairs with one eigenvector, so the real list length must equal the u
            // vector count.
            int tSize = getSolutionnative().getTListReal().length;
            if (tSize != umats.size()) {
                throw new FlException("The_number_of_eigenvalues_" + tSize + "_must_equal_the_number_of_solution_vectors_" + umats.size());
            }
            // a missing imaginary part is taken as zero
            fillSolverStatus(3, umats, meshdof, udotmats, res, tSize,
                    createComplexArray(getSolutionnative().getTListReal(),
                            getSolutionnative().getTListImag() != null && getSolutionnative().getTListImag().length > 0 ?
                                    getSolutionnative().getTListImag() :
                                    ArrayMethods.filled(getSolutionnative().getTListReal().length, 0.0)), new String[]{"lambda"});

        }
        else {
            throw new FlException("Unknown_solver_type");
        }



            // The built data is always applied as solution number 0 of a sequence-type solution.
            int solnum = 0;
            Solution xsol = new Solution();
            xsol.setSolutionData(res);
            xsol.setSolNum(solnum);
            applySolution(xsol, SOLSEQ_TYPES.SEQUENCE);
    }







}
