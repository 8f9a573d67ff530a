/*
 * Accepts a physical quantity only when hasSameID matches VELOCITYPOTENTIAL and rejects all
 * others. The constructor just passes the mode to QuantityFilter, and SubFeature is implemented
 * with no further members.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.defs.QuantityFilter;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.util.exceptions.FlException;

	public class VelocityPotentialQuantityFilter extends QuantityFilter implements SubFeature {

		public VelocityPotentialQuantityFilter(ApplMode td) throws FlException {
			super(td);
		}

		public boolean accepts(IPhysicalQuantity q) {
			if (q.hasSameID(PhysicalQuantityID.VELOCITYPOTENTIAL)) {
				return true;

			} else
				return false;
		}
	}
