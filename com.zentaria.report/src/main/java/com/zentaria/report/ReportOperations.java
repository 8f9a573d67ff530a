package com.zentaria.report;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.methods.ArrayUtil;

/**
 * The handlers that add report nodes, one per report operation, and the sections that the nodes of
 * the model's contents are grouped in (one per kind: geometry, materials, physics, ...).
 */
public final class ReportOperations {

	private ReportOperations() {
	}

	public static ReportSupport.OperationHandler getHandler(ReportOperationID id) {
		return new NodeHandler(id);
	}

	/** Whether the nodes of the kind are grouped in a section of their kind: the model's contents are. */
	public static boolean hasSection(ReportOperationID id) {
		return id != null && id != ReportOperationID.MODEL && id != ReportOperationID.MODELNODE
			&& ArrayUtil.contains(ReportOperationID.MODELFEATURES, id.id());
	}

	/** The title (a resource key) of the section of the nodes of the kind. */
	public static String getSectionTitle(ReportOperationID id) {
		return id.descr();
	}

	private static class NodeHandler implements ReportSupport.OperationHandler {
		private final ReportOperationID id;

		NodeHandler(ReportOperationID id) {
			this.id = id;
		}

		public ReportFeature addFeature(ReportFeature parent, String title) {
			ReportFeatureList list = parent.feature();
			String shortName = ((IReportOperation) OperationManager.create(OperationType.REPORT, id.id())).getShortName();
			ReportFeature feature = (ReportFeature) list.create(list.uniquetag(shortName), id.id());
			if (title != null) {
				feature.name(title);
				if (feature.hasProperty("heading"))
					feature.set("heading", title);
			}
			return feature;
		}

		public void addContents(ReportFeature target, ReportOperationID contextId, ModelEntity entity) {
			ReportFeature node = id.id().equals(target.getOperationID()) ? target : addFeature(target, null);
			if (entity != null && node.hasProperty("noderef"))
				node.set("noderef", entity.tag());
		}
	}
}
