package com.zentaria.study;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.GeneralAnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.automodeling.AutoSolverSuggestionUtil;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.properties.AbstractModelEntityListStringMapCheckFactory;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ParamTableUtil;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.MapProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A study step that solves the physics for one kind of analysis (stationary, time dependent, ...),
 * with the physics interfaces it activates. What concerns parameter continuation, error
 * estimation and adaptation does nothing here.
 */
public class StudyStepOperation extends AbstractOperation implements IAnalysisOperation {

    protected final GeneralAnalysisID analysisId;
    protected final PropertySet propSet;
    protected StudyFeature feature;
    /** The check of the step's activation of the model's physics interfaces (activate), once the step is known. */
    private ActivationCheck activation;

    public StudyStepOperation(GeneralAnalysisID analysisId) {
        super(analysisId.id(), analysisId.descr());
        this.analysisId = analysisId;
        this.propSet = new PropertySet(analysisId.id(), analysisId.descr());
        // the interfaces that the step solves for, and their names that its table shows (addActivation)
        propSet.registerProp(new StringArrayProp("activate", "Physics_interfaces_to_solve_for", new String[0]));
        propSet.registerProp(new StringArrayProp("activatekeys", "Physics_interface", new String[0]));
        propSet.registerProp(new StringArrayProp("mesh", "Mesh_selection", new String[0]));
        propSet.registerProp(new StringArrayProp("activateCoupling", "Multiphysics_couplings_to_solve_for", new String[0]));
        // the model configuration of the step: nothing disabled unless asked for
        for (StudyStepProperties.AnalysisCaseProps p : StudyStepProperties.AnalysisCaseProps.values())
            if (p == StudyStepProperties.AnalysisCaseProps.useadvanceddisable)
                propSet.registerProp(new BooleanProp(p.propName(), p.description(), false));
            else
                propSet.registerProp(new StringArrayProp(p.propName(), p.description(), new String[0]));
        for (StudyStepProperties.GeometricNonlinearityProps p : StudyStepProperties.GeometricNonlinearityProps.values())
            propSet.registerProp(new BooleanProp(p.propName(), p.description(), false));
        // the study extensions: no auxiliary sweep, continuation or load cases
        propSet.registerProp(new StringProp(StudyStepProperties.StudyExtensionsProps.useparam.name(), StudyStepProperties.StudyExtensionsProps.useparam.descr, "off"));
        propSet.registerProp(new StringProp(StudyStepProperties.StudyExtensionsProps.useloadcase.name(), StudyStepProperties.StudyExtensionsProps.useloadcase.descr, "off"));
        propSet.registerProp(new StringProp(StudyStepProperties.StudyExtensionsProps.sweeptype.name(), StudyStepProperties.StudyExtensionsProps.sweeptype.descr, "sparse"));
        propSet.registerProp(new StringProp(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name(), StudyStepProperties.StudyExtensionsProps.auxsweepmethod.descr, "none"));
        for (StudyStepProperties.StudyExtensionsProps p : new StudyStepProperties.StudyExtensionsProps[] { StudyStepProperties.StudyExtensionsProps.pname,
                StudyStepProperties.StudyExtensionsProps.plistarr, StudyStepProperties.StudyExtensionsProps.punit })
            propSet.registerProp(new StringArrayProp(p.name(), p.descr, new String[0]));
        for (StudyStepProperties.StudyExtensionsProps p : new StudyStepProperties.StudyExtensionsProps[] { StudyStepProperties.StudyExtensionsProps.plist,
                StudyStepProperties.StudyExtensionsProps.pcontinuation })
            propSet.registerProp(new StringProp(p.name(), p.descr, ""));
        propSet.registerProp(new StringProp(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name(), StudyStepProperties.StudyExtensionsProps.pcontinuationmode.descr, "no"));
        propSet.registerProp(new StringProp(StudyStepProperties.StudyExtensionsProps.preusesol.name(), StudyStepProperties.StudyExtensionsProps.preusesol.descr, "auto"));
        propSet.registerProp(new BooleanProp(StudyStepProperties.StudyExtensionsProps.optimization.name(), StudyStepProperties.StudyExtensionsProps.optimization.descr, false));
        propSet.registerProp(new StringProp(StudyStepProperties.StudyExtensionsProps.awe.name(), StudyStepProperties.StudyExtensionsProps.awe.descr, "off"));
        // the results while solving: none
        propSet.registerProp(new StringProp("plot", "Plot", "off"));
        propSet.registerProp(new StringProp("plotgroup", "Plot_group", "Default"));
        propSet.registerProp(new StringProp("plotfreq", "Update_at", "tout"));
        propSet.registerProp(new StringProp("probesel", "Probes", "all"));
        propSet.registerProp(new StringArrayProp("probes", "Probes", new String[0]));
        propSet.registerProp(new StringProp("probefreq", "Update_at", "tout"));
        for (String[] p : stepProps(analysisId))
            if (propSet.getFromAllProperty(p[0]) == null)
                propSet.registerProp(new StringProp(p[0], p[1], p[2]));
            else {
                propSet.getFromAllProperty(p[0]).setDefault(new String[][] { { p[2] } });
                propSet.getFromAllProperty(p[0]).resetToDefault();
            }
    }

    /** The settings of each kind of step (name, description, default) beside the common ones. */
    private static String[][] stepProps(GeneralAnalysisID id) {
        if (id == ComAnalysisID.Frequency)
            return new String[][] { { "punit", "Unit", "Hz" } };
        if (id == ComAnalysisID.Transient)
            return new String[][] { { "tlist", "Times", "range(0,0.1,1)" }, { "tunit", "Unit", "s" }, { "time_discrete", "Time_discrete", "off" },
                    { "usertol", "Relative_tolerance", "off" }, { "rtol", "Relative_tolerance", "0.01" } };
        if (id == ComAnalysisID.Eigenfrequency || id == ComAnalysisID.Eigenvalue)
            return new String[][] { { "neigs", "Desired_number_of_eigenvalues", "6" }, { "neigsactive", "Desired_number_of_eigenvalues", "off" },
                    { "shift", "Search_for_eigenvalues_around", "0" }, { "shiftactive", "Search_for_eigenvalues_around", "off" } };
        String[][] sweep = id == StudyFeatureID.Parametric || id == StudyFeatureID.BatchSweep || id == StudyFeatureID.ClusterSweep
                ? new String[][] { { "paramselect", "Reduce_sweep_in_solver", "auto" }, { "pdistrib", "Distribute_parametric_sweep", "off" },
                        { "useaccumtable", "Accumulated_probe_table", "off" }, { "accumtable", "Output_table", "new" } }
                : id == StudyFeatureID.ClusterComputing ? new String[][] { { "pdistrib", "Distribute_parametric_sweep", "off" } } : new String[0][];
        // the batch job that a batch or cluster step runs, and the cluster it runs on (as its job has them)
        String[][] batch = { { "batchfile", "Filename", "batchmodel.mph" }, { "batchdir", "Directory", SystemUtil.getUserHome() },
                { "synchsolutions", "Synchronize_solutions", "off" } };
        String[][] cluster = { { "specbatchdir", "Specify_run_directory", "off" }, { "rundir", "Run_directory", SystemUtil.getUserHome() },
                { "speccomsoldir", "Specify_installation_directory", "off" }, { "comsoldir", "Installation_directory", SystemUtil.getCsRoot() },
                { "clustertype", "Cluster_type", "general" }, { "hostfile", "Host_file", "" }, { "nn", "Number_of_nodes", "1" },
                { "scheduler", "Scheduler", "localhost" }, { "user", "User", "" } };
        if (id == StudyFeatureID.Batch || id == StudyFeatureID.BatchSweep)
            return ArrayUtil.concat(sweep, batch);
        if (id == StudyFeatureID.ClusterComputing || id == StudyFeatureID.ClusterSweep)
            return ArrayUtil.concat(sweep, batch, cluster);
        return sweep;
    }

    public PropertySet getPropSet() {
        return propSet;
    }

    public IPropBlock[] getBuildingBlocks() {
        return new IPropBlock[0];
    }

    public void initialize(PropFeature propF) {
        this.feature = (StudyFeature) propF;
        if (propF != null)
            addActivation(propF, propF.getModel().multiphysics());
        addParameterTable(propF);
    }

    /**
     * The physics interfaces that the step solves for (activate): a map of the model's interfaces' tags to on or off, as
     * its check (ActivationCheck) keeps it, shown in the settings as a table: a row an interface, its name (the check's
     * keys property, activatekeys) and a Solve for check box of its on or off, at the interface's value in the map (the
     * check is the table's index translator); and so the couplings (activateCoupling), where the model has a list of them.
     */
    private void addActivation(PropFeature propF, ModelEntityList<? extends ModelEntity> couplings) {
        activation = new ActivationCheck("activate", "Physics_interfaces_to_solve_for", propF, propF.getModel().physics());
        Property map = activation.makeMapProperty();
        Property keys = activation.makeKeysProperty("activatekeys", "Physics_interface");
        PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Physics_interface", "Solve_for");
        table.bindProperty(keys.getName(), new int[] { 0 }).bindProperty("activate", new int[] { 1 });
        table.setEditableColumns(new boolean[] { false, true }).setCheckBoxColumns(new boolean[] { false, true });
        map.annotate().setTableInfo(table).set(activation);
        propSet.exchangeProp("activate", map);
        propSet.exchangeProp(keys.getName(), keys);
        if (couplings != null)
            propSet.exchangeProp("activateCoupling",
                    new ActivationCheck("activateCoupling", "Multiphysics_couplings_to_solve_for", propF, couplings).makeMapProperty());
    }

    /**
     * The check of a step's map of the entities of a list (the model's physics interfaces or couplings) to on or off: the
     * list's entities each on at first, and an entity added to the list on (its events, in the db layer).
     */
    private static class ActivationCheck extends AbstractModelEntityListStringMapCheckFactory {

        ActivationCheck(String key, String label, PropFeature feature, ModelEntityList<? extends ModelEntity> list) {
            super(key, label, feature, list);
        }

        public LinkedHashMap<String, String> getValidValuesDescrsMap(String key, boolean keysOnly) {
            LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
            values.put("on", keysOnly ? "" : "On");
            values.put("off", keysOnly ? "" : "Off");
            return values;
        }

        public StringMapSetCheck getValueSetCheck() {
            return new StringMapSetCheck() {
            };
        }

        /** The step's map listing the list's entities, as the list's events set it in the db layer. */
        void update() {
            feature.set(propKey, getCompleteArray());
        }
    }

    /**
     * A sweep's parameters are a table (ParamTableUtil's): a row a parameter, its name, its list of values and its unit
     * (pname, plistarr and punit), whose rows are added, deleted and moved, imported from and exported to a file.
     */
    private void addParameterTable(PropFeature propF) {
        if (analysisId == StudyFeatureID.Parametric || analysisId == StudyFeatureID.BatchSweep || analysisId == StudyFeatureID.ClusterSweep)
            ParamTableUtil.addTable(propF, propSet.getFromAllProperty(StudyStepProperties.StudyExtensionsProps.pname.name()), null, null);
    }

    public boolean isValid(AnalysisID[] analysisEntity, ModelEntity studyEntity) {
        return true;
    }

    public boolean isValidType(AnalysisID[] analysisEntity, ModelEntity studyEntity) {
        return true;
    }

    public boolean isActive(ModelEntity studyEntity) {
        return feature == null || feature.isActive();
    }

    public AnalysisID getAnalysisID() {
        return analysisId;
    }

    public StudyFeature getStudyFeature() {
        return feature;
    }

    public SolverType getSolverType() {
        return analysisId.getSolverType();
    }

    public void addEventHandlers(EventManagerWrapper evtMgr, PropFeature propF) {
        
    }

    public void handleEvent(EventWrapper evtWrap) {
        
    }

    /** The step meshes each geometry with the first mesh made on it (pairs of geometry and mesh tags). */
    public void postCreateInit(Study study, PropFeature propF) {
        List<String> pairs = new ArrayList<String>();
        for (GeomSequence geom : propF.getModel().geom())
            for (MeshSequence mesh : propF.getModel().mesh())
                if (mesh.getGeom() == geom) {
                    pairs.add(geom.tag());
                    pairs.add(mesh.tag());
                    break;
                }
        propF.set("mesh", pairs.toArray(new String[0]));
    }

    /**
     * A field or ODE of a physics interface or coupling that the step has switched off (in activate, activateCoupling) is
     * not solved for; any other is.
     */
    public boolean solveFor(ModelEntity entity) {
        String group = AutoSolverSuggestionUtil.findPhysicsGroupTag(entity);
        for (String name : new String[] { "activate", "activateCoupling" }) {
            Property map = propSet.getFromAllProperty(name);
            if (map instanceof MapProperty && ((MapProperty) map).getValueMap().containsKey(group))
                return "on".equals(((MapProperty) map).getValueMap().get(group));
        }
        return true;
    }

    /** The sweeps and the batch and cluster steps solve no physics themselves. */
    public boolean contributesPhysics() {
        return !java.util.Arrays.asList(StudyFeatureID.NON_PHYSICS_OPERATION_IDS).contains(analysisId);
    }

    public boolean supportsAdvancedDisable(PropFeature prop) {
        return false;
    }

    public LicenseType[][] getLicenseRequirements(PropFeature prop) {
        return new LicenseType[0][];
    }

    public boolean allowsPMLs() {
        return true;
    }

    public VariableDataBase[] getParamNames() {
        return new VariableDataBase[0];
    }

    public void handleEEVars(PropFeature propF) {
        
    }

    public IApplPostInfo getPostInfo() {
        return null;
    }

    public boolean hasWarning(StudyFeature studyF) {
        return false;
    }

    public void disposeEventHandlers() {
        
    }

    public void finalizeLoad(int version) {
        
    }

    public String getContinuationParameterName(PropFeature continuationProperty) {
        return "";
    }

    public void cleanErrShapesAndOp(StudyFeature studyF) {
        
    }

    public String[] getAllParameterNames(PropFeature continuationProperty) {
        return new String[0];
    }

    public void getParameterTuple(PropFeature continuationProperty, double[] paramValsCont, String[] controlNames) {
        
    }

    public boolean isReconstructed(ModelEntity entity) {
        return false;
    }

    public void updateParamUnit(String paramName, String unit) {
        
    }

    public ISelectionFilter getSelectionFilter(StudyFeature sF) {
        return null;
    }

    /**
     * A feature of the EMF layer: its sweep's parameters are a table, and its activation of the interfaces a map, of the
     * feature's db view (the EMF model has no couplings).
     */
    public void initialize(com.zentaria.model.internal.PropFeature propF) {
        if (propF != null)
            addActivation(EmfView.view(propF, PropFeature.class), null);
        addParameterTable(propF == null ? null : EmfView.view(propF, PropFeature.class));
    }

    /** The step of the EMF layer lists an interface added to the model or removed from it (handleEvent). */
    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature propF) {
        eventManager.addListEventHandler(propF.getModel().physics(), LIST_EVENT_TYPES.ANY, propF, "activate", false);
    }

    public void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event) {
        if ("activate".equals(event.getTag()))
            activation.update();
    }

    public void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event) {
        
    }

    public void handleEvent(com.zentaria.model.internal.events.PropertyEvent event) {
        
    }

    /** The step of the EMF layer lists the model's interfaces, each on (as the db layer's check does at its start). */
    public void postCreateInit(com.zentaria.model.internal.Study study, com.zentaria.model.internal.PropFeature propF) {
        activation.update();
    }
}
