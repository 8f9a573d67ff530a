/*
 * Builds the derived-values report item by adding one derived-values block after the blocks its
 * base operation creates.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.Arrays;

public class DerivedValuesBlock extends ReportOperationBase {

	public DerivedValuesBlock(String theBlockTag) {
		super(theBlockTag);
	}

	public String getShortName() {
		return "num";
	}

	public String getDescription() {
		return "Derived_values";
	}

	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		// The base blocks stay in their original order ahead of the added block.
		blocks.addAll(Arrays.asList(super.createBlocks()));
		blocks.add(new ReportBlocks.DerivedValuesBlock());
		return blocks.toArray(new PostBlock[0]);
	}

}
