/*
 * Produces one description per field component, each prefixed with the given label and a # mark.
 * Component names come from the feature's dataset operation when that lookup is enabled and
 * succeeds, and otherwise from the fallback x, y, z.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.ComponentDomain;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;

public class ComponentDescriptions extends ComponentDomain {
	
	public ComponentDescriptions(int layerDim, int geomDim, int size, PropFeature pf, String label) {
		super(layerDim, geomDim);
		this.componentCount = size;
		this.feature = pf;
		this.prefix = label + "#";
	}
	
	@Override
	public String[] getDescriptions() {
		String[] allDescriptions = new String[] { "x", "y", "z" };
		// Dataset names replace the fallback only when a dataset and its operation both exist and
		// the operation returns a non-null array.
		if (this.useDataset) {
			DatasetFeature ds = DatasetUtil.getDataset(this.feature);
			AbstractDataSetOperation adso = null;
			if (ds != null) {
				adso = (AbstractDataSetOperation)ds.getOperation();
			}
			if (adso != null) {
				String[] dsDescs = adso.getFieldNames(this.componentCount);
				if (dsDescs != null) {
					allDescriptions = dsDescs;
				}
			}
		}
		String[] cDescs = new String[this.componentCount];
		for (int i = 0; i < this.componentCount; ++i) {
			// Components beyond the end of the name array get an empty string; with size 4 and
			// label T, the fallback gives T#x, T#y, T#z and an empty fourth entry.
			cDescs[i] = i < allDescriptions.length ? this.prefix + allDescriptions[i] : "";
		}
		return cDescs;
	}
	
	public void setUseDataset(boolean enable) {
		this.useDataset = enable;
	}
	
	private final int componentCount;
	private final PropFeature feature;
	private final String prefix;
	private boolean useDataset = true;

}
