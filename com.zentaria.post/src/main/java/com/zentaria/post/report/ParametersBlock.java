/*
 * Builds the parameters report item, which adds no blocks of its own. createBlocks returns a new
 * array that holds exactly the blocks the base operation creates, in the same order.
 */
package com.zentaria.post.report;

import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.Arrays;

public class ParametersBlock extends ReportOperationBase {

	public ParametersBlock(String theBlockTag) {
		super(theBlockTag);
	}
	
	public String getShortName() {
		return "param";
	}

	public String getDescription() {
		return "Parameters";
	}
	
	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		blocks.addAll(Arrays.asList(super.createBlocks()));
		return blocks.toArray(new PostBlock[0]);
	}

}
