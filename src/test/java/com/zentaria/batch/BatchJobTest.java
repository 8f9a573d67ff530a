package com.zentaria.batch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.batch.externalprocess.ExternalProcess;
import com.zentaria.batch.operations.BatchCluster;
import com.zentaria.model.BatchFeature;
import com.zentaria.model.Model;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.application.ZentariaApplication;
import com.zentaria.util.exceptions.FlException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The batch application, started by the launcher: it runs a model file's study and saves the model,
 * and runs a Java file (here the model's history exported as Java); each run ends with its status
 * file saying Done. Its plug-in provides the batch operations.
 */
class BatchJobTest {

	@Test
	void theBatchApplicationRunsAModelFileAndAJavaFile(@TempDir Path dir) throws Exception {
		FlException noInput = assertThrows(FlException.class, () -> ZentariaApplication.doRun(new String[] { "batch" }));
		assertEquals("No_input_file", noInput.getMessage());
		assertInstanceOf(BatchCluster.class, OperationManager.create(OperationType.BATCH, "Cluster"));

		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.param().set("L", "2[m]");
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		// functions named otherwise than their tags
		model.func().create("int2", "Interpolation").set("funcname", "g2").set("table", new String[][] { { "0", "1" }, { "2", "5" } });
		model.func().create("an1", "Analytic").set("funcname", "an").set("expr", "x^2").set("args", new String[] { "x" });
		String mph = dir.resolve("b1.mph").toString();
		String java = dir.resolve("b1.java").toString();
		model.save(mph);
		model.save(java, "java");

		String out = dir.resolve("out.mph").toString();
		ZentariaApplication.doRun(new String[] { "batch", "-inputfile", mph, "-study", "std1", "-outputfile", out });
		assertEquals("Done", Files.readString(Path.of(out + ".status")).trim());
		System.clearProperty("cs.outputfile");
		// the saved model keeps its functions' names
		Model saved = ModelUtil.load("Saved", out);
		assertEquals("g2 an", saved.func("int2").getString("funcname") + " " + saved.func("an1").getString("funcname"));
		ZentariaApplication.doRun(new String[] { "batch", "-inputfile", java });
		assertEquals("Done", Files.readString(Path.of(java + ".status")).trim());
	}

	@Test
	void aBatchJobAndAParametricSweepMadeThroughTheModelApiRunToDone(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.param().set("p", "1");
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
		model.batch().create("b1", "Batch").create("so1", "Solutionseq").set("seq", "sol1");
		BatchFeature p1 = model.batch().create("p1", "Parametric");
		p1.set("pname", new String[] { "p" }).set("plist", "range(1,1,3)");
		p1.create("jo1", "Jobseq").set("seq", "b1");
		p1.create("sv1", "Save").set("filename", dir.resolve("param.mph").toString());
		assertArrayEquals(new String[] { "b1", "p1" }, model.batch().tags());
		String mph = dir.resolve("jobs.mph").toString();
		model.save(mph);

		try {
			ZentariaApplication.doRun(new String[] { "batch", "-inputfile", mph, "-job", "b1" });
			assertEquals("Done", Files.readString(Path.of(mph + ".status")).trim());
			Model swept = (Model) ZentariaApplication.doRun(new String[] { "batch", "-inputfile", mph, "-job", "p1" });
			assertEquals("Done", Files.readString(Path.of(mph + ".status")).trim());
			assertArrayEquals(new String[0], swept.batch("p1").getStringArray("error"), "no point of the sweep failed");
			assertArrayEquals(new String[] { "[p=1]", "[p=2]", "[p=3]" }, swept.batch("p1").feature("sv1").getStringArray("param"), "a run per value of the range");
		} finally {
			// the options stay set as the program's properties
			System.clearProperty("cs.inputfile");
			System.clearProperty("cs.job");
		}
	}

	/** The batch job and the parametric job that a study makes for its batch sweep follow the step's settings. */
	@Test
	void theJobsOfABatchSweepFollowTheirStudyStep(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Model1");
		model.param().set("p", "1");
		model.param().set("q", "1[K]");
		model.study().create("std1");
		model.study("std1").create("batsw", "BatchSweep").set("pname", new String[] { "p" }).set("plistarr", new String[] { "1 2 3" });
		model.study("std1").create("stat", "Stationary");
		model.study("std1").createAutoSequences("all");
		assertArrayEquals(new String[] { "b1", "p1" }, model.batch().tags());
		model.study("std1").feature("batsw").set("pname", new String[] { "q" }).set("plistarr", new String[] { "9 10" }).set("batchfile", "sweep.mph");
		assertArrayEquals(new String[] { "q" }, model.batch("p1").getStringArray("pname"));
		assertArrayEquals(new String[] { "9 10" }, model.batch("p1").getStringArray("plistarr"));
		assertEquals("sweep.mph", model.batch("b1").getString("batchfile"));
		// the sweep's parametric job with a Save step runs the batch job once a value
		model.study("std1").feature("batsw").set("batchdir", dir.toString());
		model.batch("p1").create("sv1", "Save");
		model.study("std1").run();
		assertEquals("Done", Files.readString(dir.resolve("sweep_q_10.mph.status")).trim());
		// a value of no unit is in the parameter's
		assertEquals("10.0[K]", ModelUtil.load("Sweep1", dir.resolve("sweep_q_10.mph").toString()).param().get("q"));
	}

	/** An external process's progress and output are read from the ".log" file beside its file name. */
	@Test
	void anExternalProcessReadsItsProgressAndOutputFromItsLogFile(@TempDir Path dir) throws Exception {
		String file = dir.resolve("job.mph").toString();
		Files.writeString(Path.of(file + ".log"), "Started\nCurrent Progress: 42 %\n");
		Files.writeString(Path.of(file + ".status"), "Running");
		ExternalProcess process = new ExternalProcess(file);
		assertEquals(0.42, process.getProgress());
		assertEquals("Started", process.readNextLine());
	}
}
