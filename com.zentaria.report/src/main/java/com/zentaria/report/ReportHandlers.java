package com.zentaria.report;

import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.report.handler.ModelNodeHandler;
import com.zentaria.report.handler.ReportHandler;
import com.zentaria.report.handler.SectionHandler;
import com.zentaria.util.methods.ArrayUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * The handler that writes each kind of report node; handlers are made on first use and dropped by
 * reset, so each report starts fresh.
 */
public final class ReportHandlers {

	private static final Map<ReportOperationID, ReportHandler> handlers = new EnumMap<ReportOperationID, ReportHandler>(ReportOperationID.class);

	private ReportHandlers() {
	}

	public static synchronized ReportHandler get(ReportOperationID operation) {
		ReportHandler handler = handlers.get(operation);
		if (handler == null) {
			switch (operation) {
			case SECTION:
			case DOCSECTION:
			case DOCGROUPSECTION:
				handler = new SectionHandler();
				break;
			default:
				handler = ArrayUtil.contains(ReportOperationID.MODELFEATURES, operation.id()) ? new ModelNodeHandler() : new ReportHandler();
				break;
			}
			handlers.put(operation, handler);
		}
		return handler;
	}

	public static synchronized void reset() {
		handlers.clear();
	}
}
