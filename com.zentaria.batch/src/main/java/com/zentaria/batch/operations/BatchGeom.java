/*
 * Batch sequence step that targets one geometry sequence or, when 'seq' is 'all', every geometry
 * sequence of the model. While the sweep keeps going, validation calls prepareParametricSweep on
 * each chosen sequence and updates repeat onInitialize. The nested selector supplies the choice
 * list.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.geommesh.geom.GeomSequenceCheck;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;

public class BatchGeom extends BatchSequenceNode {

	public BatchGeom(String tag) {
		super(tag);
	}

	@Override
	protected OperationGroup[] createBuildingBlocks() {
		return new OperationGroup[] {GeomSelector.getInstance()};
	}

	public String getDescription() {
		return "Geometry_sequence";
	}

	@Override
	protected void validateNode(PropFeature pf, ParamSweepState pss) {
		
        if(pss.isKeepGoing()) {
            // Putting the constant first means a null 'seq' does not throw here. Any other value
            // is a reference to one GeomSequence.
            if ("all".equals(pf.getString("seq"))) {
                for (GeomSequence gs : pf.getModel().geom()) {
                	gs.prepareParametricSweep();
                }
            } else {
            	GeomSequence gs = (GeomSequence) pf.getReference("seq");
            	gs.prepareParametricSweep();
            }
        }
	}
	
	@Override
    protected void updateNode(PropFeature pf, ParamSweepState pss) {
        // Initialization is repeated on update only while the sweep keeps going.
        if(pss.isKeepGoing()) onInitialize(pf, pss);
	}
	
	protected static class GeomSelector extends GeneralGroup {
		
		private static GeomSelector me = new GeomSelector();
		
		public static GeomSelector getInstance() {
			return me;
		}

		@Override
		protected ReferencePropCheck buildCheck(PropFeature pf) {
			// The choices are the model's geometry sequences plus 'all'.
			return new GeomSequenceCheck(pf,
					pf.getModel().geom(), null, "all");
		}
	}
}
