/*
 * Batch sequence step that targets one meshing sequence or all of them. While the sweep keeps
 * going, validation prepares the geometry behind the selection for a parametric sweep, and updates
 * repeat onInitialize. For 'all' every geometry sequence is prepared; otherwise only the geometry
 * of the chosen MeshSequence is prepared.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.geommesh.mesh.MeshSequenceCheck;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;

public class BatchMesh extends BatchSequenceNode {

	public BatchMesh(String tag) {
		super(tag);
	}

	@Override
	protected OperationGroup[] createBuildingBlocks() {
		return new OperationGroup[] {MeshSelector.getInstance()};
	}

	public String getDescription() {
		return "Meshing_sequence";
	}
	
	@Override
	protected void validateNode(PropFeature pf, ParamSweepState pss) {
		
        if(pss.isKeepGoing()) {
            // With 'all', the geometries are prepared by walking the model's geometry sequences,
            // not its meshes, so geometries that no mesh uses are prepared as well.
            if ("all".equals(pf.getString("seq"))) {
                for (GeomSequence gs : pf.getModel().geom()) {
                	gs.prepareParametricSweep();
                }
            } else {
            	MeshSequence ms = (MeshSequence) pf.getReference("seq");
            	// For a single mesh, only its own geometry is prepared, reached through getGeom.
            	ms.getGeom().prepareParametricSweep();
            }
        }

	}
	
	@Override
    protected void updateNode(PropFeature pf, ParamSweepState pss) {
        if(pss.isKeepGoing()) onInitialize(pf, pss);
	}

	protected static class MeshSelector extends GeneralGroup {
		
		private static MeshSelector me = new MeshSelector();
		
		public static MeshSelector getInstance() {
			return me;
		}

		@Override
		protected ReferencePropCheck buildCheck(PropFeature pf) {
			// The choices are the model's mesh sequences plus 'all'.
			return new MeshSequenceCheck(pf,
					pf.getModel().mesh(), null, "all", false, false);
		}
	}
}
