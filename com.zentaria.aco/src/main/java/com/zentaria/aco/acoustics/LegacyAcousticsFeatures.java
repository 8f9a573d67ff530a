/*
 * Supplies multiphysics features case by case: the no-feature hook adds nothing to the list, and
 * the transient hook appends one FlowCoupling built for the given mode, with FlException declared.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class LegacyAcousticsFeatures extends MultiphysicsVariables {

	protected void addNoFeatures(ArrayList<ApplProp> fe, MultiphysicsMode oMp) {
	}

	protected void addTransientFeatures(ArrayList<ApplProp> fe, ApplMode oAppl) throws FlException {
		fe.add(new com.zentaria.solid.features.flow.FlowCoupling(oAppl));
	}
}
