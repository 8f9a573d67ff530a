/*
 * Transient variant of AcousticsModeBase that swaps in TransientModeFactory and puts transient
 * analysis first in the analysis lists, still adding mode analysis only for planar 2D or
 * axisymmetric 1D. The acoustics license is required for every analysis and dimension, PMLs are
 * disallowed with the license list cleared, and no typical wavelength is returned.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;

import java.util.List;

public class AcousticsTransientMode extends AcousticsModeBase {

	@Override
	protected ApplModeFactory getApplModeFactory() {
		return new com.zentaria.aco.acoustics.TransientModeFactory();
	}

	@Override
	public AnalysisID[] getValidAnalysisTypes() {
		if (this.getNSDims() == 2 && this.isAxisymmetric() == false || this.getNSDims() == 1 && this.isAxisymmetric() == true) {
			return new AnalysisID[] {
				ComAnalysisID.Transient,
				ComAnalysisID.Frequency,
				ComAnalysisID.Eigenfrequency,
				ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS
			};
		} else {
			return new AnalysisID[] {
				ComAnalysisID.Transient,
				ComAnalysisID.Frequency,
				ComAnalysisID.Eigenfrequency
			};
		}
	}

	@Override
	protected LicenseType[] licenseRequirements(AnalysisID aid, SDimType sd) {
		// Unlike the base class, the license is required even for a null analysis ID and for
		// frequency or eigenfrequency studies.
		return new LicenseType[] {
			LicenseType.ACOUSTICS
		};
	}

	@Override
	public boolean allowsPMLsForLicenses(List<License> ls) {
		ls.clear();
		return false;
	}

	@Override
	public Expression getTypicalWavelength() {
		return null;
	}
}
