/*
 * Shows report features in the POST view. When a table-of-contents report feature is activated,
 * its contents are regenerated before the standard context handling runs.
 */
package com.zentaria.model.edit.util;

import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.report.ReportUtil;

public class ReportGuiInfo extends GuiInfo {

	public ReportGuiInfo(ReportFeature reportFeature) {
		setGuiViewType(GuiViewType.POST);
	}
	
	@Override
	protected void applyContext(ContextInfo ci) {
		ReportFeature reportFeature = (ReportFeature) ci.getContext();
		
		if (ReportOperationID.getID(reportFeature.getOperationID()).equals(ReportOperationID.TOC)) {
			ReportUtil.updateTableOfContents(reportFeature);
		}
		
		// Replicate standard behaviour.
		super.applyContext(ci);
	}
}
