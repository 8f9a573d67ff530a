/*
 * Side-effect handler attached to the interpolation group's "edim" property: on each change it
 * resets the selection's dimension through geom. It acts only when the feature has a dataset, that
 * dataset exposes its selection, and the selection filter allows at least one entity dimension.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.methods.ArrayUtil;

final class EvalSelectionListener implements SideEffectHandler {
	final NumericalBuilder.PostEvalInterp owner;
	private final PropFeature feature;

	EvalSelectionListener(NumericalBuilder.PostEvalInterp owner, final PropFeature feature) {
		this.owner = owner;
		this.feature = feature;
	}

	public void activate(Property pprop) {
		// Update the selection when the dataset exposes its selection
		DatasetFeature dataSetFeature = DatasetUtil.getDataset(this.feature);

		if (dataSetFeature != null && ((AbstractDataSetOperation) dataSetFeature.getOperation()).exposesSelection()
				&& this.feature.selection().getSelectionFilter().getAllowedEDims().length > 0) {
			if ("auto".equals(this.feature.getString("edim"))) {
				// With "auto" the highest allowed dimension is used, e.g. allowed {1, 2, 3} gives
				// geom(3).
				int[] availableDims = this.feature.selection().getSelectionFilter().getAllowedEDims();
				this.feature.selection().geom(ArrayUtil.max(availableDims));
			} else {
				// Use the "edim" dimension
				this.feature.selection().geom(this.feature.getInt("edim"));
			}
		}
	}
}
