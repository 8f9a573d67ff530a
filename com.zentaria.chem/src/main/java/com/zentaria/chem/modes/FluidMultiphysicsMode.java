/*
 * Multiphysics mode that obtains its parts from LaminarFlowInterfaceFactory and lists the
 * LaminarFlow and Brinkman IDs as its mode IDs. It contributes no feature or variable makers of
 * its own. It reports discretization for the velocity field by default, a spatial frame,
 * stationary and transient analyses, one fixed license list, and a single solver suggestion built
 * from the velocity and pressure names.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.chem.util.ChemApplModeID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.transport.util.FluidDiscretizationInfo;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.util.license.LicenseType;

public class FluidMultiphysicsMode extends MultiphysicsMode {

    protected MultiphysicsModeFactory createFactory() {
        return new LaminarFlowInterfaceFactory();
    }

    /**
     * Empty arrays rather than null, so this mode adds no makers beyond those supplied through its
     * factory.
     */
    protected FeatureMaker[] createFeatureMakers() {
        return new FeatureMaker[0];
    }

    protected VariableMaker[] createVariableMakers() {
        return new VariableMaker[0];
    }

    protected String[] getApplModeIDs() {
        return new String[]{ChemApplModeID.LaminarFlow.getID(), ChemApplModeID.Brinkman.getID()};
    }

    public IDiscretizationInfo getDiscretizationInfo(IApplField applField) {
        // A null field argument is replaced by the field looked up under
        // PhysicalQuantityID.VELOCITY.fieldName(), so callers get velocity discretization by
        // default.
        if (applField == null) {
            applField = this.getApplField(PhysicalQuantityID.VELOCITY.fieldName());
        }

        // The default level is LINEAR.value(), and the offered levels are LINEAR, QUADRATIC and
        // CUBIC in that order.
        return new FluidDiscretizationInfo(applField, this, FluidDiscretizationInfo.FluidLevels.LINEAR.value(), new FluidDiscretizationInfo.FluidLevels[]{FluidDiscretizationInfo.FluidLevels.LINEAR, FluidDiscretizationInfo.FluidLevels.QUADRATIC, FluidDiscretizationInfo.FluidLevels.CUBIC});
    }

    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    public AnalysisID[] getValidAnalysisTypes() {
        return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient};
    }

    /**
     * Both arguments are ignored, so every analysis and dimension gets the same single row of
     * seven license types.
     */
    public LicenseType[][] getLicenseRequirements(AnalysisID analysisID, SDimType type) {
        return new LicenseType[][]{{LicenseType.CHEM, LicenseType.SUBSURFACE_FLOW, LicenseType.CFD, LicenseType.BATTERIES, LicenseType.MICROFLUIDICS, LicenseType.ELECTRODEPOSITION, LicenseType.CORROSION}};
    }

    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String tag) {
        AutoSolverSuggestion ret = new AutoSolverSuggestion();
        String velocityName = ApplModeUtil.getQuantityName(this, PhysicalQuantityID.VELOCITY, new String[0]);
        // Only the first name returned for PRESSURE is used; velocity comes from getQuantityName
        // with an empty extra-argument array.
        String pressureName = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PRESSURE)[0];
        // Velocity precedes pressure in the name array given to applyDefaults, which fills ret in
        // place. The physics argument is not read, and exactly one suggestion is returned.
        SolverSuggestionUtil.applyDefaults(ret, new String[]{velocityName, pressureName}, tag, this);
        return new AutoSolverSuggestion[]{ret};
    }
}
