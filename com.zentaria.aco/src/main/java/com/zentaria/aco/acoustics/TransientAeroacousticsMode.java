/*
 * Multiphysics mode that joins the TransientAeroacoustics and CompressiblePotentialFlow interface
 * IDs, in that order, through the AcousticTimePhysicsFeatures factory. It offers transient and
 * frequency analyses, plus mode analysis for planar 2D or axisymmetric 1D, disallows PMLs after
 * clearing the license list, and returns no typical wavelength.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.aco.util.AcoApplModeID;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.util.license.License;

import java.util.List;

@SuppressWarnings("deprecation")
public class TransientAeroacousticsMode extends MultiphysicsMode {

	@Override
	protected MultiphysicsModeFactory createFactory() {
		return new AcousticTimePhysicsFeatures();
	}

	@Override
	protected String[] getApplModeIDs() {
		return new String[]{AcoApplModeID.TransientAeroacoustics.getID(), AcoApplModeID.CompressiblePotentialFlow.getID()};
	}

	@Override
	public AnalysisID[] getValidAnalysisTypes() {
		// Unlike AcousticsTransientMode, neither branch includes Eigenfrequency.
		if (this.getNSDims() == 2 && this.isAxisymmetric() == false || this.getNSDims() == 1 && this.isAxisymmetric() == true) {
			return new AnalysisID[] {
				ComAnalysisID.Transient,
				ComAnalysisID.Frequency,
				ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS
			};
		} else {
			return new AnalysisID[] {
				ComAnalysisID.Transient,
				ComAnalysisID.Frequency
			};
		}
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
