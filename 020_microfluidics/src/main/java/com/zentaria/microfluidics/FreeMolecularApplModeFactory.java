package com.zentaria.microfluidics;

import com.zentaria.applapi.ad;
import com.zentaria.applapi.af;
import com.zentaria.applapi.e;
import com.zentaria.applapi.q;
import com.zentaria.applapi.s;
import com.zentaria.applapi.y;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;

/**
 * Factory for the free molecular flow interface, tying its fields, features and results to the
 * application mode.
 */
public class FreeMolecularApplModeFactory extends ad {
	public FreeMolecularApplModeFactory() {
	}

	@Override
	protected String a() {
		return "fmf";
	}

	@Override
	protected IApplField[] e(e appl) {
		Vector fields = new Vector();
		s f;

		// Each field is built on the mode's model application mode and gated by the same license
		// type the mode requires; order here is G, n, p.
		f = new s(appl.getModelApplMode(), "G", "Incident_molecular_flux", PhysicalQuantityID.PARTICLEFLUX);
		f.a(new LicenseType[] { LicenseType.o });
		fields.add(f);

		f = new s(appl.getModelApplMode(), "n", "Number_density", PhysicalQuantityID.NUMBERDENSITY);
		f.a(new LicenseType[] { LicenseType.o });
		fields.add(f);

		f = new s(appl.getModelApplMode(), "p", "Pressure", PhysicalQuantityID.PRESSURE);
		f.a(new LicenseType[] { LicenseType.o });
		fields.add(f);

		// The array is typed s[] so every element must be an s instance.
		return (IApplField[]) fields.toArray(new s[0]);
	}

	@Override
	protected int a(e appl) {
		// The dimension this factory reports is the mode's space dimension count, not a fixed
		// value.
		return appl.getNSDims();
	}

	@Override
	protected y c(e appl) {
		return new FreeMolecularFeatureProvider();
	}

	@Override
	protected af b(e appl) {
		return new FreeMolecularFeatureBuilder();
	}

	@Override
	protected q d(e e2) {
		return new com.zentaria.microfluidics.util.FreeMolecularResults();
	}
}
