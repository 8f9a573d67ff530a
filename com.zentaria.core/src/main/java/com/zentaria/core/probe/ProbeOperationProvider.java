package com.zentaria.core.probe;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ProbeOperationID;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Creates the probes (OperationType.PROBE): of domains, boundaries and edges, of a global variable, the domain and
 * boundary point probes and their point expressions, which a point probe's list holds.
 */
public class ProbeOperationProvider implements IOperationProvider {

	private static final ProbeOperationID[] PROBES = { ProbeOperationID.DOMAIN, ProbeOperationID.BOUNDARY, ProbeOperationID.EDGE,
			ProbeOperationID.DOMAINPOINT, ProbeOperationID.BOUNDARYPOINT, ProbeOperationID.GLOBALVARIABLE };

	public IOperation create(OperationType opType, String typeName) {
		if (opType == OperationType.PROBE && ProbeOperationID.getId(typeName) != null && (ProbeOperationID.POINTEXPR.getID().equals(typeName)
				|| java.util.Arrays.asList(PROBES).contains(ProbeOperationID.getId(typeName))))
			return new EntityProbeOperation(ProbeOperationID.getId(typeName));
		return null;
	}

	/**
	 * A point probe's list holds point expressions, the probes' lists the probes; with no list given (the EMF
	 * layer's lists) either.
	 */
	public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
		if (opType != OperationType.PROBE)
			return null;
		if (list != null && list.getContainer() instanceof ProbeFeature)
			return new String[] { ProbeOperationID.POINTEXPR.getID() };
		String[] probes = ProbeOperationID.toStrings(PROBES);
		return list != null ? probes : ArrayUtil.concat(probes, new String[] { ProbeOperationID.POINTEXPR.getID() });
	}
}
