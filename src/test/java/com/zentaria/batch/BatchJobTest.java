package com.zentaria.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.batch.operations.BatchCluster;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.application.ZentariaApplication;
import com.zentaria.util.exceptions.FlException;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The batch application, started by the launcher, and the batch operations that its plug-in provides. */
class BatchJobTest {

	@Test
	void theBatchApplicationChecksItsInputAndItsPlugInProvidesTheOperations(@TempDir Path dir) {
		FlException noInput = assertThrows(FlException.class, () -> ZentariaApplication.doRun(new String[] { "batch" }));
		assertEquals("No_input_file", noInput.getMessage());
		FlException noServer = assertThrows(FlException.class,
				() -> ZentariaApplication.doRun(new String[] { "batch", "-inputfile", dir.resolve("x.mph").toString() }));
		assertEquals("Batch_run_needs_a_running_compute_server", noServer.getMessage());

		assertInstanceOf(BatchCluster.class, OperationManager.create(OperationType.BATCH, "Cluster"));
	}
}
