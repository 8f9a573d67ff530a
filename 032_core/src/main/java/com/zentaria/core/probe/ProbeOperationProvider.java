package com.zentaria.core.probe;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ProbeOperationID;

/** Creates the probes of domains, boundaries and edges (OperationType.PROBE). */
public class ProbeOperationProvider implements IOperationProvider {

	private static final ProbeOperationID[] PROBES = { ProbeOperationID.DOMAIN, ProbeOperationID.BOUNDARY, ProbeOperationID.EDGE };

	public IOperation create(OperationType opType, String typeName) {
		if (opType == OperationType.PROBE)
			for (ProbeOperationID id : PROBES)
				if (id.getID().equals(typeName))
					return new EntityProbeOperation(id);
		return null;
	}

	public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
		if (opType != OperationType.PROBE)
			return null;
		String[] ids = new String[PROBES.length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = PROBES[i].getID();
		return ids;
	}
}
