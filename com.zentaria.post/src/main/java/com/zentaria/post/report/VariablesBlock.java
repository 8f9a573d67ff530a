/*
 * Builds the variables report item by adding one variables block after the blocks its base
 * operation creates.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.Arrays;

public class VariablesBlock extends ReportOperationBase {

	public VariablesBlock(String theBlockTag) {
		super(theBlockTag);
	}
	
	public String getShortName() {
		return "var";
	}

	public String getDescription() {
		return "Variables";
	}
	
	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		// The base blocks keep their order ahead of the added variables block.
		blocks.addAll(Arrays.asList(super.createBlocks()));
		blocks.add(new ReportBlocks.VariablesBlock());
		return blocks.toArray(new PostBlock[0]);
	}
	
}
