/*
 * Builds the column descriptions for a combined index domain made of coordinate columns and named
 * columns. Coordinate labels come from the dataset operation's coordinate names for this index,
 * falling back to x, y, z, and each is prefixed with "#". The supplied names fill the remaining
 * slots.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.CombinedIndexDomain;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;

public class ColumnHeaderProp extends CombinedIndexDomain {

	private final int index;
	private final PropFeature feature;
	private final String[] names;
	private final boolean namesFirst;

	public ColumnHeaderProp(int coordCount, int nameCount, int index, PropFeature feature, String[] names,
			boolean namesFirst) {
		super(coordCount, nameCount);
		this.index = index;
		this.feature = feature;
		this.names = names;
		this.namesFirst = namesFirst;
	}

	@Override
	public String[] getDescriptions() {
		String[] dnm = new String[] { "x", "y", "z" };
		final DatasetFeature dataset = DatasetUtil.getDataset(feature);
		AbstractDataSetOperation op = null;
		if (dataset != null)
			op = (AbstractDataSetOperation) dataset.getOperation();
		if (op != null) {
			String[] newdnn = op.getCoordNames(index);
			if (newdnn != null)
				dnm = newdnn;
		}

		String[] res = new String[coordCount + nameCount];
		// namesFirst puts the coordinates before the names; otherwise the names come first.
		int offset1 = (namesFirst) ? 0 : nameCount;
		int offset2 = (namesFirst) ? coordCount : 0;
		// Coordinates beyond the available labels get just "#", e.g. coordCount 4 with labels x,
		// y, z gives #x, #y, #z, #.
		for (int i = 0; i < coordCount; i++) {
			res[i+offset1] = "#" + ((i < dnm.length) ? dnm[i] : "");
		}
		for (int i = 0; i < nameCount; i++) {
			res[i+offset2] = names[i];
		}
		return res;
	}
}
