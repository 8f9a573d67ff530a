/*
 * Recomputes the list through the solution accessor on each request, so the names follow whatever
 * dataset the accessor currently returns.
 */
package com.zentaria.post.props;

import com.zentaria.core.solution.ValueProvider;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.DatasetSolutionAccessor;

/**
 * Provide values from the dataset for the "data" property with a given
 * suffix.
 */
public class DatasetValueProvider extends ValueProvider {
		private final DatasetSolutionAccessor events;
		private final String datasetTag;

		public DatasetValueProvider(DatasetSolutionAccessor events, boolean includeFilter, String datasetKey) {
				super(includeFilter);
				this.events = events;
				// The tag is data followed by the key, so key 2 gives data2.
				this.datasetTag = "data" + datasetKey;
		}
		
		@Override
		protected String[] computeValues() {
				DatasetFeature ds = this.events.getDataset();
				if (ds == null) {
						// With no dataset available, the result is null rather than an empty
						// array.
						return null;
				}
				return DatasetUtil.getSolutionNames(ds, this.datasetTag);
		}

}
