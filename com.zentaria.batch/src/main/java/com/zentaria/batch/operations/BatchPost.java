/*
 * Batch sequence step that selects a result feature, or 'all' of them, and adds no run logic
 * beyond the base class.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.core.FeatureListCheck;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;

public class BatchPost extends BatchSequenceNode {

	public BatchPost(String tag) {
		super(tag);
	}

	@Override
	protected OperationGroup[] createBuildingBlocks() {
		return new OperationGroup[] {PostSelector.getInstance()};
	}

	public String getDescription() {
		return "Plot_group";
	}
	
	protected static class PostSelector extends GeneralGroup {
		
		private static PostSelector me = new PostSelector();
		
		public static PostSelector getInstance() {
			return me;
		}

		@Override
		protected ReferencePropCheck buildCheck(PropFeature pf) {
			// The choice list is every feature of the model's results plus 'all'.
			return new FeatureListCheck(pf,
					pf.getModel().result().getFeature(), "all");
		}
	}
}
