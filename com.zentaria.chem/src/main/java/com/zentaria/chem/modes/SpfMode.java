package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.chem.util.ParticleForcePlotTools;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.transport.util.TurbModelEnum.RANSModel;
import com.zentaria.util.license.LicenseType;

/**
 * Single-phase flow mode with the tag "spf"; turbulence fields carry license gates and the offered
 * studies depend on the turbulence model.
 */
public class SpfMode extends ApplModeFactory
{
    protected FeatureFactory createFeatureMaker(final ApplMode iParentUnit) {
        return new DomainFeatureSet();
    }
    
    protected PropertyMaker createVariableMaker(final ApplMode iParentUnit) {
        return new BaseTransportFeatureSet();
    }
    
    protected String getSuffix() {
        return "spf";
    }
    
    /**
     * Velocity and pressure are always present; every turbulence field is added too, each tagged
     * with the license types that unlock it.
     */
    protected IApplField[] createFields(final ApplMode iParentUnit) {
        final ApplField turbulentKineticEnergy = new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTKINETICENERGY);
        turbulentKineticEnergy.setLicenses(new LicenseType[] { LicenseType.HEAT_TRANSFER, LicenseType.CFD });
        final ApplField dissipationRate = new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTDISSIPATIONRATE);
        dissipationRate.setLicenses(new LicenseType[] { LicenseType.HEAT_TRANSFER, LicenseType.CFD });
        final ApplField reciprocalLength = new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.RECIPROCALLENGTH);
        reciprocalLength.setLicenses(new LicenseType[] { LicenseType.HEAT_TRANSFER, LicenseType.CFD });
        final FramedApplField correctedVelocity = new FramedApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.CORRECTEDVELOCITY);
        final ApplField correctedPressure = new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.CORRECTEDPRESSURE);
        // Turbulent kinematic viscosity and specific dissipation rate are gated by LicenseType.CFD
        // alone, unlike k, epsilon and the reciprocal length, which accept n or h.
        final ApplField kinematicViscosity = new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.TURBULENTKINEMATICVISCOSITY);
        kinematicViscosity.setLicenses(new LicenseType[] { LicenseType.CFD });
        final ApplField specificDissipationRate = new ApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.SPECIFICDISSIPATIONRATE);
        specificDissipationRate.setLicenses(new LicenseType[] { LicenseType.CFD });
        // Order is velocity, pressure, then the turbulence and corrected fields; any code reading
        // fields by position depends on it.
        return new IApplField[] { new FramedApplField(iParentUnit.getModelApplMode(), PhysicalQuantityID.VELOCITY), new ApplField(iParentUnit.getModelApplMode(), Var.fj.name(), PhysicalQuantityID.PRESSURE), turbulentKineticEnergy, dissipationRate, specificDissipationRate, reciprocalLength, correctedVelocity, correctedPressure, kinematicViscosity };
    }
    
    protected PostInfoMaker createPostInfoMaker(final ApplMode iParentUnit) {
        return new ParticleForcePlotTools();
    }
    
    protected int getSDimCount(final ApplMode iParentUnit) {
        return iParentUnit.getNSDims();
    }

    protected IPhysicsStudies createStudies(ApplMode iParentUnit) {
        PhysicsStudies iPhysicsStudies = new PhysicsStudies(iParentUnit);
        // RANSModel.LAMINAR is the fallback when the unit has no turbulence-model property.
        final RANSModel mode = RANSModel.LAMINAR;
        RANSModel model = mode;
        if (iParentUnit.hasProp(Res.hX.name())) {
            // The property value is cast to TurbulenceModelProp; a different type stored under this
            // name would throw ClassCastException.
            model = ((TurbulenceModelProp)iParentUnit.getProp(Res.hX.name())).getRANSModel(iParentUnit);
        }
        // Some turbulence models also offer a stationary study with initialization
        switch (model) {
            // Only the low Reynolds number k-epsilon and Spalart-Allmaras models register the extra
            // studies; every other model returns the study set with nothing added.
            case LOW_RE_K_EPSILON:
            case SPALART_ALLMARAS: {
                iPhysicsStudies.addStudy(Res.hM.name(), Res.hM.descr(), Res.hM.shortName(), TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization.getIcon());
                iPhysicsStudies.addStudyStep(Res.hM.name(), new AnalysisID[] { TransportAnalysisOperationProvider.TransportAnalysisID.WallDistanceInit });
                // The study under hM pairs the wall distance initialization with a transient step.
                iPhysicsStudies.addStudyStep(Res.hM.name(), new AnalysisID[] { ComAnalysisID.Transient });

                iPhysicsStudies.addStudy(Res.hx.name(), Res.hx.descr(), Res.hx.shortName(), "stationary_with_initialization.png");
                iPhysicsStudies.addStudyStep(Res.hx.name(), new AnalysisID[] { TransportAnalysisOperationProvider.TransportAnalysisID.WallDistanceInit });
                // The study under hx pairs the same initialization with a stationary step, using its
                // own icon file.
                iPhysicsStudies.addStudyStep(Res.hx.name(), new AnalysisID[] { ComAnalysisID.Stationary });

                // Also registered as standalone analyses: the initialization, stationary and transient.
                iPhysicsStudies.addAnalysis(TransportAnalysisOperationProvider.TransportAnalysisID.WallDistanceInit.id());
                iPhysicsStudies.addAnalysis(ComAnalysisID.Stationary.id());
                iPhysicsStudies.addAnalysis(ComAnalysisID.Transient.id());
                break;
            }
        }
        return iPhysicsStudies;
    }
}
