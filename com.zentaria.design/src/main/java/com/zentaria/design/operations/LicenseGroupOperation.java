/*
 * Behaves as UseConditionOperation but permits only license and license-condition entries beneath
 * it.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.OperationID;

public class LicenseGroupOperation extends UseConditionOperation {

	public LicenseGroupOperation(String id) {
		super(id);
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[]{OperationID.LICENSE.getId(), OperationID.LICENSE_COND.getId()};
	}
}
