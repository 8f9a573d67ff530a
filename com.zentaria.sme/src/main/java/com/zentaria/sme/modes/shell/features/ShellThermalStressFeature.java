package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.solid.features.sme.ThermalStressFeature;
import com.zentaria.solid.util.ShellDB;

/**
 * Thermal stress feature that applies to both ordinary domains and shell domains whenever the mode
 * has the ShellDB p feature, and otherwise keeps the parent's domain types.
 */
public class ShellThermalStressFeature extends ThermalStressFeature {

	public ShellThermalStressFeature(ApplMode sme,
			ThermalStressFeature.TYPE type, int domainnum) {

		super(sme, type, domainnum);
	
	}

	@Override
	public DomainType[] getDomainTypes(int spaceDim, ApplMode sme) {
		// The spaceDim argument is ignored on this branch, and the same two types are returned for
		// any dimension.
		if (sme.hasFeature(ShellDB.Res.p.name())) {
			return new DomainType[] {DomainType.DOMAIN, DomainType.shell};
		}
		return super.getDomainTypes(spaceDim, sme);
	}


}
