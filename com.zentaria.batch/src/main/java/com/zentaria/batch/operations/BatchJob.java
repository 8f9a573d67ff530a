/*
 * Batch sequence step that refers to another batch feature of the same model. It adds no run logic
 * beyond the base class and only supplies a selector.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.core.FeatureListCheck;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;

public class BatchJob extends BatchSequenceNode {

	public BatchJob(String tag) {
		super(tag);
	}

	@Override
	protected OperationGroup[] createBuildingBlocks() {
		return new OperationGroup[] {JobSelector.getInstance()};
	}

	public String getDescription() {
		return "Job_sequence";
	}
	
	protected static class JobSelector extends GeneralGroup {
		
		private static JobSelector me = new JobSelector();
		
		public static JobSelector getInstance() {
			return me;
		}
		
		@Override
		protected boolean usesAllOption() {
		    // Without the 'all' option, the check below is built with null where other selectors
		    // pass 'all', so only a single batch feature can be referenced.
		    return false;
		}

		@Override
		protected ReferencePropCheck buildCheck(PropFeature pf) {
			return new FeatureListCheck(pf,
					pf.getModel().batch().getFeature(), null);
		}
	}
}
