/*
 * Builds the report item for a coupling node. It adds a model-coupling block after the blocks the
 * base operation creates. When the item's selection-image flag is on, it also queues one image of
 * the referenced coupling node for export.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class CouplingBlock extends ReportOperationBase {

	public CouplingBlock(String theBlockTag) {
		super(theBlockTag);
	}

	public String getShortName() {
		return "cpl";
	}

	public String getDescription() {
		return "Model_coupling";
	}

	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		// The base blocks are copied in first, so the coupling block always comes last in the
		// returned array.
		blocks.addAll(Arrays.asList(super.createBlocks()));
		blocks.add(new ReportBlocks.ModelCouplingBlock());
		return blocks.toArray(new PostBlock[0]);
	}

	@Override
	public void collectEntries(ArrayList<ImageEntry> entries) {
		// An unset noderef means no images are queued, rather than an error.
		Cpl node = (Cpl) reportFeature.getReference("noderef");
		if (node == null) return;
		if (reportFeature.getBoolean("selectionimage")) {
			// The image name is "coupling_" plus the node tag and the format extension; for
			// example, tag cpl1 gives "coupling_cpl1.ext".
			entries.add(new ImageEntry(node,
					"coupling_" + node.tag() + "." + ReportUtil.getImageExtension(reportFeature),
					ReportUtil.getImageFormat(reportFeature),
					ReportOperationID.getID(getID())) );
		}
	}


}
