/*
 * Validates column indices for a feature. By default any index from 1 up is valid; after
 * enableTableMode, only the column numbers of the table named by the feature's "table" prop are
 * valid. Allowed values and their "#"-prefixed header descriptions come from that table's column
 * headers, and both are empty when the table is "none" or has no headers.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;

public class ColumnIndexProp extends PropCheck {
	private PropFeature feature;
	private boolean useTable = false;

	public ColumnIndexProp(PropFeature feature) {
		this.feature = feature;
	}

	public boolean isValid(int theInt) {
		boolean res = false;
		if (!useTable) {
			res = theInt >= 1;
		} else {
			// In table mode an index is valid only if getAllowedInts lists it, so a "none" table
			// rejects every index.
			res = ArrayUtil.contains(getAllowedInts(), theInt);
		}
		return res;
	}

	public boolean isValid(int[] ints) {
		boolean res = true;
		// Every entry must pass, and an empty array is valid.
		for (int i = 0; i < ints.length; i++) {
			res &= isValid(ints[i]);
		}
		return res;
	}

	@Override
	public int[] getAllowedInts() {
		int[] res = new int[0];
		if (!"none".equals(feature.getString("table"))) {
			TableFeature table = ((TableFeature) feature.getReference("table"));
			String[] tableHeader = table.getColumnHeaders();
			if (tableHeader != null) res = ArrayUtil
					.range(1, 1, tableHeader.length);
		}
		return res;
	}

	@Override
	public String[] getAllowedValues() {
		String[] res = OperationUtil.toStrings(getAllowedInts());
		return res;
	}

	@Override
	public String[] getDescriptions() {
		String[] res = new String[0];
		if (!"none".equals(feature.getString("table"))) {
			TableFeature table = ((TableFeature) feature.getReference("table"));
			String[] tableHeader = table.getColumnHeaders();
			if (tableHeader != null)
				res = OperationUtil.prefixAll("#", tableHeader);
		}
		return res;
	}

	public String[] allowedValuesDependProps() {
		return new String[] { "table", "plotcolumnsallowedvalues" };
	}

	public String[] describeValid() {
		return new String[] { OperationUtil.join(getAllowedValues(), ",") };
	}

	/**
	 * Restricts the valid indices to the columns of the referenced table.
	 */
	public void enableTableMode() {
		useTable = true;
	}
}
