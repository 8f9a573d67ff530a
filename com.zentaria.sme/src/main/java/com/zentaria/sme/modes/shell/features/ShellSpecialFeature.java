/*
 * Makes the feature take DOMAIN and DomainType.shell whenever the application has a feature named
 * ShellDB.Res.p, whatever edim is; otherwise the SmeFeature types apply.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.solid.features.sme.SmeFeature;
import com.zentaria.solid.util.ShellDB;

public class ShellSpecialFeature extends SmeFeature {
	public ShellSpecialFeature(ApplMode appl, String name, int order)
	{
		super(appl, name, order);
	}

	@Override
	public DomainType[] getDomainTypes(int edim, ApplMode appl)
	{
		if (appl.hasFeature(ShellDB.Res.p.name()))
			return new DomainType[]{DomainType.DOMAIN, DomainType.shell};
		
		return super.getDomainTypes(edim, appl);
	}
}
