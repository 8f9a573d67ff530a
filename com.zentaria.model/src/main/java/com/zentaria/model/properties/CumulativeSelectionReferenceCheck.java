/*
 * Offers and resolves references from a geometry feature's property to the cumulative selections
 * of one geometry sequence. getSelectionDim derives a dimension from the feature. The value is -2
 * when the feature's operation is a full cumulative contribution, or when the feature does not
 * have exactly one output selection; otherwise it is that selection's dimension. getAllowedValues
 * and getDescriptions filter the sequence's selections by the same rule, so their entries line up
 * one for one. resolveEntity adds a level label to the value before looking it up. Removing a
 * referenced selection resets the property to the default value given at construction.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;

import java.util.ArrayList;
import java.util.List;

public class CumulativeSelectionReferenceCheck extends ReferencePropCheck {
	
	private final GeomSequence sequence;
	private final String defaultValue;

	public CumulativeSelectionReferenceCheck(PropFeature feature, GeomSequence seq, GeomObjectSelectionFeatureList entities, String defaultValue) {
		super(feature, entities);
		
		this.sequence = seq;
		this.defaultValue = defaultValue;
	}
		
	@Override
	public String[] getAllowedValues() {
		List<String> res = new ArrayList<String>();
		int selectionDim = getSelectionDim();
		for (GeomObjectSelectionFeature entity : sequence.selection()) {
			if (entity instanceof CumulativeSelection) {
				int entitySelectionDim = entity.getDim();
				// Since && binds tighter than ||, a dimension of -2 lists only cumulative
				// selections of dimension -1, and canGetContribution is not asked for them. Any
				// other dimension must match exactly, and the selection must report that it can
				// give a contribution.
				if (selectionDim == -2 && entitySelectionDim == -1 || 
					selectionDim == entitySelectionDim && 
					((CumulativeSelection)entity).canGetContribution()) {
					// Only the trimmed tag is offered; resolveEntity adds the level suffix back
					// before the lookup.
					res.add(GeomSequenceUtil.trimmedTag(entity.tag()));
				}
			}
		}
		return res.toArray(new String[0]);
	}
	
	@Override
	public ModelEntity resolveEntity(String value) {
		// A dimension of -2 is raised to -1, so only a dimension of 0 or more adds a suffix. For
		// example, dimension 1 turns "cs1" into "cs1." followed by the level label for dimension 1
		// in the sequence's space dimension.
		int selectionDim = Math.max(-1, getSelectionDim());
		if (selectionDim >= 0) {
			value += "." + GeomSequenceUtil.getLevelLabel(sequence.getSDim(), selectionDim);
		}

		try {
			return sequence.selection().get(value);
		}
		catch (UnknownEntityException e) {
			// The failed lookup is replaced by a new unknown-entity error whose parameter is the
			// trimmed form of the suffixed value; the caught exception is not attached.
			FlException Exception = new UnknownEntityException("Unknown_selection");
			Exception.addParameterPair("Cumulative_selection", GeomSequenceUtil.trimmedTag(value));
			throw Exception;
		}		
	}
	
	@Override
	public void handleRemove(PropFeature feature, String value) {
		feature.set(value, defaultValue);
	}
		
	@Override
	public String[] describeValid() {
		return new String[] {"A_reference_to_a_cumulative_selection"};
	}
	
	@Override
	public String[] getDescriptions() {
		List<String> res = new ArrayList<String>();
		int selectionDim = getSelectionDim();
		for (GeomObjectSelectionFeature entity : sequence.selection()) {
			if (entity instanceof CumulativeSelection) {
				int entitySelectionDim = entity.getDim();
				if (selectionDim == -2 && entitySelectionDim == -1 || 
						selectionDim == entitySelectionDim && 
						((CumulativeSelection)entity).canGetContribution()) {
					res.add("#" + entity.getDisplayString());
				}
			}
		}
		return res.toArray(new String[res.size()]);
	}

	private int getSelectionDim() {
		// The cast requires the checked feature to be a GeomFeature; any other type throws
		// ClassCastException.
		GeomFeature feature = (GeomFeature)this.feature;

		if (feature.getOperation().isFullCumulativeContribution()) {
			return -2;
		}
		
		List<? extends GeomObjectSelectionFeature> features = feature.getOutputSelection();
		if (features.size() == 1) {
			return features.get(0).getDim();
		}
		else {
			return -2;
		}
	}
}
