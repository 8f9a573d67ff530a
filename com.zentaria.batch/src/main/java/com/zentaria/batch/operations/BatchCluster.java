/*
 * Sets up and launches a batch job on a compute cluster. The operation holds a reference to one
 * batch feature. During initialization it checks out a cluster license, turns the cluster
 * properties into prefix, executable and suffix argument lists stored on the ParamSweepState, and
 * then hands the state to that feature's BatchRunner. On a cluster node, execute loads the
 * referenced runner first, and afterwards calls its onDelete and then its onCopy. One property
 * group holds the general settings (pre and post commands, the batch reference, user control). The
 * other holds settings that depend on the cluster type, registered under a choice property.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchOperationID;
import com.zentaria.batch.BatchSequenceBase;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.batch.UserControlProps;
import com.zentaria.batch.events.StudyControlHandler;
import com.zentaria.batch.events.StudySwitchHandler;
import com.zentaria.batch.events.StudySynchHandler;
import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.core.ReferenceCheck;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.StringMethods;

import java.io.File;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

/**
 * The operation for setting up parameters for running studies for the cluster.
 */
public class BatchCluster extends BatchSequenceBase {
	
    /**
     * Constructor
     * @param opid ID of the new operation object
     */
    public BatchCluster(String opid){
        super(opid);
    }

    @Override
    protected OperationGroup[] createBuildingBlocks() {
        // Both groups are shared singletons, so every cluster operation uses the same property
        // definitions.
        return new OperationGroup[] {
            ClusterGeneralSettings.getInstance(),
            ClusterSettings.getInstance()
        };
    }

    @Override
    public void postCreateInit(PropFeature feature){
    	super.postCreateInit(feature);
    	boolean tempBatch = false;
    	// The cast assumes the feature sits directly inside a BatchFeatureList; the scan stops at
    	// the first sibling whose operation ID is the batch name, whatever its tag.
    	BatchFeatureList bfl = (BatchFeatureList)feature.eContainer();
    	for (Iterator it = bfl.iterator(); it.hasNext();){
    		PropFeature bf = (PropFeature)it.next();
    		if (bf.getOperationID().equals(BatchOperationID.ID.BATCH.getName())){
    			tempBatch = true;
    			break;
    		}	
    	}
    	// A batch feature is created, under a unique tag built from the batch opcode, only when no
    	// batch sibling exists, so calling this again does not add a second one.
    	if (!tempBatch){
    		bfl.create(bfl.uniquetag(BatchOperationID.ID.BATCH.getOpcode()), BatchOperationID.ID.BATCH.getName());
    	}
    }

    public String getDescription(){
        return "Cluster_computing";
    }

    @Override
    public String[] getAllowedSubOperations(){
        // The cluster operation holds no child operations; it reaches its batch job through the
        // batch reference property instead.
        return BatchOperationID.NO_SUB_OPERATIONS;
    }

    public void execute(PropFeature feature) {
        // The state is tagged with this operation's ID and is passed through onInitialize,
        // buildCommandLine and the runner calls, which is where the sweep config is stored.
        final ParamSweepState state = new ParamSweepState(getID());
        onLoad(feature);
        BatchFeature batchFeat;

        // On a cluster node the referenced feature must exist and be a batch operation, and its
        // runner's onLoad is called before onInitialize runs.
        if (SystemUtil.isCluster()){
            batchFeat = (BatchFeature)feature.getReference("batch");
            if (batchFeat == null){
                throw new FlException("Cluster_job_must_run_a_batch_job");
            } 
            if (!batchFeat.getOperationID().equals(BatchOperationID.ID.BATCH.getName())){
                throw new FlException("Cluster_job_must_run_a_batch_job");
            } 
            ((BatchRunner)batchFeat.getOperation()).onLoad(batchFeat);

        }

        try {
            onInitialize(feature, state);
        } finally {
            // This cleanup runs whether or not onInitialize threw; the reference is looked up and
            // checked again rather than reusing the earlier variable.
            if (SystemUtil.isCluster()){
                batchFeat = (BatchFeature)feature.getReference("batch");
                if (batchFeat == null){
                    throw new FlException("Cluster_job_must_run_a_batch_job");
                } 
                if (!batchFeat.getOperationID().equals(BatchOperationID.ID.BATCH.getName())){
                    throw new FlException("Cluster_job_must_run_a_batch_job");
                } 
                // onCopy sits in an inner finally, so it is called even when onDelete throws.
                try{
                    ((BatchRunner)batchFeat.getOperation()).onDelete(batchFeat, state);
                } finally {
                    ((BatchRunner)batchFeat.getOperation()).onCopy(batchFeat, state);
                }
            }
        }
    }

    @Override
    protected void onInitialize(PropFeature feature, ParamSweepState state){
        // The same check applies off the cluster: a missing reference, or one to a non-batch
        // operation, throws before any license is checked out.
        BatchFeature batch = (BatchFeature)feature.getReference("batch");
        if (batch == null){
            throw new FlException("Cluster_job_must_run_a_batch_job");
        }
        if (batch.getOperationID().equals(BatchOperationID.ID.BATCH.getName())){
            // The license checkout comes first, so the command line is built and the runner
            // started only after it returns.
            LicenseManager.checkOut(LicenseType.CLUSTER);
            buildCommandLine(feature, state);
            ((BatchRunner)batch.getOperation()).onInitialize(batch, state);
        } else {
            throw new FlException("Cluster_job_must_run_a_batch_job");
        }
    }

    /**
     * Builds three argument lists (prefix, executable arguments and suffix) from the cluster
     * properties and stores them, together with the cluster type, through setSweepConfig. Example:
     * type whpc2008, nn 4, distribute on, nodegran socket and the default scheduler give a prefix
     * of job, submit, a /workdir path, /stderr and /stdout log paths, /numsockets:4-4,
     * /exclusive:true, /scheduler:localhost and mpiexec.exe.
     */
    private void buildCommandLine(PropFeature feature, ParamSweepState state){
        FlStringList preList = new FlStringList();
        FlStringList exeList = new FlStringList();
        FlStringList postList = new FlStringList();
        // Every type except one ending in none starts out distributed; for the two Windows
        // scheduler types this is narrowed to nn above 1 with distribute on. For example, wccs2003
        // with nn 1 is not distributed, even though distribute defaults to true.
        boolean distributed = !feature.getString("clustertype").endsWith("none");
        if (feature.getString("clustertype").equals("wccs2003") || feature.getString("clustertype").equals("whpc2008")){
            distributed = feature.getInt("nn") > 1 && feature.getBoolean("distribute");
        }
        String tempStr;
        // When distributed, the {nn} and {perhost} placeholders are replaced by the property
        // values, otherwise by 1. The result is split on single spaces, so an argument containing
        // spaces is split as well. Example: "run -np {nn}" with nn 8 becomes run, -np, 8.
        if (!feature.getString("precmd").equals("")){
            tempStr = feature.getString("precmd");
            if (distributed){
                tempStr = tempStr.replaceAll("\\{nn\\}", feature.getString("nn"));
                tempStr = tempStr.replaceAll("\\{perhost\\}", feature.getString("perhost"));
            } else {
                tempStr = tempStr.replaceAll("\\{nn\\}", "1");
                tempStr = tempStr.replaceAll("\\{perhost\\}", "1");
            }
            preList.addAll(tempStr.split(" "));
        }

        // For the general type on Windows, mpiexec.exe -n and an optional -f host file go in the
        // prefix. On Linux, -nn, -nnhost and the related flags go to the executable, and -f
        // hostfile goes in the suffix. Both cases require nn above 0 and distributed.
        if (feature.getString("clustertype").equals("general")){
            if (SystemUtil.isWindows && feature.getInt("nn") > 0 && distributed){
                preList.add("mpiexec.exe");
                preList.add("-n");
                preList.add(feature.getString("nn"));
                if (!feature.getString("hostfile").equals("")){
                    preList.add("-f");
                    preList.add(feature.getString("hostfile"));
                }
            }
            if (SystemUtil.isLinux && feature.getInt("nn") > 0 && distributed){
                exeList.add("-nn");
                exeList.add(feature.getString("nn"));
                exeList.add("-nnhost");
                exeList.add(feature.getString("perhost"));
                if (feature.getString("mpd").equals("off")){
                    exeList.add("-clustersimple");
                }     
                if (!feature.getString("mpirsh").equals("")){
                    exeList.add("-mpirsh");
                    exeList.add(feature.getString("mpirsh"));
                }     
                if (!feature.getString("hostfile").equals("")){
                    postList.add("-f");
                    postList.add(feature.getString("hostfile"));
                }     
            }
        }

        // The Windows scheduler types build a job submit command with /options and end it with
        // mpiexec.exe when distributed.
        if (feature.getString("clustertype").equals("wccs2003") || feature.getString("clustertype").equals("whpc2008")){
            preList.add("job");
            preList.add("submit");

        	String fname;
            String sep = File.separator;
        	String workDir = SystemUtil.getCsRoot();
            // Relies on the batch reference being set; onInitialize checks this before calling
            // here.
            BatchFeature batchFeat = (BatchFeature)feature.getReference("batch");
        	// The working directory is SystemUtil.getCsRoot(), or comsoldir when the batch feature
        	// has speccomsoldir on; bin and win64 are appended in both cases.
        	if (batchFeat.getString("speccomsoldir").equals("on")) {
        		workDir = batchFeat.getString("comsoldir");
        	}
        	preList.add("/workdir:" + workDir + sep + "bin" + sep + "win64");

        	String currentModel = null;
        	// A .class batch file is logged under its base name with .mph, so Run.class gives
        	// Run.mph.log. The log sits in batchdir unless specbatchdir is on, in which case
        	// rundir is used, and then passes through buildOutputFileName with the sweep names and
        	// values.
        	String logFileName = batchFeat.getString("batchfile");
            if (logFileName.endsWith(".class")) {
                logFileName = StringMethods.beforeLast(logFileName, ".") + ".mph";
            }
            if (!batchFeat.getString("specbatchdir").equals("on")) {
            	fname = batchFeat.getString("batchdir") + sep + logFileName + ".log";
            } else {
                fname = batchFeat.getString("rundir") + sep + logFileName + ".log";
            }
            fname = buildOutputFileName(state.getNames(), state.getValues(), new File(fname));

            // Standard error and standard output are both sent to the same log file.
            preList.add("/stderr:" + fname);
            preList.add("/stdout:" + fname);

            String nprocs;

			// The count is nn only when distributed, otherwise 1, and is sent as an exact min-max
			// range: nn 4 gives 4-4, and a non-distributed job gives 1-1.
			nprocs = distributed ? feature.getString("nn") : "1";
			// wccs2003 requests processors. whpc2008 requests nodes, sockets or cores according to
			// nodegran, and any value other than node or socket falls back to cores. Neither type
			// requests a count when nn is 0.
			if (feature.getString("clustertype").equals("wccs2003") && feature.getInt("nn") > 0) {
				preList.add("/numprocessors:" + nprocs + "-" + nprocs);
			} if (feature.getString("clustertype").equals("whpc2008") && feature.getInt("nn") > 0) {
				String granularity = feature.getString("nodegran");
				if (granularity.equals("node")) {
					preList.add("/numnodes:" + nprocs + "-" + nprocs);
				} else if (granularity.equals("socket")) {
					preList.add("/numsockets:" + nprocs + "-" + nprocs);
				} else {
					preList.add("/numcores:" + nprocs + "-" + nprocs);
				}
			}  

            // The exclusive option is always sent, as either true or false.
            preList.add("/exclusive:" + Boolean.toString(feature.getBoolean("exclusive")));
            
            if (!feature.getString("scheduler").equals("")){
                preList.add("/scheduler:" + feature.getString("scheduler"));
            }
            
            // Requested nodes are joined with commas and sent as /askednodes for wccs2003 or
            // /requestednodes otherwise.
            if (feature.getStringArray("reqnodes").length > 0){
                tempStr = StringMethods.join(feature.getStringArray("reqnodes"), ",");
                if (feature.getString("clustertype").equals("wccs2003")){
                    preList.add("/askednodes:" + tempStr);
                } else {
                    preList.add("/requestednodes:" + tempStr);
                }
            }

            // Cores and memory per node are sent only for types other than wccs2003, and only when
            // above their default of 0.
            if (feature.getInt("corespernode") > 0 && !feature.getString("clustertype").equals("wccs2003")){
                preList.add("/corespernode:" + feature.getInt("corespernode"));
            }

            if (feature.getInt("memorypernode") > 0 && !feature.getString("clustertype").equals("wccs2003")){
                preList.add("/memorypernode:" + feature.getInt("memorypernode"));
            }

            // Runtime is left out while it holds its default Infinite; the option name is
            // lower-case for wccs2003 and capitalized otherwise.
            if (!feature.getString("runtime").equals("Infinite")){
                tempStr = feature.getString("runtime");
                if (feature.getString("clustertype").equals("wccs2003")){
                    preList.add("/runtime:" + tempStr);
                }else {
                    preList.add("/Runtime:" + tempStr);
                }
            }

            if (!feature.getString("user").equals("")){
                preList.add("/user:" + feature.getString("user"));
            } 

            // Priority is sent only when it differs from the default Normal.
            if (!feature.getString("priority").equals("Normal")){
                preList.add("/priority:" + feature.getString("priority"));

            }

            if (distributed){
                preList.add("mpiexec.exe");
            }
        }
        
        // The postpend command gets the same placeholder substitution and splitting as the prepend
        // command, and is appended after any host-file arguments already in the suffix list.
        if (!feature.getString("postcmd").equals("")){
            tempStr = feature.getString("postcmd");
            if (distributed){
                tempStr = tempStr.replaceAll("\\{nn\\}", feature.getString("nn"));
                tempStr = tempStr.replaceAll("\\{perhost\\}", feature.getString("perhost"));
            } else {
                tempStr = tempStr.replaceAll("\\{nn\\}", "1");
                tempStr = tempStr.replaceAll("\\{perhost\\}", "1");
            }
            postList.addAll(tempStr.split(" "));
        }
        state.setSweepConfig(feature.getString("clustertype"), preList.toArray(), exeList.toArray(), postList.toArray());
    }

    /**
     * Cluster general settings
     */
    static class ClusterGeneralSettings extends OperationGroup {

        /**
         * Created eagerly and shared by every cluster operation through getInstance.
         */
        private static ClusterGeneralSettings INSTANCE = new ClusterGeneralSettings();

        /**
         * Constructor
         */
        public ClusterGeneralSettings() {
            super("general", "General"); 
        }

        /**
         * Returns the singleton object of this property group.
         * @return the singleton object of this property group
         */
        public static ClusterGeneralSettings getInstance() {
            return INSTANCE;
        }

        @Override
        protected void registerProps(PropertySet group, PropFeature feature) {
            // User controlled
            group.registerProp(UserControlProps.createUserControl(feature, new String[]{StudyFeatureID.ClusterComputing.id()}));

            // The defaults come from the system properties cs.precmd and cs.postcmd and are empty
            // when these are unset; an empty value makes buildCommandLine skip that part.
            group.registerProp(new StringProp("precmd", "Prepend_command", System.getProperty("cs.precmd","")));
            group.registerProp(new StringProp("postcmd", "Postpend_command", System.getProperty("cs.postcmd","")));

            // Run on this batch job parameter.
            ReferenceCheck batchRefCheck = new ReferenceCheck( feature,
                    feature.getModel().batch().getFeature(), null,
                    new String[] {BatchOperationID.ID.BATCH.getName()});
            // The reference is checked against the model's batch feature list and restricted to
            // batch operations, the same kind execute and onInitialize require.
            group.registerProp(new ReferenceProperty("batch", "Batch_job", batchRefCheck));
        }

        /**
         * Narrows the control property's choices to the current study's features, or clears them
         * when there is no study. It then registers handlers for study switches, for changes to
         * control, and for any property change on this feature.
         */
        @Override
        public void onModelEvent(final ModelEventManager mem, final PropFeature feature) {
            // Restrict the control choices to the features of the current study
            CompositeProperty outputPf = (CompositeProperty)feature.getOperation().getPropSet().getFromAllProperty("control");
            ReferenceCheck outputCheck = (ReferenceCheck)outputPf.getExternalCheck();
            Study study = ((BatchFeature)feature).getStudy();
            if (study != null){
                outputCheck.changeEntityList(outputPf, study.feature());
            } else {
                outputCheck.changeEntityList(outputPf, (com.zentaria.model.internal.ModelEntityList<?>)null);
            }
            // Observe study changed events
            mem.addEntityEventHandler(
                    feature,
                    ENTITY_EVENT_TYPES.ATTRIBUTE, 
                    28,
                    feature,
                    StudySwitchHandler.getInstance().getEvent().toString(), 
                    false);

            mem.addPropertyEventHandler(
                    feature,
                    PROPERTY_EVENT_TYPES.PROPERTY, 
                    "control",
                    feature,
                    StudyControlHandler.getInstance().getEvent().toString(), 
                    false);

            // Observe the current study
            mem.addPropertyEventHandler(
                    feature,
                    PROPERTY_EVENT_TYPES.ANYPROPERTY, 
                    feature,
                    StudySynchHandler.getInstance().getEvent().toString(), 
                    false);

            // Only when control refers to a study feature rather than the value user are that
            // feature's property changes also observed.
            if (!"user".equals(feature.getString("control"))) {
                EObject target = feature.getReference("control");
                if (target instanceof StudyFeature) {
                    mem.addPropertyEventHandler(
                            (StudyFeature)target,
                            PROPERTY_EVENT_TYPES.ANYPROPERTY, 
                            feature,
                            StudySynchHandler.getInstance().getEvent().toString(), 
                            false);
                }
            } 
        }
    }

    /**
     * Holds the properties that depend on the cluster type. Each is registered under one or more
     * clustertype choices, and a property object registered under several types is shared between
     * them.
     */
    private static class ClusterSettings extends OperationGroup {

        private static ClusterSettings INSTANCE = new ClusterSettings();

        /**
         * Constructor
         */
        public ClusterSettings() {
            super("cluster", "Cluster_settings"); 
        }

        /**
         * Returns the singleton object of this property group.
         * @return the singleton object of this property group
         */
        public static ClusterSettings getInstance() {
            return INSTANCE;
        }

        @Override
        protected void registerProps(PropertySet group, PropFeature feature) {
            Property prop;

            // The same condition is attached to each annotated property and, at the end, to
            // clustertype itself.
            PropAnnotationInfo.Condition userControl = UserControlProps.userControlCheck(feature);
            
            // The default comes from cs.clustertype, falling back to general; buildCommandLine
            // branches on these values and treats one ending in none as not distributed.
            ChoiceProperty clusterType = new ChoiceProperty("clustertype", "Cluster_type",
            		System.getProperty("cs.clustertype", "general"),
                    new String[] {"general", "whpc2008", "wccs2003", "none"},
                    new String[] {"General",
                    "HPCS_2008",
                    "WCCS_2003",
                    "Not_distributed"});

            // The default is on only when cs.mpdrunning is exactly on.
            prop = new BooleanProp("mpd", "MPD_is_running", 
                    "on".equals(System.getProperty("cs.mpdrunning", "off")));
            UserControlProps.addAnnotation(prop, userControl);
            clusterType.registerProp("general", prop);

            prop = new StringProp("hostfile", "Host_file", 
                    (System.getProperty("cs.hostfile", "")), new PropCheck());
            UserControlProps.addAnnotation(prop, userControl);
            clusterType.registerProp("general", prop);
            prop = new StringProp("mpirsh", "#Rsh", 
                    (System.getProperty("cs.mpirsh", "")), new PropCheck());
            UserControlProps.addAnnotation(prop, userControl);
            clusterType.registerProp("general", prop);
            // nn may be 0, which suppresses the process-count options; one object is shared by the
            // general, wccs2003 and whpc2008 types.
            prop = new IntProp("nn", "Number_of_nodes", 1, new IntLowerBound(0));
            UserControlProps.addAnnotation(prop, userControl);
            clusterType.registerProp("general", prop);
            clusterType.registerProp("wccs2003", prop);
            clusterType.registerProp("whpc2008", prop);
            clusterType.registerProp("whpc2008", 
                    new StringProp("nodegran", 
                    "Node_granularity", 
                    "node",
                    new ChoiceOptions(
                            new String[]{"node","socket","core"}, 
                            new String[]{"Node",
                                    "Socket",
                                    "Core"})));
            // perhost has a lower bound of 1 and is registered only under general.
            prop = new IntProp("perhost", "Number_of_processes_on_host", 1, new IntLowerBound(1));
            clusterType.registerProp("general", prop);

            prop = new BooleanProp("exclusive", "Exclusive_nodes", true);
            clusterType.registerProp("wccs2003", prop);
            clusterType.registerProp("whpc2008", prop);

            // The default is cs.scheduler, or localhost when that is unset, so
            // /scheduler:localhost is sent unless the value is cleared.
            prop = new StringProp("scheduler", "Scheduler", 
                    (System.getProperty("cs.scheduler", "localhost")), new PropCheck());
            UserControlProps.addAnnotation(prop, userControl);
            prop.annotate().addTag("Advanced");
            clusterType.registerProp("wccs2003", prop);
            clusterType.registerProp("whpc2008", prop);
            prop = new StringArrayProp("reqnodes", "Requested_nodes", new String[0]);
            clusterType.registerProp("wccs2003", prop);
            clusterType.registerProp("whpc2008", prop);

            // Cores and memory per node exist only for whpc2008, and their default of 0 means the
            // option is not sent.
            clusterType.registerProp("whpc2008", 
                    new IntProp("corespernode", "Cores_per_node", 0, new IntLowerBound(0)));

            clusterType.registerProp("whpc2008", 
                    new IntProp("memorypernode", "Memory_per_node_(MB)", 0, new IntLowerBound(0)));

            // Free text whose default Infinite makes buildCommandLine leave the runtime option
            // out.
            prop = new StringProp("runtime", "Runtime_(minutes)", "Infinite");
            clusterType.registerProp("wccs2003", prop);
            clusterType.registerProp("whpc2008", prop);

            prop = new StringProp("user", "User", 
                    (System.getProperty("cs.clusteruser", "")), new PropCheck());
            UserControlProps.addAnnotation(prop, userControl);
            clusterType.registerProp("wccs2003", prop);
            clusterType.registerProp("whpc2008", prop);

            // Values such as AboveNormal are what /priority sends; Normal is the default and is
            // not sent.
            prop = new StringProp("priority", "Priority", "Normal",
                    new ChoiceOptions(new String[] {"Highest",
                            "AboveNormal",
                            "Normal",
                            "BelowNormal",
                    "Lowest"
                    },  new String[] {"Highest",
                            "Above_normal",
                            "Normal",
                            "Below_normal",
                    "Lowest"
                    }));
            clusterType.registerProp("wccs2003", prop);
            clusterType.registerProp("whpc2008", prop);
            // Hidden, with a default of true; buildCommandLine needs it on, together with nn above
            // 1, to count a Windows scheduler job as distributed.
            prop = new BooleanProp("distribute", "Distribute", true);
            prop.annotate().setHidden();
            clusterType.registerProp("wccs2003", prop);
            clusterType.registerProp("whpc2008", prop);

            UserControlProps.addAnnotation(clusterType, userControl);
            
            group.registerProp(clusterType);
        }
    }
}
