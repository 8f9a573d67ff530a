/*
 * Assembles the free molecular flow mode. It creates three fields, G, n and p, each licensed for
 * microfluidics, and returns the mode's feature factory, property maker and result maker. The
 * suffix "fmf" is the mode's short tag.
 */
package com.zentaria.microfluidics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;

public class FreeMolecularApplModeFactory extends ApplModeFactory {
	public FreeMolecularApplModeFactory() {
	}

	@Override
	protected String getSuffix() {
		return "fmf";
	}

	@Override
	protected IApplField[] createFields(ApplMode appl) {
		Vector fields = new Vector();
		ApplField f;

		// Fields are added in the order G, n, p, and the returned array keeps that order.
		f = new ApplField(appl.getModelApplMode(), "G", "Incident_molecular_flux", PhysicalQuantityID.PARTICLEFLUX);
		f.setLicenses(new LicenseType[] { LicenseType.MICROFLUIDICS });
		fields.add(f);

		f = new ApplField(appl.getModelApplMode(), "n", "Number_density", PhysicalQuantityID.NUMBERDENSITY);
		f.setLicenses(new LicenseType[] { LicenseType.MICROFLUIDICS });
		fields.add(f);

		f = new ApplField(appl.getModelApplMode(), "p", "Pressure", PhysicalQuantityID.PRESSURE);
		f.setLicenses(new LicenseType[] { LicenseType.MICROFLUIDICS });
		fields.add(f);

		// The runtime type of the array is ApplField[], and the cast to IApplField[] succeeds
		// through array covariance.
		return (IApplField[]) fields.toArray(new ApplField[0]);
	}

	@Override
	protected int getSDimCount(ApplMode appl) {
		// The dimension count is taken directly from the mode, with no adjustment.
		return appl.getNSDims();
	}

	@Override
	protected FeatureFactory createFeatureMaker(ApplMode appl) {
		return new FreeMolecularFeatureProvider();
	}

	@Override
	protected PropertyMaker createVariableMaker(ApplMode appl) {
		return new FreeMolecularFeatureBuilder();
	}

	@Override
	protected PostInfoMaker createPostInfoMaker(ApplMode e2) {
		return new com.zentaria.microfluidics.util.FreeMolecularResults();
	}
}
