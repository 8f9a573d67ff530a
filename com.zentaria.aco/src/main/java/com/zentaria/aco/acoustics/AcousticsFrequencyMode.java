/*
 * Frequency-domain mode variant that takes its factory from AeroacousticModeDefinition, accepts
 * only mode analysis, and supports 3D and 2D axisymmetric geometry. It builds FrequencyEquations
 * with a null argument and a false flag, and it turns PMLs off.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.util.license.License;

import java.util.List;

public class AcousticsFrequencyMode extends FrequencyDomainMode {

    @Override
    protected ApplModeFactory getApplModeFactory() {

        return new AeroacousticModeDefinition();
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[] {
            ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS
        };
    }

    @Override
    public com.zentaria.model.applapi.SDimType[] supportedSDim() {
        return new com.zentaria.model.applapi.SDimType[] {
            com.zentaria.model.applapi.SDimType.THREED,
            com.zentaria.model.applapi.SDimType.AXI2D
        };
    };

    @Override
    public EquationSet getEquations(
        StudyFeature feature ) {
        return new com.zentaria.solid.equations.aco.FrequencyEquations(this, feature, null, false);
    }

    @Override
    public boolean allowsPMLsForLicenses(
        List<License> ls) {

        // The license list is emptied and false is returned regardless of which licenses are
        // passed in.
        ls.clear();
        return false;
    }

    @Override
    public Expression getTypicalWavelength() {
        // Null means no wavelength expression is given, unlike the parent, which divides
        // AcoDB.Var.v by root.freq.
        return null;
    }
}
