/*
 * Defines a multiphysics mode on SolidModeSupport that pairs the piezoelectric definition from
 * PiezoModeDefinition with solid-mechanics settings in the material frame. It supplies what the
 * base class asks for: feature makers, the PiezoCoupling variable maker, dependencies, valid
 * analyses, solver suggestions and license rules. Which feature makers are returned depends on
 * getSDimMax at the moment createFeatureMakers runs.
 */
package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.mems.piezoelectric2.PiezoCoupling;
import com.zentaria.mems.piezoelectric.MaterialCoordsysCreator;
import com.zentaria.mems.util.MemsApplModeDependencies;
import com.zentaria.mems.util.MemsSolverSuggestions;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.solid.util.SolidModeSupport;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.ScalingSysLicenses;

import java.util.List;

public class ThinFilmMultiphysicsMode extends MultiphysicsMode {
    public ThinFilmMultiphysicsMode() {
        super(new SolidModeSupport());
    }

    @Override
    protected MultiphysicsModeFactory createFactory() {
        return new PiezoModeDefinition();
    }

    @Override
    protected FeatureMaker[] createFeatureMakers() {
        // With a top dimension of 2 there are six makers, one for each ordered pair of distinct
        // axes; any other dimension gets an empty array.
        if (getSDimMax() == 2) {
            return new FeatureMaker[] {
                    new MaterialCoordsysCreator("xy"),
                    new MaterialCoordsysCreator("yz"),
                    new MaterialCoordsysCreator("zx"),
                    new MaterialCoordsysCreator("yx"),
                    new MaterialCoordsysCreator("xz"),
                    new MaterialCoordsysCreator("zy")
            };
        }
        return new FeatureMaker[0];
    }

    @Override
    protected VariableMaker[] createVariableMakers() {
        return new VariableMaker[]{new PiezoCoupling()};
    }

    @Override
    protected String[] getDependencies() {
        return MemsApplModeDependencies.getDependencyIDs();
    }

    @Override
    public FrameType getDefaultFrameType() {
        return FrameType.material;
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        // Besides the four common analyses, the prestressed frequency-domain analysis from the
        // solid provider is allowed.
        return new AnalysisID[] {
                ComAnalysisID.Stationary,
                ComAnalysisID.Transient,
                ComAnalysisID.Frequency,
                ComAnalysisID.Eigenfrequency,
                SolidAnalysisOperationProvider.SolidAnalysisID.FREQUENCY_DOMAIN_PRESTRESSED
        };
    }

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String tag) {
        // The physics' app is cast to ApplMode, so any other type throws ClassCastException.
        return MemsSolverSuggestions.createSuggestions((ApplMode)physics.getApp(), tag);
    }

    @Override
    public LicenseType[][] getLicenseRequirements(AnalysisID analysisID, SDimType sDimType) {
        // A single row of three licenses, returned for every analysis and dimension regardless of
        // the arguments.
        return new LicenseType[][]{
              {LicenseType.MEMS, LicenseType.STRUCTURAL_MECHANICS, LicenseType.ACOUSTICS}
        };
    }

    @Override
    public boolean allowsPMLsForLicenses(List<License> licenses) {
        // The list serves as output: emptying it reports that no extra license is needed, and the
        // answer is always true.
        licenses.clear();
        return true;
    }

    @Override
    public boolean allowsIEsForLicenses(List<License> licenses) {
        // The list is emptied and then given only ScalingSysLicenses.IE as the license to report;
        // the answer is always true.
        licenses.clear();
        licenses.add(ScalingSysLicenses.IE);
        return true;
    }
}
