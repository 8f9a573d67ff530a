/*
 * Links the public contribution accessors to raw internal storage. Implementations supply only
 * setContributionInternal and getContributionInternal; the default setter and getter pass through
 * VariableDataTransactions, while hasContribution reads the raw list directly.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.VariableDataTransactions;
import com.zentaria.model.dbimodel.MultiphysicsContributor;

public interface MultiphysicsContributorInternal extends MultiphysicsContributor {

	void setContributionInternal(IContributionList floatContribution);

	IContributionList getContributionInternal();

	@Override
	default void setContribution(IContributionList floatContribution) {
		VariableDataTransactions.setContributionList(this, floatContribution);
	}

	@Override
	default IContributionList getContribution() {
		return VariableDataTransactions.getContribution(this, getContributionInternal());
	}
	
	@Override
	default boolean hasContribution() {
		if ((getContributionInternal()!=null) && (!getContributionInternal().isEmpty()) ) {
			return true;
		} else {
			return false;
		}
	}
}
