/*
 * Lets an operation expose its ICommonFeatureID. The static hasContent scans a feature list's
 * operations for one whose ID accepts a given sub-list and the parent node's space dimension and
 * component type.
 */
package com.zentaria.model.operations;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.util.ComponentUtil;

public interface ICommonFeatureIdOperation {

	ICommonFeatureID getOperationID();

	/**
	 * Returns true at the first match, and false for an empty list or when nothing matches;
	 * operations not implementing this interface are skipped.
	 */
	public static boolean hasContent(PropFeatureList<? extends PropFeature> list, ModelNode parentNode, ICommonFeatureID.SubListID subList) {
		for (IOperation i : list.getOperations()) {
			if (i instanceof ICommonFeatureIdOperation) {
				ICommonFeatureID operationID = ((ICommonFeatureIdOperation) i).getOperationID();

				SDimType dimType = ComponentUtil.getSDimType(parentNode);
				MODEL_NODE_TYPES nodeType = ComponentUtil.getModelNodeType(parentNode);

				if (operationID.mayAppearInSublist(subList)
						&& operationID.appliesToSDimType(dimType)
						&& operationID.appliesToComponentType(nodeType))
					return true;
			}
		}

		return false;
	}

	default boolean showInContextMenu(PropFeature lRequester) {
		return true;
	}

	default boolean canAppearInNodeGroup() {
		return true;
	}

}
