package com.zentaria.batch.operations;

import com.zentaria.batch.BatchFiles;
import com.zentaria.batch.BatchSequenceBase;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.batch.UserControlProps;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.ManagedProcess;
import com.zentaria.util.classes.OutputForwarder;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The batch job: runs its steps in a program of its own (zentaria batch) on the model saved to the
 * batch file, at each point of the sweeps around it, and waits for it. Within that program (cs.batch
 * is "true") the job runs its steps itself. The command line takes the sweep state's configuration
 * from a cluster job: the commands before the program, its own options and the ones after it.
 */
public class BatchRunner extends BatchSequenceBase {

	public BatchRunner(String opid) {
		super(opid);
	}

	@Override
	protected OperationGroup[] createBuildingBlocks() {
		return new OperationGroup[] { GeneralSettings.getInstance() };
	}

	public String getDescription() {
		return "Batch";
	}

	@Override
	protected void onLoad(PropFeature feature) {
		super.onLoad(feature);
	}

	@Override
	protected void onInitialize(PropFeature feature, ParamSweepState state) {
		if (Boolean.toString(true).equals(System.getProperty("cs.batch"))) {
			super.onInitialize(feature, state);
		} else if (feature.isActive()) {
			runBatch(feature, state);
		}
	}

	@Override
	protected void onDelete(PropFeature feature, ParamSweepState state) {
		super.onDelete(feature, state);
	}

	@Override
	protected void onCopy(PropFeature feature, ParamSweepState state) {
		super.onCopy(feature, state);
	}

	/** The folder of the batch file: the run folder when one is given, else the batch folder. */
	private static String folder(PropFeature feature) {
		return "on".equals(feature.getString("specbatchdir")) ? feature.getString("rundir") : feature.getString("batchdir");
	}

	/** The program's folder: the given one, else this program's. */
	private static String programFolder(PropFeature feature) {
		return "on".equals(feature.getString("speccomsoldir")) ? feature.getString("comsoldir") : SystemUtil.getCsRoot();
	}

	/**
	 * Saves the model to the batch file (named after the sweep's parameters), runs the batch program
	 * on it in its folder with the log and status beside it, and fails when the program fails.
	 */
	private void runBatch(PropFeature feature, ParamSweepState state) {
		File file = new File(buildOutputFileName(state.getNames(), state.getValues(), new File(folder(feature), feature.getString("batchfile"))));
		String path = file.getAbsolutePath();
		try {
			if (!path.endsWith(".class") && !path.endsWith(".java")) {
				// a copy for the batch program: the user's model keeps its name and file
				feature.getModel().save(path, true);
			}
		} catch (IOException e) {
			throw new FlException(e);
		}
		FlStringList cmd = new FlStringList();
		cmd.addAll(state.getLabels());
		cmd.add(programFolder(feature) + File.separator + "bin" + File.separator + "zentaria");
		cmd.add("batch");
		cmd.addAll(state.getTypes());
		cmd.add("-inputfile");
		cmd.add(path);
		cmd.add("-outputfile");
		cmd.add(path);
		cmd.add("-job");
		cmd.add(feature.tag());
		cmd.add("-batchlog");
		cmd.add(path + ".log");
		cmd.addAll(state.getUnits());

		ProcessBuilder builder = new ProcessBuilder(cmd.toArray());
		// the program runs in the folder of the batch file, where what it writes beside the model goes
		builder.directory(file.getAbsoluteFile().getParentFile());
		ManagedProcess.configure(builder);
		int exit;
		try (PrintStream out = new PrintStream(new FileOutputStream(path + ".out"))) {
			ManagedProcess process = new ManagedProcess(builder.start(), new OutputForwarder(out, out));
			exit = process.waitFor();
		} catch (IOException | InterruptedException e) {
			BatchFiles.writeStatusFile(new File(path + ".status"), "Error");
			throw new FlException("Batch_job_failed#" + path, e);
		}
		if (exit != 0) {
			FlException error = new FlException("Program_did_not_exit_normally");
			error.addParameterPair("Log", BatchFiles.readLogLines(path + ".log").toString());
			throw error;
		}
	}

	private static class GeneralSettings extends OperationGroup {

		private static GeneralSettings INSTANCE = new GeneralSettings();

		public GeneralSettings() {
			super("general", "General");
		}

		public static GeneralSettings getInstance() {
			return INSTANCE;
		}

		@Override
		protected void registerProps(PropertySet registry, PropFeature feature) {
			registry.registerProp(UserControlProps.createUserControl(feature, new String[] { StudyFeatureID.Batch.id() }));
			registry.registerProp(new StringProp("batchfile", "Filename", "batchmodel.mph"));
			registry.registerProp(new StringProp("batchdir", "Directory", SystemUtil.getUserHome()));
			registry.registerProp(new BooleanProp("specbatchdir", "Specify_run_directory", false));
			registry.registerProp(new StringProp("rundir", "Run_directory", SystemUtil.getUserHome()));
			registry.registerProp(new BooleanProp("speccomsoldir", "Specify_installation_directory", false));
			registry.registerProp(new StringProp("comsoldir", "Installation_directory", SystemUtil.getCsRoot()));
			registry.registerProp(new BooleanProp("synchsolutions", "Synchronize_solutions", false));
		}

		/** The job follows the step of its study that controls it, as a cluster job does. */
		@Override
		public void onModelEvent(ModelEventManager events, PropFeature feature) {
			BatchCluster.ClusterGeneralSettings.getInstance().onModelEvent(events, feature);
		}
	}
}
