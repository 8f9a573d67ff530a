package com.zentaria.report;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;

/**
 * What the report builder needs of the kinds of report nodes.
 */
public final class ReportSupport {

	private ReportSupport() {
	}

	/** Adds the report nodes of one kind (one report operation). */
	public interface OperationHandler {

		/** Adds a node of the kind to the parent, named with the title; returns it. */
		ReportFeature addFeature(ReportFeature parent, String title);

		/**
		 * Adds the node's contents: a node of the kind itself is made to show the entity; into any
		 * other node a new node of the kind is added that shows the entity (none for null).
		 *
		 * @param contextId the kind of node the contents are added for
		 */
		void addContents(ReportFeature target, ReportOperationID contextId, ModelEntity entity);
	}
}
