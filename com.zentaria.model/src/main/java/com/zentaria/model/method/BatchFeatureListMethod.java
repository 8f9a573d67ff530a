/*
 * Controls ordering and permitted operations in a list of batch features. doMove clamps a
 * requested position to a range that depends on the list's container and on the moved feature's
 * operation. getAllowedOperations asks the container for the operations that may be added.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import java.util.List;

public class BatchFeatureListMethod<T extends BatchFeature> extends PropFeatureListMethod<T>
{
	public BatchFeatureListMethod(final PrimitiveModelEntity primitiveModelEntity) {
		super(primitiveModelEntity);
	}

	@Override
	public BatchFeatureList<T> getMe() {
		return (BatchFeatureList<T>) this.getEntity();
	}

	/**
	 * Here s is the feature's identifier and n is the requested index. The range starts as the
	 * whole list from 0 to size minus 1. It is pinned to the current index when the container is
	 * not a BatchFeature or the operation is "Process". It is pinned to 0 when the operation is
	 * "Data". Otherwise its lower bound is moved past leading "Data" entries. Example with [Data,
	 * Data, A, B]: moving B to 0 clamps to index 2.
	 */
	public void doMove(final String s, final int n) {
		final List listView = this.getMe().getListView();
		final String getID = ((PropFeature)this.getMe().findObject(s, "batch_feature")).getOperation().getID();
		int index = 0;
		int index2 = listView.size() - 1;
		if (!(this.getMe().getContainer() instanceof BatchFeature)) {
			final int index3 = this.getMe().index(s);
			index = index3;
			index2 = index3;
		}
		else if ("Data".equals(getID)) {
			index2 = 0;
		}
		else if ("Process".equals(getID)) {
			final int index4 = this.getMe().index(s);
			index = index4;
			index2 = index4;
		}
		else if (index2 > 0) {
			// The loop stops at the first entry whose operation ID is not "Data", so ordinary
			// features always stay after the data block.
			for (; "Data".equals(((BatchFeature)listView.get(index)).getOperationID()); ++index) {}
		}
		int n2 = n;
		if (n2 < index) {
			n2 = index;
		}
		// The upper clamp runs after the lower one, so in a pinned range of length one both clamps
		// give the same index.
		if (n2 >= index2) {
			n2 = index2;
		}
		this.getMe().internalMove(n2, this.getMe().index(s));
	}

	/**
	 * The result is null when the container is neither a BatchFeature nor a BatchList.
	 */
	public String[] getAllowedOperations() {
		String[] array = null;
		final PrimitiveModelEntity container = this.getMe().getContainer();
		if (container instanceof BatchFeature) {
			array = ((BatchFeature)container).getOperation().getAllowedSubOperations();
		}
		else if (container instanceof BatchList) {
			array = OperationManager.getAllowedSequenceOperations(OperationType.BATCH, this.getMe());
		}
		return array;
	}
}
