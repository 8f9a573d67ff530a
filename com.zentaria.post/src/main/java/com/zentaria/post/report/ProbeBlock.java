/*
 * Builds the probe report item. It adds a probe block after the blocks the base operation creates.
 * When the selection-image flag is on, it queues one image of the referenced probe feature.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ProbeBlock extends ReportOperationBase {

	public ProbeBlock(String theBlockTag) {
		super(theBlockTag);
	}

	public String getShortName() {
		return "prb";
	}

	public String getDescription() {
		return "Probe";
	}
	
	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		blocks.addAll(Arrays.asList(super.createBlocks()));
		// The probe block is added last, after all inherited blocks.
		blocks.add(new ReportBlocks.ProbeBlock());
		return blocks.toArray(new PostBlock[0]);
	}

	@Override
	public void collectEntries(ArrayList<ImageEntry> entries) {
		ProbeFeature node = (ProbeFeature) reportFeature.getReference("noderef");
		// An unset noderef means no images are queued.
		if (node == null) return;
		if (reportFeature.getBoolean("selectionimage")) {
			// The image name is "probe_" plus the node tag; for example, ppb1 gives
			// "probe_ppb1.ext".
			entries.add(new ImageEntry(node,
					"probe_" + node.tag() + "." + ReportUtil.getImageExtension(reportFeature),
					ReportUtil.getImageFormat(reportFeature),
					ReportOperationID.getID(getID())));
		}
	}

}
