package com.zentaria.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the features of a report.
 */
public final class ReportUtil {

	private ReportUtil() {
	}

	/**
	 * Fills the "toc" property of a table of contents feature with the names of its report's
	 * sections, one line each, indented by section level, down to the level its "levels" setting
	 * allows.
	 */
	public static void updateTableOfContents(ReportFeature toc) {
		int levels = Integer.parseInt(toc.getString("levels"));
		// The report is the REPORT feature above the table of contents; each level sits two
		// containers up (feature list, then feature).
		ReportFeature report = toc;
		while (!report.getOperationID().equals(ReportOperationID.REPORT.id()))
			report = (ReportFeature) report.getContainer().getContainer();
		List<String> lines = new ArrayList<String>();
		collectSections(report, levels, lines);
		toc.set("toc", String.join("\n", lines));
	}

	private static void collectSections(ReportFeature parent, int levels, List<String> lines) {
		for (PropFeature child : parent.feature()) {
			ReportFeature f = (ReportFeature) child;
			if (!f.getOperationID().equals(ReportOperationID.SECTION.id()))
				continue;
			int level = f.getSectionLevel();
			if (level > levels)
				continue;
			StringBuilder line = new StringBuilder();
			for (int i = 1; i < level; i++)
				line.append("    ");
			lines.add(line.append(f.name()).toString());
			collectSections(f, levels, lines);
		}
	}
}
