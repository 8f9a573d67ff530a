package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.AbstractDatasetReferenceCheck;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.SolutionDataset;
import com.zentaria.util.methods.ArrayUtil;

import java.util.HashSet;
import java.util.Iterator;

public class DatasetReferenceCheck extends AbstractDatasetReferenceCheck {

	private String defaultValue;

	private boolean useSolutionDefault = true;
	
	private boolean includeSelectionOps = false;

	protected HashSet<IDatasetOperation> skipSet = new HashSet<IDatasetOperation>();
	
	private ReferenceFilter extraFilter = null;

	/**
	 * Constructor for a dataset reference. The default choice can be a
	 * Solution dataset or not
	 * 
	 * @param theFeature
	 *            The feature holding the reference
	 * @param datasets
	 *            The datasets that can be referenced
	 * @param opsToSkip
	 *            Operations that are never accepted
	 * @param allowedOperationIDs
	 *            The accepted operation IDs, or null or empty for all
	 * @param defChoice
	 *            The value used when no other default applies
	 * @param useSolutionAsDefault
	 *            Whether a Solution dataset is preferred as default
	 */
	public DatasetReferenceCheck(PropFeature theFeature, DatasetFeatureList datasets,
			int[] solSpaceids, int[] allowedDims, AbstractDataSetOperation[] opsToSkip,
			String[] allowedOperationIDs, String defChoice, boolean useSolutionAsDefault) {
		super(theFeature, (ModelEntityList) datasets);
		defaultValue = defChoice;

		useSolutionDefault = useSolutionAsDefault;

		if (solSpaceids != null) {
			for (int i = 0; i < solSpaceids.length; i++) {
				// Each space id sets bit 1 << id; null ids allow every space.
				sdimSet |= 1 << solSpaceids[i];
			}
		} else {
			sdimSet = ~0;
		}
		if (allowedDims != null) {
			for (int i = 0; i < allowedDims.length; i++) {
				// Each allowed dimension also allows every dimension above it up to 3, for example
				// 1 sets bits 1, 2 and 3.
				for (int s = allowedDims[i]; s <= 3; s++) {
					edimSet |= 1 << s;
				}
			}
		} else {
			edimSet = ~0;
		}
		if (opsToSkip != null){
			for (AbstractDataSetOperation op : opsToSkip) {
				skipSet.add(op);
			}
		}
		
		idList = allowedOperationIDs;
		
	}
	
	/**
	 * Constructor for a dataset reference. The default choice can be a
	 * Solution dataset or not
	 * 
	 * @param includeSelectionOps
	 * Whether one should include operations exposing selections
	 */
	public DatasetReferenceCheck(PropFeature theFeature, DatasetFeatureList datasets,
			int[] solSpaceids, int[] allowedDims, AbstractDataSetOperation[] opsToSkip,
			String[] allowedOperationIDs, String defChoice, boolean useSolutionAsDefault,
			boolean includeSelectionOps) {
		this(theFeature, datasets, solSpaceids, allowedDims, opsToSkip, allowedOperationIDs,
				defChoice, useSolutionAsDefault);
		this.includeSelectionOps = includeSelectionOps;
	}

	public void setExtraFilter(ReferenceFilter theFilter){
		extraFilter = theFilter;
	}

	@Override
	protected boolean accepts(PropFeature candidate) {
		final IDatasetOperation op = (IDatasetOperation) candidate.getOperation();

		// A Solution dataset with no solution is always accepted, before any other check.
		if (op instanceof SolutionDataset
				&& candidate.getString("solution").equals("none"))
			return true;
		
		// the right coordinate dimension, or an operation exposing a selection
		if (!matchesSdimSet(op.getCoordDims()) 
				&& !(includeSelectionOps && op.exposesSelection())) {
			return false;
		}

		// the right space dimension
		if (!matchesEdimSet(op.getSDim()))
			return false;

		// No operations to skip in set
		if (skipSet.contains(op))
			return false;
		
		// Null or empty operation IDs accept every operation ID.
		if (idList != null && idList.length > 0 &&
				!ArrayUtil.containsString(idList, op.getID()))
			return false;
		
		// We do not create datasets depending on themselves
		if (DatasetUtil.getDataset(candidate) == propFeature)
			return false;
		
		if (extraFilter != null && !extraFilter.accepts(candidate))
			return false;
		
		return true;
	}
	
	@Override
	public void resetToDefault(PropFeature feature, String prop) {
		if (useSolutionDefault) {
			String[] sol_named = getAllowedValues();
			if (sol_named != null && sol_named.length > 0) {
				for (String sol : sol_named) {
					// The first allowed Solution dataset is preferred, then the first allowed
					// value, then defaultValue.
					if (DatasetOperationID.SOLUTION.toString()
							.equals(((PropFeature) resolveEMFEntityList().get(sol))
									.getOperationID())) {
						feature.set(prop, sol);
						return;
					}
				}
				feature.set(prop, sol_named[0]);
			} else {
				feature.set(prop, defaultValue);
			}
		} else {
			feature.set(prop, defaultValue);
		}
	}
	
	public void handleRemove(PropFeature feature, String prop){
		// A plot group is removed only if all of its children depend on the removed dataset;
		// otherwise its reference is cleared.
		if (feature instanceof ResultFeature && ((ResultFeature) feature).isPlotGroup()) {
			DatasetFeature dataset = (DatasetFeature) feature.getReference(prop);
			boolean allDependOnDataset = true;
			for (Iterator drawing = feature.getFeature().iterator(); drawing
					.hasNext() && allDependOnDataset;) {
				PropFeature pb = (PropFeature) drawing.next();
				if (!DatasetUtil.dependsOnDataset(pb, dataset)) {
					allDependOnDataset = false;
				}
			}
			if (allDependOnDataset) {
				((PropFeatureList) feature.getContainer()).remove(feature.tag());
			} else {
				// set the prop to none
				feature.set(prop, "none");
			}
		} else if (feature instanceof ResultFeature) {
			ResultFeature pg = ((ResultFeature) feature).getPlotGroup();
			// A child that is the only feature of a plot group without data takes the whole group
			// with it.
			if ("none".equals(pg.getString("data"))
					&& pg.getFeature().size() == 1) {
				// remove the plot group
				((PropFeatureList) pg.getContainer()).remove(pg.tag());
			} else {
				((PropFeatureList) feature.getContainer()).remove(feature.tag());
			}
		} else {
			((PropFeatureList) feature.getContainer()).remove(feature.tag());
		} 
	}
	
	// The form for the features of the db layer: this check is one of the EMF layer, so it accepts
	// the feature's EMF view (see accepts).
	@Override
	protected boolean isAllowedFeature(com.zentaria.model.dbimodel.PropFeature curr) {
		return accepts(EmfView.view(curr, PropFeature.class));
	}

	public HashSet<IDatasetOperation> getSkipSet(){
		return skipSet;
	}
}
