package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.OptUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.methods.FlStringUtil;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoSolverManager {

    private Model model = null;
    HashMap<String, AutoSolverProvider> providers;
    HashMap<String, String[]> groupVars = new HashMap<String, String[]>();
    String[] cachedNames;
        
    private static class NamedValues {
        private final String name;
        private final String[] values;

        /**
         * Pairs a name with a list of variable names.
         *  
         * @param name the name
         * @param values the variable names
         */
        public NamedValues(String name, String[] values) {
            this.name = name;
            this.values = values;
        }
        
        public String getName() {
            return this.name;
        }
        
        public String[] getValues() {
            return this.values;
        }
    }
    
    /**
     * Searches for solution features that reference a solution and copies
     * each referenced solution to a new unique tag. Datasets that point to
     * such a solution are set to "none" and batch solution sequences that
     * point to it are set to "all"; the original references are recorded.
     * 
     * @param sequence The solver sequence to examine.
     * @param keptSolutions per feature tag: original solution tag, feature name,
     * solution name and the tag of the copy
     * @param changedDatasets the datasets whose solution was reset
     * @param changedBatchSeq batch sequences whose solution was reset
     */
    private void stashSolutions(
            SolverSequence sequence,
            HashMap<String, String[]> keptSolutions,
            HashMap<String, String> changedDatasets,
            HashMap<String, String> changedBatchSeq) {
        for (PropFeature feature : sequence.getFeature()) {
            if (feature.getType().equals(SolverOperationNames.Names.SOLUTION.getPrimaryName())) {
                if ("none".equals(feature.getString("sol"))) {
                    continue;
                }
                // A fresh tag from uniquetag keeps the copy from overwriting any existing
                // solution.
                String newsol = sequence.getModel().sol().uniquetag("sol");
                (((SolverSequence)feature.getPropertyReference("sol"))).copySolution(newsol);
                // Entry layout: original solution tag, feature name, solution name, tag of the
                // copy; restoreSolutions reads indexes 0, 2 and 3.
                keptSolutions.put(feature.tag(), new String[]{
                        feature.getString("sol"),
                        feature.name(),
                        ((SolverSequence)feature.getPropertyReference("sol")).name(),
                        newsol});
                // All datasets using the solution are reset.
                for (PropFeature d : sequence.getModel().result().dataset()) {
                    IDatasetOperation op = ((IDatasetOperation)d.getOperation()); 
                    if (op.isSolution()) {
                        String csol = d.getString("solution");
                        // Only datasets pointing at this exact solution are reset, and the old tag
                        // is recorded so reassignSolutions can set it back.
                        if (feature.getString("sol").equals(csol)) {
                            d.set("solution", "none");
                            changedDatasets.put(d.tag(), feature.getString("sol"));
                        }                    
                    }
                }
                for (PropFeature batch : sequence.getModel().batch()) {
                    // Only batch features that allow sub operations have child features to search.
                    if (batch.getOperation().getAllowedSubOperations().length > 0) {
                        for (PropFeature f : batch.getFeature()) {
                            if ("Solutionseq".equals(f.getOperation().getID())) {
                        
                                String csol = f.getString("seq");
                                if (feature.getString("sol").equals(csol)) {
                                    f.set("seq", "all");
                                    // The key joins batch tag and feature tag with "/", which
                                    // reassignSolutions splits again; this assumes neither tag
                                    // contains "/".
                                    changedBatchSeq.put(pathKey(batch, f), feature.getString("sol"));
                                }                    
                            }
                        }                    
                    }
                }
            }
        } 
    }
    

    /**
     * This method is the counterpart of #stashSolutions. Solutions that no
     * longer exist are recreated from their copies, while the entries of
     * solutions that still exist are dropped from the collected changes.
     *
     * @param sequence The solver sequence to update.
     * @param changedSequences the collected changes
     * @param changedDatasets the collected changes
     * @param changedBatchSeq the collected changes
     */
    private void restoreSolutions(SolverSequence sequence,
            HashMap<String, String[]> changedSequences,
            HashMap<String, String> changedDatasets, 
            HashMap<String, String> changedBatchSeq) {
        FlStringList untouchedKeys = new FlStringList();
        for (String k : changedSequences.keySet()) {
            String store = changedSequences.get(k)[0];
            // A stored solution whose original tag is gone is rebuilt under that same tag, so the
            // datasets and batch sequences recorded by stashSolutions can point at it again; entry
            // index 0 is the original tag, 2 the name and 3 the tag of the copy.
            if (!FlStringUtil.contains(sequence.getModel().sol().tags(), store)) {
                if (FlStringUtil.contains(
                        sequence.getModel().sol().tags(), 
                        changedSequences.get(k)[3])) {
                    // The copy's data is moved back under the original tag and the copy is then
                    // removed; if the copy is gone too, an empty solution is created so the tag
                    // still exists.
                    sequence.getModel().sol(changedSequences.get(k)[3]).copySolution(store);
                    sequence.getModel().sol().remove(changedSequences.get(k)[3]);
                } else {
                    sequence.getModel().sol().create(store);
                }
                sequence.getModel().sol(store).setSolType(SOLSEQ_TYPES.STORE);
                sequence.getModel().sol(store).name(changedSequences.get(k)[2]);
                // Dataset tags are collected first and removed afterwards, so the dataset list is
                // not changed while it is being iterated.
                FlStringList tmpDataSets = new FlStringList();
                for (PropFeature d : sequence.getModel().result().dataset()) {
                    IDatasetOperation op = ((IDatasetOperation)d.getOperation()); 
                    if (op.isSolution()) {
                        String curd = d.getString("solution");
                        if (store.equals(curd)) {
                            tmpDataSets.add(d.tag()); // removed after the loop
                        }
                    }
                }
                for (String d : tmpDataSets.toArray()) {
                    sequence.getModel().result().dataset().remove(d);
                }
            } else {
                // The solution still exists, so nothing has to be reconnected; its recorded
                // changes are dropped in the second loop below.
                untouchedKeys.add(k);
            }
            // This runs for both branches, so the temporary copy made by stashSolutions never
            // outlives the restore.
            if (FlStringUtil.contains(
                    sequence.getModel().sol().tags(), 
                    changedSequences.get(k)[3])) {
                // Clean up temporary copy of the solution if still present.
                sequence.getModel().sol().remove(changedSequences.get(k)[3]);
            }
        }
        // Removal happens here rather than inside the first loop because changedSequences is being
        // iterated there; removing from it then would fail.
        for (String k : untouchedKeys.toArray()) {
            String store = changedSequences.get(k)[0];
            // Keys are copied to an array so entries can be removed from the map during the loop.
            for (String d : changedDatasets.keySet().toArray(new String[0])) {
                if (changedDatasets.get(d).equals(store)) {
                    changedDatasets.remove(d);
                }
            }
            for (String b : changedBatchSeq.keySet().toArray(new String[0])) {
                if (changedBatchSeq.get(b).equals(store)) {
                    changedBatchSeq.remove(b);
                }
            }                
            changedSequences.remove(k);
        }
    }
    
    /**
     * Used to restore saved datasets and batch commands.
     * 
     * @param sequence the associated solver sequence.
     * @param changedDatasets the changed datasets
     * @param changedBatchSeq the changed batch sequences
     */
    private void reassignSolutions(SolverSequence sequence,
            HashMap<String, String> changedDatasets, HashMap<String, String> changedBatchSeq) {
        for (Map.Entry<String, String> e : changedDatasets.entrySet()) {
            sequence.getModel().result().dataset(e.getKey()).set("solution", e.getValue());
        }
        for (Map.Entry<String, String> e : changedBatchSeq.entrySet()) {
            // tag[0] is the batch tag and tag[1] the sub feature tag, as built by pathKey.
            String[] tag = FlStringUtil.splitIntoTokens(e.getKey(), "/");
            sequence.getModel().batch(tag[0]).feature(tag[1]).set("seq", e.getValue());
        }
    }

    /**
     * Builds the key used in changedBatchSeq, for example batch "b1" and feature "s2" give
     * "b1/s2".
     */
    private String pathKey(PropFeature batch, PropFeature f) {
        return batch.tag()+"/"+f.tag();
    }
    
    
    /**
     * Creates a modal solver feature.
     * 
     * @param seq an existing sequence to adapt
     * @param solvers an existing solver tree from the sequence 
     * @param eigsolNames the previous used eigenvalue solutions
     * @param eigvarNames the variable names of the eigenvalue solution
     * @param parent the study step feature
     * @param providerControls the properties provided by the study step
     * @return a modal feature
     */ 
    private SolverFeature addModalFeature(SolverSequence seq,
            SolverFeatureList solvers,
            List<NamedValues> eigsolNames,
            FlStringList eigvarNames, PropFeature parent,
            Set<String> providerControls) {
        SolverFeature feature = AutoSolverSuggestionUtil.createSolverFeature(solvers, SolverOperationNames.Names.MODAL);
        IAnalysisOperation op = (IAnalysisOperation)parent.getOperation();
        // Transient modal reduction turns on every output matrix and vector; the branches are
        // exclusive, so tlist or plist is not copied in that case.
        if (op.getAnalysisID().id().equals("Transientmodalreduction")) {
            feature.set("analysistype", "transient");
            feature.set("soltypemat", true);
            feature.set("Kr", "on").set("Dr", "on").set("Er", "on").set("Pm", "on").set("U0", "on").set("Udot0", "on").set("L", "on").set("AllL", "on").set("Kud", "on");            
        } else if (providerControls.contains("tlist")) {
            feature.set("analysistype", "transient");
            feature.set("tlist", parent.getString("tlist"));
        } else if (providerControls.contains(StudyStepProperties.StudyExtensionsProps.plist.name())) {
            feature.set("analysistype", "frequency");
            feature.set(StudyStepProperties.StudyExtensionsProps.plist.name(), 
                    parent.getString(StudyStepProperties.StudyExtensionsProps.plist.name()));
        }
        // For ModelReduction the eigenvalue source comes from the study step itself, not from
        // earlier eigenvalue solutions.
        if (!op.getAnalysisID().id().equals("ModelReduction")) {
            // When several entries match, the last matching one wins, because each match
            // overwrites eigsol and eigsoluse.
            for (NamedValues vars : eigsolNames) {
                if (eigvarNames != null && vars.getValues() != null &&
                        FlStringUtil.containsAll(eigvarNames.toArray(), vars.getValues())) {
                    feature.set("eigsol", seq.tag());
                    feature.set("eigsoluse", vars.getName());
                } else 
                // Without variable names, check whether the named store step
                // follows a CombineSolution step.
                if (vars.getValues() != null && vars.getValues().length == 0) {
                    PropFeature preceding = null;
                    boolean foundCombine=false;
                    int location = 0;
                    if (solvers != null) {
                        for (int l = 0; l < solvers.size(); l++) {
                            // Only an active StoreSolution step whose tag equals the entry name
                            // counts; the search stops at the first one.
                            if (((PropFeature) solvers.get(l)).getOperationID().equals("StoreSolution") && 
                                    solvers.get(l).isActive() && solvers.get(l).getTag().equals(vars.getName())) {
                                foundCombine = true;
                                location = l;
                                break;
                            }
                        }
                    }
                    // Found the store step; look at the feature before it.
                    if (foundCombine) {
                        preceding = findPrecedingSolverFeature(solvers, location);
                    }
                    // Use the combined solution.
                    if (preceding != null && "CombineSolution".equals(preceding.getOperationID())) {
                        feature.set("eigsol", seq.tag());
                        feature.set("eigsoluse", vars.getName());
                    }
                }
            }
        } else {
            feature.set("analysistype", parent.getString("analysistype"));
            feature.set("tlist", parent.getString("tlist"));
            feature.set(StudyStepProperties.StudyExtensionsProps.plist.name(), 
                    parent.getString(StudyStepProperties.StudyExtensionsProps.plist.name()));
            feature.set("eigsol", parent.getString("eigsol"));
            feature.set("eigsoluse", parent.getString("eigsoluse"));
            if (parent.getBoolean("soltypemat")) {
                feature.set("Kr", "on").set("Dr", "on").set("Er", "on").set("Pm", "on").set("U0", "on").set("Udot0", "on").set("L", "on").set("AllL", "on").set("Kud", "on");
            }                
        }
        feature.set("control", parent.tag());
        return feature;
    }
    
    /**
     * Creates an FFT solver feature.
     * @param seq an existing sequence to adapt
     * @param solvers an existing solver tree from the sequence 
     * @param eigvarNames variable names
     * @param parent the study step feature
     * @param providerControls the properties provided by the study step
     * @return a FFT feature
     */
    private SolverFeature addFftFeature(SolverSequence seq,
            SolverFeatureList solvers,
            FlStringList eigvarNames, PropFeature parent,
            Set<String> providerControls) {
        SolverFeature feature = AutoSolverSuggestionUtil.createSolverFeature(solvers, SolverOperationNames.Names.FFT);
        IAnalysisOperation op = (IAnalysisOperation)parent.getOperation();
        // Transform settings depend on the direction; an analysis that is neither of these two
        // gets only the control reference.
        if (op.getAnalysisID().id().equals("TimeToFreqFFT")) {
            feature.set("ffttranstype", "transfft");
            feature.set("fftperiodic", "on");
            feature.set("fftoutorder", "sym");
            feature.set("ffttranstype", "transfft");
        }
        if (op.getAnalysisID().id().equals("FreqToTimeFFT")) {
            feature.set("fftsteptypef", "allfreqs");
            feature.set("fftextend", "on");
            feature.set("ffttranstype", "transifft");
            feature.set("fftbwalgtype", "fastfft");
        }
        feature.set("control", parent.tag());
        return feature;
    }   

    /**
     * Adds an eigenvalue solver feature to the given solver list. The
     * feature contains the study extensions. The operation contains
     * the suggestions.
     * 
     * @param seq the solver list to add to
     * @param model The model to work with.
     * @param study The study to use.
     * @param parametricFeatures a list of parametric features that shall be
     * taken into account.
     * @param feature The study feature for which to update the solver settings.
     * @param providerControls the properties provided by the study step
     * @param op an analysis operation to query about solver suggestions
     * @param lastSuccessfulSec the feature holding the least-squares data or null
     * @param useSens if least-squares parameters should be handled
     * @param varGroups the associated variable groups 
     * @param suggestions the solver suggestions
     * @return an eigenvalue feature
     */
    private SolverFeature addEigenFeature(
            SolverFeatureList<? extends PropFeature> seq,
            Model model, 
            Study study,
            List<? extends PropFeature> parametricFeatures,
            PropFeature feature,
            Set<String> providerControls,
            IAnalysisOperation op,
            PropFeature lastSuccessfulSec,
            boolean useSens,
            HashMap<String, VarGrp> varGroups,
            HashMap<String, IAutoSolverSuggestion> suggestions) {
        SolverFeature eigenFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.EIG);
        SolverFeature parametricFeature = null;
        SolverType type = SolverType.Eigenvalue;

        // If there is a parametric sweep, create a parametric sub solver or
        // modify the existing one.
        if (providerControls.containsAll(Arrays.asList(
                StudyStepProperties.StudyExtensionsProps.useparam.name()))) {
            if (feature.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()).
                    equals("on")) {
                parametricFeature = AutoSolverSuggestionUtil.createSolverFeature(eigenFeature.feature(), SolverOperationNames.Names.EIGPARAM);
                AutoSolverSuggestionUtil.cleanUpParametric(eigenFeature, type);
                parametricFeature.set("control", feature.tag());
            } else {
                createParametricSolver(study, parametricFeatures, feature,
                        op, varGroups, suggestions, eigenFeature, type);
            }
        }

        // Adapt settings for adaption.
        applyAdaptionSettings(eigenFeature, suggestions, varGroups);
        // Adapt settings for eigenvalue solver.
        applyEigenvalueSettings(eigenFeature, op, suggestions, varGroups, feature);
        eigenFeature.set("control", feature.tag());
        if (useSens) {
            boolean needsManual =
                    feature.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("manual");
            // True if the feature holds least-squares data.
            boolean needsLsqOverride = OptUtil.hasLsqData(feature);
            // Least-squares parameters are handled when a collector is given, or when the feature
            // has its own least-squares data and its sweep method is "lsq".
            if (lastSuccessfulSec != null || (needsLsqOverride && 
                    feature.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("lsq"))) {
                ModelInternalUtil.handleLsqParams(feature, lastSuccessfulSec, eigenFeature, SolverType.Eigenvalue, 
                        parametricFeature, SolverOperationNames.Names.EIGPARAM, this.getPnameLsq(), this.getPlistarrLsq(), needsManual);
            }
        }
        return eigenFeature;
    }
    
    /**
     * Adds a new CombineSolution feature solver step to the list of given
     * solvers.
     * @param seq the solver list to add to
     * @param feature the source feature
     * @return a combination feature
     */
    private SolverFeature addCombineSolFeature(SolverFeatureList<? extends PropFeature> seq,
            PropFeature feature) {
        SolverFeature combSols = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.COMBINESOL);
        combSols.set("control", feature.tag());
        return combSols;
    }

    /**
     * Adds a time dependent solver to the given solver list. For an
     * optimization study step an optimization solver is created instead.
     * Otherwise the solver type depends on the time discretization, the
     * plug flow setting and whether all shapes use HW discretization.
     * A sensitivity solver is added when the sensitivity step refers to
     * this feature; this is only supported with the BDF solver.
     *
     * @param seq the solver list to add to
     * @param model the current data model
     * @param study the current study to work with
     * @param parametricFeatures all existing parametric settings
     * @param feature the study step feature
     * @param providerControls a set of properties known to be provided by this feature
     * @param op the analysis operation of the study step
     * @param varGroups the corresponding variable groups
     * @param suggestions for generating solver features
     * @param timeStr time solver settings
     * @param timeArr time solver array settings
     * @param remeshStr remesh settings
     * @param remeshArr remesh array settings
     * @param stepTimeDepCollector feature that may refer to this step as gradient
     * or parameter estimation step
     * @param lastSuccessfulSec feature that may refer to this step as gradient step
     * for sensitivity
     * @param dependentFields the names of the fields solved for
     * @param sensitivityCollector the feature holding least-squares data or null
     * @param useSens if least-squares parameters should be handled
     * @return a time step feature
     */
    private SolverFeature addTimeFeature(
            SolverFeatureList<? extends PropFeature> seq,
            Model model,
            Study study,
            List<? extends PropFeature> parametricFeatures,
            PropFeature feature,
            Set<String> providerControls,
            IAnalysisOperation op,
            HashMap<String, VarGrp> varGroups,
            HashMap<String, IAutoSolverSuggestion> suggestions,
            HashMap<String, String> timeStr, 
            HashMap<String, String[]> timeArr,
            HashMap<String, String> remeshStr,
            HashMap<String, String[]> remeshArr,
            PropFeature stepTimeDepCollector,
            PropFeature lastSuccessfulSec,
            FlStringList dependentFields,
            PropFeature sensitivityCollector,
            boolean useSens) {
        // Optimization takes over when the collector names this feature as gradient or parameter
        // estimation step, or when the step's optimization flag is set and an optimization license
        // is present.
        boolean isOptimizing =  (stepTimeDepCollector!=null && stepTimeDepCollector.hasProperty("gradientStep") &&
                                !stepTimeDepCollector.getString("gradientStep").equals("none") && 
                                stepTimeDepCollector.getPropertyReference("gradientStep").equals(feature) ) ||
                                (stepTimeDepCollector!=null && stepTimeDepCollector.hasProperty("parameterEstimationStep") &&
                                !stepTimeDepCollector.getString("parameterEstimationStep").equals("none") && 
                                stepTimeDepCollector.getPropertyReference("parameterEstimationStep").equals(feature) ) ||
                                (feature.hasProperty(StudyStepProperties.StudyExtensionsProps.optimization.name())&& 
                                feature.getBoolean(StudyStepProperties.StudyExtensionsProps.optimization.name())&& LicenseCheck.hasLicense(LicenseType.OPTIMIZATION)) ;

                    
        // Sensitivity applies when the given feature names this step as its gradient step.
        boolean isSensitivity = lastSuccessfulSec!=null && !lastSuccessfulSec.getString("gradientStep").equals("none") && 
                                    lastSuccessfulSec.getPropertyReference("gradientStep").equals(feature);
        SolverFeature timeFeature, parametricFeature = null;
        if (isOptimizing) {
            timeFeature = createOptimizationSolver(seq, feature, op, varGroups, suggestions, stepTimeDepCollector, SolverType.Transient, study,parametricFeatures);    
        }else { 
            boolean hwDisc =  allShapesHwDisc(dependentFields); // true if all shapes use HW discretization
            // Solver choice is ordered: time discrete first, then plug flow (tdescr "Volume"),
            // then explicit when all shapes use HW discretization, otherwise the default time
            // solver.
            if (feature.getString("time_discrete").equals("on")) {
                // Map time dependent solvers.
                timeFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.TIMEDISC);
            } else if (providerControls.contains("tdescr") && feature.getString("tdescr").equals("Volume")) {
                // Plug flow solver.
                timeFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.PLUGFLOW);
            } else if ( hwDisc) {
                timeFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.TIMEEXPLICIT);
            } else {
                timeFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.TIME);
            }
            // Prepare simple parameters for all solvers.
            if (providerControls.contains("tlist")) {
                timeFeature.set("tlist", 
                        feature.getString("tlist"));
            }
            if (providerControls.contains("plot")) {
                // Copy important plot settings.
                timeFeature.set("plot", 
                        feature.getString("plot"));
                String plotgroup = feature.getString("plotgroup");
                // plotgroup may be null, and then it is not copied.
                if (plotgroup != null) {
                    timeFeature.set("plotgroup", plotgroup);
                }
                timeFeature.set("plotfreq", 
                        feature.getString("plotfreq"));
            }
            if (providerControls.contains("probes")) {
                // Copy default probes.
                timeFeature.set("probesel", 
                        feature.getString("probesel"));
                timeFeature.set("probes", 
                        feature.getStringArray("probes"));
                timeFeature.set("probefreq", 
                        feature.getString("probefreq"));
            }

            // Prepare the stationary/transient parameters.
            if (feature.getString("time_discrete").equals("on")) {
                configureTimeStepping(timeFeature, op, suggestions, varGroups);
            } else {
                applyTimeSettings(timeFeature, op, suggestions, varGroups);
            }

            // If there is a parametric sweep, create a parametric sub solver or
            // modify the existing one.
            if (providerControls.containsAll(Arrays.asList(
                    StudyStepProperties.StudyExtensionsProps.useparam.name()))) {
                if (feature.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()).
                        equals("on")) {
                    parametricFeature = AutoSolverSuggestionUtil.createSolverFeature(timeFeature.feature(), SolverOperationNames.Names.TIMEPARAM);
                    AutoSolverSuggestionUtil.cleanUpParametric(timeFeature, SolverType.Transient);
                    parametricFeature.set("control", feature.tag());
                }  else {
                    createParametricSolver(study, parametricFeatures, feature,
                            op, varGroups, suggestions, timeFeature, SolverType.Transient);
                }
            }
            timeFeature.set("control", feature.tag());

            // Adapt settings for adaption.
            applyTimeAdaptionSettings(timeFeature, timeStr, timeArr, suggestions, varGroups);

            // Adapt settings if remeshing is used.
            applyRemeshSettings(timeFeature, remeshStr, remeshArr, suggestions, varGroups);

            // Sensitivity needs the default TIME solver; any other choice throws an exception.
            if (isSensitivity && timeFeature.getOperation().getID().equals(SolverOperationNames.Names.TIME.getPrimaryName())) {               
                addSensitivitySolver(timeFeature, feature, op, varGroups, suggestions, lastSuccessfulSec, SolverType.Transient, study, parametricFeatures);
            } else if (isSensitivity) {
                throw new FlException("Sensitivity_only_supported_with_BDF_solver");
                
            }
        }
        // This also runs on the optimization path, where timeFeature is the optimization solver
        // and parametricFeature stays null.
        if (useSens) {
            boolean needsManual =
                    feature.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("manual");
            boolean needsFTPLsqOverride = false;
            if (feature.hasProperty("ftplistmethod")) {
                needsFTPLsqOverride =  feature.getString("ftplistmethod").equals("manual");
            }           
            // When no sensitivity collector is given, the optimization collector supplies the
            // least-squares data instead.
            if (sensitivityCollector==null && stepTimeDepCollector!=null)
                sensitivityCollector = stepTimeDepCollector;            
            // True if the feature holds least-squares data.
            boolean needsLsqOverride = OptUtil.hasLsqData(feature);
            // getString("ftplistmethod") is called here without the hasProperty check used above.
            if (sensitivityCollector != null || (needsLsqOverride && feature.getString("ftplistmethod").equals("lsq"))) {
                ModelInternalUtil.handleLsqParams(feature, sensitivityCollector, timeFeature, SolverType.Transient, 
                        parametricFeature, SolverOperationNames.Names.TIMEPARAM, getPnameLsq(), getPlistarrLsq(), needsManual);
                ModelInternalUtil.handleLsqTime(sensitivityCollector, timeFeature, this.getTlistLsq(), needsFTPLsqOverride);
            }
        }
        return timeFeature;
    }

    /**
     * Returns true only when at least one shape feature of the named fields exists and all of them
     * are ShHWDisc (case ignored); with no matching shapes it returns false.
     */
    private boolean allShapesHwDisc( FlStringList names)  {
        int totShapes =0;
        for (String field : model.field().tags()) {
          if (names.contains(AutoSolverSuggestionUtil.getName(true,model.field(field)))) {
            for (String dep : model.field(field).shape()) {
                Shape shape = model.shape(dep);  
                for (String disc: shape.feature().tags()) {
                    totShapes++;
                    if (!"ShHWDisc".equalsIgnoreCase(shape.feature(disc).shape())) {
                        return false; // at least one shape is not HW-Discretization             
                    }
                }
            }
          }
        }
        if (totShapes>0) {
            return true;
        }
        return false;
    }

}
