/*
 * Defines the level set transport mode. LevelSetFactory supplies its fields and studies,
 * SpeciesFeatureMaker handles the level set variable, and LevelSetEquations supplies the
 * equations. The mode offers three analysis types and five space dimension types and requires the
 * CFD and MICROFLUIDICS licenses. Solver suggestions depend on the study type behind the analysis
 * tag. The two initialization-related study types get none. Every other type gets one suggestion
 * whose initmethod setting is chosen from the aP property.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.transport.equations.LevelSetEquations;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.transport.variables.species.SpeciesFeatureMaker;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.transport.util.TransportNode;

public class LevelSetTransportMode extends ApplMode
{

    @Override
    protected ApplModeFactory getApplModeFactory() {
        return new LevelSetFactory();
    }

    @Override
    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    @Override
    public FeatureMaker[] getFeatureMakers() throws FlException {

        // The single feature maker is built for LEVELSETVARIABLE and bound to this mode.
        return new FeatureMaker[] { new SpeciesFeatureMaker(PhysicalQuantityID.LEVELSETVARIABLE, this) };
    }

    @Override
    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[]{new StandardVariableMaker()};
    }

    /* (non-Javadoc)
    * @see com.zentaria.applapi.ApplMode#getValidAnalysisTypes()
    */
    @Override
    public AnalysisID[] getValidAnalysisTypes() {
        // Plain transient, transient with initialization and phase initialization alone are the
        // valid types; stationary is not offered.
        return new AnalysisID[]{ComAnalysisID.Transient, TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization,
                TransportAnalysisOperationProvider.TransportAnalysisID.PhaseInitialization};
    }

    @Override
    public SDimType[] supportedSDim() {
        return new SDimType[]{SDimType.ONED, SDimType.TWOD, SDimType.THREED, SDimType.AXI1D, SDimType.AXI2D};
    }

    @Override
    protected LicenseType[] licenseRequirements(AnalysisID an,
            SDimType dim) {
        // Both licenses are required regardless of the analysis and dimension passed in.
        return new LicenseType[]{LicenseType.CFD, LicenseType.MICROFLUIDICS};
    }

    @Override
    public EquationSet getEquations(StudyFeature f) {
        return new LevelSetEquations(this,f,false);
    }

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics p, String analysisTag){
        // The study feature that owns analysisTag decides whether suggestions are made; its type
        // string is compared with analysis ids below.
        StudyFeature s=ModelInternalUtil.getAnalysisFeature(p.getModel(), analysisTag);
        boolean isFiltered=s.getType().equals(TransportAnalysisOperationProvider.TransportAnalysisID.PhaseInitialization.id());
        if (s.getType().equals(TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization.id())||
                isFiltered){
            // Returns null, not an empty array, for both initialization study types, so callers
            // must handle null.
            return null;
        }
        AutoSolverSuggestion auto = new AutoSolverSuggestion();

        PropertySet settings = new PropertySet("Variable Settings","Var settings");
        boolean usesInit;
        // usesInit is true only when the aP property's string equals "1" exactly; any other value,
        // such as "0", selects the sol method.
        usesInit = TransportNode.prop(this, TransportDB.Res.aP.name()).getString(TransportDB.Res.aP.name()).equals("1");

        // Both branches register the same initmethod property on the same set and differ only in
        // its value, "init" or "sol".
        if (usesInit){

            settings.registerProp(new StringProperty("initmethod", "Initialization method", "init"));
            auto.setVariableSettings(settings);

        } else {
            settings.registerProp(new StringProperty("initmethod", "Initialization method", "sol"));
            auto.setVariableSettings(settings);
        }
        // Exactly one suggestion is returned whenever the study type is not filtered above.
        return new AutoSolverSuggestion[]{auto};
    }
}
