/*
 * Builds the plot-group report item. It adds a plot-group block after the inherited blocks.
 * Whenever the reference is set, it queues one image of the referenced plot group, and no include
 * flag is checked.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PlotGroupBlock extends ReportOperationBase {

	public PlotGroupBlock(String theBlockTag) {
		super(theBlockTag);
	}

	public String getShortName() {
		return "pg";
	}

	public String getDescription() {
		return "Plot_group";
	}

	@Override
	public void collectEntries(ArrayList<ImageEntry> entries) {
		PropFeature node = (PropFeature) reportFeature.getReference("noderef");
		if (node == null) return;
		// The image name is "plotgroup_" plus the node tag; for example, pg1 gives
		// "plotgroup_pg1.ext".
		entries.add(new ImageEntry(node,
				"plotgroup_" + node.getTag() + "." + ReportUtil.getImageExtension(reportFeature),
				ReportUtil.getImageFormat(reportFeature),
				ReportOperationID.getID(getID())) );
	}

	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		blocks.addAll(Arrays.asList(super.createBlocks()));
		blocks.add(new ReportBlocks.PlotGroupBlock());
		return blocks.toArray(new PostBlock[0]);
	}

}
