/*
 * Builds batch operation objects from their type names. create accepts only the BATCH operation
 * type, looks up the ID constant whose name matches the type name, and constructs the matching
 * class with that name as its id. Any other type or unknown name yields null.
 * getAllowedSequenceOperations offers every batch id for the BATCH type.
 */
package com.zentaria.batch;

import com.zentaria.batch.operations.BatchClass;
import com.zentaria.batch.operations.BatchCluster;
import com.zentaria.batch.operations.BatchData;
import com.zentaria.batch.operations.BatchExport;
import com.zentaria.batch.operations.BatchGeom;
import com.zentaria.batch.operations.BatchJob;
import com.zentaria.batch.operations.BatchMesh;
import com.zentaria.batch.operations.BatchNumerical;
import com.zentaria.batch.operations.BatchParametricSweep;
import com.zentaria.batch.operations.BatchPost;
import com.zentaria.batch.operations.BatchProcess;
import com.zentaria.batch.operations.BatchRunner;
import com.zentaria.batch.operations.BatchSave;
import com.zentaria.batch.operations.BatchSolution;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;

/**
 * Creates the batch operations (the nodes of the jobs of a model) by their ids.
 */
public class BatchOperationProvider implements IOperationProvider {

	public IOperation create(OperationType opType, String typeName) {
		// The name must match an ID's name exactly and case-sensitively: "Parametric" gives
		// PARAMETRIC, while "parametric" gives null and so no operation.
		BatchOperationID.ID id = opType == OperationType.BATCH ? idOf(typeName) : null;
		if (id == null) {
			return null;
		}
		switch (id) {
		case BATCH: return new BatchRunner(typeName);
		case CLUSTER: return new BatchCluster(typeName);
		case PARAMETRIC: return new BatchParametricSweep(typeName);
		case GEOMSEQ: return new BatchGeom(typeName);
		case MESHSEQ: return new BatchMesh(typeName);
		case SOLUTIONSEQ: return new BatchSolution(typeName);
		case POSTSEQ: return new BatchPost(typeName);
		case NUMERICALSEQ: return new BatchNumerical(typeName);
		case EXPORTSEQ: return new BatchExport(typeName);
		case JOBSEQ: return new BatchJob(typeName);
		case SAVE: return new BatchSave(typeName);
		case DATA: return new BatchData(typeName);
		case PROCESS: return new BatchProcess(typeName);
		case CLASS: return new BatchClass(typeName);
		default: return null;
		}
	}

	/** The batch operation with the id, or null for another name. */
	private static BatchOperationID.ID idOf(String typeName) {
		// A linear search in declaration order; names are distinct, so at most one constant
		// matches.
		for (BatchOperationID.ID id : BatchOperationID.ID.values()) {
			if (id.getName().equals(typeName)) {
				return id;
			}
		}
		return null;
	}

	public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
		// The list argument is not read: for BATCH the result is always all fourteen ids, and for
		// any other type it is null.
		return opType == OperationType.BATCH ? BatchOperationID.all() : null;
	}
}
