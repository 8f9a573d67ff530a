/*
 * Tests how a cluster command reaches a node and what the node does with it, and how a cluster
 * batch run stops at the cluster licence check. The first test builds a small internal model with
 * a geometry list and a setTag job. It sends them as a ClusterCommand through ClusterUtil's
 * serialize and deserialize, then runs the command with a ClusterJobRunner while cs.cluster is on.
 * The second test saves a model, starts the launcher as a separate process and checks its exit
 * code, its output and that no status file appeared.
 */
package com.zentaria.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.clientserver.ClientserverFactory;
import com.zentaria.clientserver.Job;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.emf.EObjectUtil;
import com.zentaria.util.serialization.EObjectSerializer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A cluster node's job behind the cluster licence check: the command a master sends, and the job a node runs from it on its own copy of the model. */
class ClusterJobTest {

	@Test
	void aNodeRunsTheJobOfACommandOnItsCopyOfTheModel() throws Exception {
		Model model = ModelFactory.eINSTANCE.createModel();
		model.setTag("mod1");
		GeomList geoms = ModelFactory.eINSTANCE.createGeomList();
		geoms.setTag("geomlist");
		// The geometry list is set through the model's "geom" structural feature, so it sits at
		// the path "//@geom" that the job's id and the later lookup both use.
		model.eSet(model.eClass().getEStructuralFeature("geom"), geoms);
		Job job = ClientserverFactory.eINSTANCE.createJob();
		// The job names its target by unique id rather than by reference, so after deserialization
		// it can be found again inside the copied model.
		job.setUniqueId(EObjectSerializer.getUniqueId(geoms));
		job.setOperation("setTag");
		// The single parameter is the EString "renamed", the value setTag is to receive.
		ClientServerUtil.addJobParameters(job, null, EcorePackage.eINSTANCE.getEString(), "renamed");

		// Serializing and reading back gives the command as a node would get it; the model inside
		// is a different object from the one built here, which assertNotSame checks.
		ClusterCommand command = (ClusterCommand) ClusterUtil.deserialize(ClusterUtil.serialize(new ClusterCommand(model, List.of(), List.of(), job)));
		assertNotSame(model, command.getModel());
		assertEquals("mod1", ((Model) command.getModel()).getTag());
		assertEquals("//@geom", command.getJob().getUniqueId());
		assertEquals("renamed", command.getJob().getParameters().get(0));
		// The copy goes into a fresh XMI resource so that findById can resolve "//@geom" against
		// it.
		Resource copy = new XMIResourceImpl();
		copy.getContents().add(command.getModel());
		assertEquals("geomlist", ((GeomList) EObjectUtil.findById(copy, "//@geom")).getTag());

		System.setProperty("cs.cluster", "on"); // a node of a cluster run (here the one-process world of the stand-in)
		// The property is cleared in finally so it does not carry over into other tests.
		try {
			ClusterJobRunner runner = new ClusterJobRunner();
			// A null result means the job ran without error; geoms keeps "geomlist" afterwards
			// because the job acted on the deserialized copy.
			assertNull(runner.runJob(command));
			assertEquals("geomlist", geoms.getTag(), "the job ran on the node's copy");
			job.setOperation("noSuchOperation");
			// With an unknown operation name, runJob returns the exception instead of throwing it;
			// the job here is the same object whose operation was just changed.
			assertInstanceOf(NoSuchMethodException.class, runner.runJob(new ClusterCommand(model, List.of(), List.of(), job)));
		} finally {
			System.clearProperty("cs.cluster");
		}
	}

	/** A cluster run of the batch application starts the cluster, whose licence check the licence stand-in refuses: the run ends there. */
	@Test
	void aClusterRunEndsAtTheClusterLicenceCheck(@TempDir Path dir) throws Exception {
		ModelUtil.initStandalone(false);
		com.zentaria.model.Model model = ModelUtil.create("Model1");
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		String mph = dir.resolve("c1.mph").toString();
		model.save(mph);

		// The launcher script runs as its own process from the working directory with two nodes;
		// redirectErrorStream merges stderr into the output read below.
		Process run = new ProcessBuilder("./zentaria", "batch", "-cluster", "on", "-nn", "2", "-clustersimple", "-inputfile", mph, "-study", "std1")
				.redirectErrorStream(true).start();
		// All output is read before waitFor so the child cannot block on a full pipe.
		String output = new String(run.getInputStream().readAllBytes());
		// The output serves as the failure message, so an exit code other than 1 shows what the
		// process printed.
		assertEquals(1, run.waitFor(), output);
		assertTrue(output.contains("A start error occured on node 0: License_error_for_X#Cluster"), output);
		// No status file beside the input means the batch study never started.
		assertFalse(Files.exists(Path.of(mph + ".status")), "the batch run did not start");
	}
}
