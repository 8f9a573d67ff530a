/*
 * Emits a section's heading, then hands each active child to the handler ReportHandlers gives for
 * its operation ID, and the parts children add land one level deeper because they run between
 * beginSection and endSection.
 */
package com.zentaria.report.handler;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.report.ReportHandlers;
import com.zentaria.report.writer.ReportWriter;

/**
 * Writes a section: its heading, then its active nodes in order, each by its own handler.
 */
public class SectionHandler extends ReportHandler {

	@Override
	public void write(ReportFeature section, ReportWriter writer) {
		// A missing or empty heading falls back to the node name.
		String heading = section.hasProperty("heading") && !section.getString("heading").isEmpty()
				? section.getString("heading") : section.name();
		writer.beginSection(heading);
		for (PropFeature child : section.feature()) {
			if (!child.isActive())
				continue;
			ReportHandlers.get(ReportOperationID.getID(child.getOperationID())).write((ReportFeature) child, writer);
		}
		writer.endSection();
	}
}
