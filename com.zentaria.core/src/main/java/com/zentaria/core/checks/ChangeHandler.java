package com.zentaria.core.checks;

import com.zentaria.core.solution.SolnumUtil;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;

/**
 * Side effect of a feature's solution numbers: when they are set, the analysis type of the data
 * set behind the feature is recorded with them. Subclasses say where the data set is (either
 * hook may be overridden); none by default.
 */
public class ChangeHandler implements PropertyActivationListener {

	protected final PropFeature owner;

	public ChangeHandler(PropFeature owner) {
		this.owner = owner;
	}

	protected DatasetFeature getDataset() {
		return findDataset();
	}

	protected DatasetFeature findDataset() {
		return null;
	}

	@Override
	public void activate(Property property) {
		DatasetFeature ds = getDataset();
		SolnumUtil.applyAnalysisType(owner, ds == null ? null : ds.getAnalysisType(), ds != null && ds.hasOuterSolnum());
	}
}
