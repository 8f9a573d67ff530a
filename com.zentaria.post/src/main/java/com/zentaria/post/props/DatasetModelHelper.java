/*
 * Adapts the shared model helper to post-processing features by resolving the model, and complete
 * property names, through the numerical table builder.
 */
package com.zentaria.post.props;

import com.zentaria.core.props.ModelHelper;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.post.NumericalTableBuilder;

/**
 * Provides the model and the complete names for a feature.
 */
public class DatasetModelHelper extends ModelHelper {
		public DatasetModelHelper(PropFeature pf, String solnumProperty) {
				super(pf, solnumProperty);
		}

		@Override
		protected Model getModel(PropFeature pf) {
				return NumericalTableBuilder.modelOf(pf);
		}

		@Override
		protected String getCompleteName(PropFeature pf, String key) {
				String[] names = NumericalTableBuilder.toCompleteNames(pf, key);
				// Only the first complete name is used; any further names returned for the key are
				// ignored.
				return names[0];
		}

}
