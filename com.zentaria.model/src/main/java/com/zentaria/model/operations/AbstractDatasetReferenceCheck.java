/*
 * Checks a property that names a data set. It resolves a name to a feature in the list given at
 * construction, rejects features the subclass does not allow, and lists the tags of the allowed
 * ones. The db layer filters with isAllowedFeature and the EMF layer with accepts, which rejects
 * every feature unless overridden. sdimSet and edimSet are bit masks in which bit n stands for
 * dimension n; they and idList are left for subclasses to fill.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.util.exceptions.UnknownEntityException;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class AbstractDatasetReferenceCheck extends ReferencePropCheck {

	protected int sdimSet;
	protected int edimSet;
	protected String[] idList;

	public AbstractDatasetReferenceCheck(PropFeature container, ModelEntityList<?> datasetFeatures) {
		super(container, datasetFeatures);
	}

	/** The same for a feature and data sets of the EMF layer. */
	public AbstractDatasetReferenceCheck(com.zentaria.model.internal.PropFeature container, com.zentaria.model.internal.ModelEntityList<?> datasetFeatures) {
		super(container, datasetFeatures);
	}

	/** The same as isAllowedFeature for a data set feature of the EMF layer. */
	protected boolean accepts(com.zentaria.model.internal.PropFeature curr) {
		return false;
	}

	/** The same as resolveEntity for a check of the EMF layer. */
	@Override
	public com.zentaria.model.internal.ModelEntity resolveEMF(String name) {
		// A name that resolves to a feature that is not accepted ends in an UnknownEntityException
		// carrying the name.
		com.zentaria.model.internal.PropFeature res = (com.zentaria.model.internal.PropFeature) resolveEMFEntityList().get(name);
		if (accepts(res)) {
			return res;
		}
		UnknownEntityException e = new UnknownEntityException("Invalid_data_set_type");
		e.addParameterPair("Name", name);
		throw (e);
	}
	
	/**
	 * Ors one bit per dimension into a mask, then tests it against sdimSet. For example, {2, 3}
	 * gives 4 | 8 = 12, which matches an sdimSet of 4. A null array gives -1 (all bits set), so it
	 * matches any nonzero sdimSet, while an empty array gives 0 and never matches.
	 */
	protected boolean matchesSdimSet(int[] sdimArr) {
		int sdim = 0;
		if (sdimArr != null) {
			for (int i = 0; i < sdimArr.length; i++) {
				sdim |= 1 << sdimArr[i];
			}
		} else {
			sdim = -1;
		}
		if ((sdimSet & sdim) != 0) {
			return true;
		}
		return false;
	}
	
	protected boolean matchesEdimSet(int edim) {
		// An edim of 1 tests bit 2, so it matches when sdimSet-style bit 1 of edimSet is set.
		if ((edimSet & (1 << edim)) != 0) {
			return true;
		}
		return false;
	}
	
	public int getSdimSet() {
		return sdimSet;
	}
	
	public int getEdimSet() {
		return edimSet;
	}
	
	public HashSet<IDatasetOperation> getSkipSet() {
		return null;
	}

	public String[] getIdList() {
		return idList;
	}
	
	protected PropFeatureList<? extends PropFeature> getFeatureList() {
		return (PropFeatureList<? extends PropFeature>) resolveEntityList();
	}
	
	protected abstract boolean isAllowedFeature(PropFeature curr);
	
	public ModelEntity resolveEntity(String name) {
		PropFeature res = getFeatureList().get(name);
		if (isAllowedFeature(res)) {
			return res;
		}
		UnknownEntityException e = new UnknownEntityException("Invalid_data_set_type");
		e.addParameterPair("Name", name);
		throw (e);
	}
	
	
	public String[] describeValid() {
		return new String[] { "A_reference_to_a_data_set" };
	}
	
	public String[] getAllowedValues() {
		ArrayList<String> list = new ArrayList<String>();
		// With propFeature set, the names come from the EMF list filtered by accepts; otherwise
		// they come from the db list filtered by isAllowedFeature.
		if (propFeature != null) {
			for (Object f : resolveEMFEntityList()) {
				if (accepts((com.zentaria.model.internal.PropFeature) f)) {
					list.add(((com.zentaria.model.internal.PropFeature) f).tag());
				}
			}
			return list.toArray(new String[list.size()]);
		}
		for (PropFeature f : getFeatureList()) {			
			if (isAllowedFeature(f)) {
				list.add(f.tag());
			}
		}
		return list.toArray(new String[list.size()]);
	}

}
