package com.zentaria.post;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.properties.FrameCheck;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.post.dataset.SolutionDataset;

public class FrameCoordCheck extends FrameCheck {
	public FrameCoordCheck(PropFeature feature, String localArg) {
		super(feature, localArg);
	}
	
	public FrameCoordCheck(PropFeature feature) {
		super(feature);
	}
	
	/**
	 * Builds a description for each frame type, such as "descr_coord# (x, y, z)". Falls back to
	 * the default descriptions when no solution data set is found.
	 */
	@Override
	public String[] getDescriptions() {
		// //
		// // Find the solution data set, either directly or through the
		// // base data set of the feature.
		// //
		SolutionDataset datasetVar = null;
		// A data set set directly on the check takes priority over the feature's base data set.
		if (dataset != null) {
			if (!(dataset.getOperation() instanceof SolutionDataset))
				return super.getDescriptions();
			datasetVar = (SolutionDataset)dataset.getOperation();
		}
		else if (feature != null) {
			DatasetFeature current = ModelPostUtil.getBaseDataset(feature);
			if (current == null || !(current.getOperation() instanceof SolutionDataset))
				return super.getDescriptions();
			datasetVar = (SolutionDataset)current.getOperation();
		}
		// //
		// // Return the default values if no dataset could be found.
		// //
		if (datasetVar == null)
			return super.getDescriptions();
		// //
		// // Add the coordinate names of each frame to its description.
		// //
		FrameType[] types = FrameType.values();
		String[] outvar = new String[types.length];
		// If any frame type has no frame, the whole result falls back to the defaults, so the
		// output is never partly filled.
		for (int i = 0; i < types.length; i++) {
			outvar[i] = types[i].descr();
			Frame frame = datasetVar.getFrameByType(types[i].name());
			if (frame == null)
				return super.getDescriptions();
			String[] coord = frame.coord();
			// Each frame must have at least one coordinate name, because coord[0] is read without
			// a check.
			outvar[i] = outvar[i] + "_coord# (" + coord[0];
			for (int j = 1; j < coord.length; j++)
				outvar[i] = outvar[i] + ", " + coord[j];
			outvar[i] = outvar[i] + ")";
		}
		return outvar;
	}
}
