package com.zentaria.batch;

import com.zentaria.model.BatchFeature;
import com.zentaria.model.Model;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.nativeutil.runnable.RunManager;
import com.zentaria.util.application.CsBaseApplication;
import com.zentaria.util.compile.ClassRunner;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The batch run (zentaria batch -inputfile &lt;file&gt; [options]): runs a model's job or studies
 * without a user and saves the model, or runs a compiled class. The run is followed through the
 * status file &lt;outputfile&gt;.status (Running, Done or Error) and the log file, where the
 * progress goes. Within the run cs.batch is "true", so the batch nodes do not start their external
 * processes again. The model is loaded and run through the model API, as a user's class does.
 */
public class BatchApplication extends CsBaseApplication {

	/** The tag of the model that the run loads. */
	public static final String MODEL_TAG = "Model";

	public void doDisplayHelp(StringWriter stringWriter) {
		PrintWriter writer = new PrintWriter(stringWriter);
		writer.println("Batch options:");
		writer.println();
		writer.println("   -inputfile <file>    The model file (.mph), or a class file (.class, .java) to run");
		writer.println("   -outputfile <file>   Where the model is saved; the input file by default");
		writer.println("   -job <tag>           The job to run");
		writer.println("   -study <tag>         The study to run; without -job and -study all studies run");
		writer.println("   -batchlog <file>     The log file; standard output by default");
		writer.println();
		writer.println("Example:");
		writer.println();
		writer.println("   zentaria batch -inputfile model.mph -outputfile result.mph -study std1");
		writer.println();
		writer.close();
		System.out.println(stringWriter.toString());
	}

	/**
	 * Runs the input file; returns the model that was run and saved (null for a class file). The
	 * arguments that are no options go to the class that runs.
	 */
	protected Object doStart(String[] args) throws Exception {
		String input = System.getProperty("cs.inputfile");
		if (input == null || input.isEmpty()) {
			throw new FlException("No_input_file");
		}
		System.setProperty("cs.batch", "true");
		String output = System.getProperty("cs.outputfile", input);
		File statusFile = new File(output + ".status");
		BatchFiles.writeStatusFile(statusFile, "Running");
		ProgressWriter progress = new ProgressWriter(System.getProperty("cs.batchlog"), statusFile.getPath());
		RunManager.getInstance().addListener(progress);
		try {
			Model model = null;
			if (input.endsWith(".class") || input.endsWith(".java")) {
				ClassRunner.compileAndRun(this, new File(input), args, false, false);
			} else {
				model = ModelUtil.load(MODEL_TAG, input);
				run(model, System.getProperty("cs.job"), System.getProperty("cs.study"));
				model.save(output);
			}
			BatchFiles.writeStatusFile(statusFile, "Done");
			return model;
		} catch (Throwable t) {
			BatchFiles.appendErrorLog(System.getProperty("cs.batchlog"), t);
			BatchFiles.writeStatusFile(statusFile, "Error");
			throw t;
		} finally {
			RunManager.getInstance().removeListener(progress);
		}
	}

	/** Runs the job, else the study, else every study of the model. */
	public static void run(Model model, String job, String study) {
		if (job != null) {
			BatchFeature feature = model.batch(job);
			if (feature == null) {
				throw new FlException("Unknown_job_X#" + job);
			}
			feature.run();
		} else if (study != null) {
			model.study(study).run();
		} else {
			for (String tag : model.study().tags()) {
				model.study(tag).run();
			}
		}
	}

	protected void doStop() {
	}
}
