/*
 * Defines the specialized study steps. isSpecialCaseOf ties each one to one common ComAnalysisID
 * (Frequency, Transient, Stationary or Eigenfrequency), and getSolverType ties it to a SolverType.
 * Each constant carries a display description, from which getIcon builds its icon file name, plus
 * a short name, while its id is the constant's own name. getLicenseRequirements and the static
 * bidirectional check give license and coupling facts per step. The static block registers every
 * constant in idToOperationID under its id.
 */
package com.zentaria.model.analysis;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.license.LicenseType;

import java.util.Locale;

/**
 * Enum of special study steps, each of which is a special case of one of the common analysis types.
 */
public enum SpecialAnalysisID implements GeneralAnalysisID {
	/**
	 * The first argument becomes descr and feeds getIcon; the second becomes shortName. Ids come
	 * from the constant names, so renaming a constant changes its id even if descr stays the same.
	 */
	TimeDiscrete("Time_discrete", "discr"),
	Transientmodal("Time_dependent_modal", "timod"),
	Transientmodalreduction("Modal_reduced_model", "timodred"),
	Frequencymodal("Frequency_domain_modal", "frmod"),
	Frequencylinearized("Frequency_domain,_linearized", "frlin"),
	StationaryPlugflow("Stationary_plugflow", "spf"),
	RayTracing("Ray_tracing", "rtrac"),
	BidirectionallyCoupledParticleTracing("Bidirectionally_coupled_particle_tracing", "bcpt"),
	BidirectionallyCoupledRayTracing("Bidirectionally_coupled_ray_tracing", "bcrt"),
	SchrodingerPoisson("Schrodinger_poisson", "sdpo"),
	TimeDependentFixedGeometry("Time_dependent,_Fixed_geometry", "tdfg"),
	MeanEnergies("Mean_energies", "ebar"),
	ReducedElectricFields("Reduced_electric_fields", "ref"),
	EEDFInitialization("EEDF_initialization", "edfi"),
	TimePeriodic("Time_periodic", "tper"),
	TimePeriodicToTimeDependent("Time_periodic_to_time_dependent", "tptd"),
	CyclicVoltammetry("Cyclic_voltammetry", "cyclv"),
	Fatigue("Fatigue", "ftge"),
	TimeToFreqFFT("Time_to_frequency_FFT", "tffft"),
	FreqToTimeFFT("Frequency_to_time_FFT", "ftfft"),
	Wavelength("Wavelength_domain", "wave"),
	FrequencyAdaptive("Adaptive_frequency_sweep", "frawe"),
	TEMBoundaryModeAnalysis("TEM_boundary_mode_analysis", "tbma");

	private SpecialAnalysisID(String descr, String shortName) {
		this.descr = descr;
		this.shortName = shortName;
	}
	/**
	 * Underscore-separated label returned by descr() and lower-cased into the icon file name.
	 */
	private String descr;
	private String shortName;

	@Override
	public String descr() {
		return this.descr;
	}

	@Override
	public String id() {
		// Returns the constant identifier, e.g. "TimeDiscrete", not the descr "Time_discrete";
		// isOfType, isSpecialCaseOf and the static registration all compare against this value.
		return this.name();
	}

	@Override
	public boolean isEquationForm() {
		return false;
	}

	@Override
	public AnalysisID getStudyStep() {
		// Each special step is its own study step.
		return this;
	}

	@Override
	public boolean isSpecialCaseOf(String analysisTypeName) {
		// A step is always a special case of its own id; otherwise the switch maps it to the one
		// common analysis id it specializes, e.g.
		// Wavelength.isSpecialCaseOf(ComAnalysisID.Frequency.id()) is true while
		// Wavelength.isSpecialCaseOf(ComAnalysisID.Transient.id()) is false.
		if (id().equals(analysisTypeName)) {
			return true;
		}
		switch (this) {
		case Frequencylinearized:
		case MeanEnergies:
		case ReducedElectricFields:
		case FrequencyAdaptive:
		case Wavelength:
		case TEMBoundaryModeAnalysis:
			return ComAnalysisID.Frequency.id().equals(analysisTypeName);
		case Frequencymodal:
			return ComAnalysisID.Frequency.id().equals(analysisTypeName);
		case Transientmodal:
		case Transientmodalreduction:
		case StationaryPlugflow:
		case RayTracing:
		case CyclicVoltammetry:
		case TimePeriodicToTimeDependent:
		case TimeDependentFixedGeometry:
			return ComAnalysisID.Transient.id().equals(analysisTypeName);
		case BidirectionallyCoupledParticleTracing:
		case BidirectionallyCoupledRayTracing:
		case EEDFInitialization:
		case TimePeriodic:
		case Fatigue:
			return ComAnalysisID.Stationary.id().equals(analysisTypeName);
		case SchrodingerPoisson:
			return ComAnalysisID.Eigenfrequency.id().equals(analysisTypeName);
		case TimeDiscrete:
			return ComAnalysisID.Transient.id().equals(analysisTypeName);
		case TimeToFreqFFT:
			return ComAnalysisID.Frequency.id().equals(analysisTypeName);
		case FreqToTimeFFT:
			return ComAnalysisID.Transient.id().equals(analysisTypeName);
		// Reached only by a constant with no case above; such a step is then a special case of
		// nothing but itself.
		default:
			return false;
		}
	}

	@Override
	public String shortName() {
		return this.shortName;
	}

	@Override
	public String getIcon() {
		// Lower-casing with Locale.ENGLISH keeps the name independent of the default locale;
		// Fatigue yields "study_fatigue.png" and Frequencylinearized yields
		// "study_frequency_domain,_linearized.png".
		return "study_" + descr().toLowerCase(Locale.ENGLISH) + ".png";
	}

	@Override
	public LicenseType[][] getLicenseRequirements() {
		// Every branch builds a new array holding one row of license types. Steps without a case,
		// such as TimeDiscrete, Frequencylinearized, TimeToFreqFFT and FreqToTimeFFT, get one
		// empty row rather than an empty outer array.
		LicenseType[][] result;
		switch (this) {
		case Frequencymodal:
		case Transientmodal:
		case Transientmodalreduction:
			result = new LicenseType[][] {
					new LicenseType[] {
							LicenseType.MEMS,
							LicenseType.STRUCTURALMECHANICS,
							LicenseType.ACOUSTICS,
							LicenseType.MULTIBODYDYNAMICS,
							LicenseType.RF,
							LicenseType.WAVEOPTICS,
					}
			};
			break;
		case StationaryPlugflow:
			result = new LicenseType[][] {{LicenseType.CHEM}};
			break;
		case RayTracing:
			result = new LicenseType[][] {{LicenseType.RAYOPTICS, LicenseType.ACOUSTICS}};
			break;
		case BidirectionallyCoupledParticleTracing:
			result = new LicenseType[][] {{LicenseType.PARTICLETRACING}};
			break;
		case BidirectionallyCoupledRayTracing:
			result = new LicenseType[][] {{LicenseType.RAYOPTICS}};
			break;
		case SchrodingerPoisson:
			result = new LicenseType[][] {{LicenseType.SEMICONDUCTOR}};
			break;
		case CyclicVoltammetry:
			result = new LicenseType[][] {{LicenseType.BATTERIESANDFUELCELLS, LicenseType.ELECTRODEPOSITION, LicenseType.CORROSION, LicenseType.ELECTROCHEMISTRY}};
			break;
		case TimeDependentFixedGeometry:
			result = new LicenseType[][] {{LicenseType.BATTERIESANDFUELCELLS, LicenseType.ELECTRODEPOSITION, LicenseType.CORROSION}};
			break;
		case MeanEnergies:
		case ReducedElectricFields:
		case EEDFInitialization:
		case TimePeriodic:
		case TimePeriodicToTimeDependent:
			result = new LicenseType[][] {{LicenseType.PLASMA}};
			break;
		case Fatigue:
			result = new LicenseType[][] {{LicenseType.FATIGUE}};
			break;
		case Wavelength:
			result = new LicenseType[][] {{LicenseType.WAVEOPTICS}};
			break;
		case FrequencyAdaptive:
			result = new LicenseType[][] {{LicenseType.MEMS, LicenseType.RF, LicenseType.WAVEOPTICS}};
			break;
		case TEMBoundaryModeAnalysis:
			result = new LicenseType[][] {{LicenseType.RF}};
			break;
		default:
			result = new LicenseType[][] {new LicenseType[] {}};
		}
		return result;
	}

	@Override
	public SolverType getSolverType() {
		// The solver type need not match the isSpecialCaseOf target:
		// BidirectionallyCoupledParticleTracing is a special case of Stationary but maps to
		// SolverType.Transient here.
		switch (this) {
		case Frequencymodal:
		case Transientmodal:
		case Transientmodalreduction:
			return SolverType.Modal;
		case Frequencylinearized:
        case MeanEnergies:
        case ReducedElectricFields:
        case FrequencyAdaptive:
        case Wavelength:
        case TEMBoundaryModeAnalysis:
			return SolverType.Frequency;
        case TimeDiscrete:
        	return SolverType.Transient;
        case StationaryPlugflow:
        	return SolverType.Transient;
        case RayTracing:
        	return SolverType.Transient;
        case BidirectionallyCoupledParticleTracing:
        	return SolverType.Transient;
        case BidirectionallyCoupledRayTracing:
        	return SolverType.Transient;
        case SchrodingerPoisson:
        	return SolverType.Eigenvalue;
        case TimeDependentFixedGeometry:
        	return SolverType.Transient;
        case EEDFInitialization:
        case Fatigue:
        	return SolverType.Stationary;
        case TimePeriodic:
        	return SolverType.Stationary;
        case TimePeriodicToTimeDependent:
        	return SolverType.Transient;
        case CyclicVoltammetry:
        	return SolverType.Transient;
        case TimeToFreqFFT:
        case FreqToTimeFFT:
        	return SolverType.FFT;
		// Reached only by constants without a case; SolverType.valueOf throws
		// IllegalArgumentException unless SolverType has a constant spelled exactly like the id.
		default:
			return SolverType.valueOf(id());
		}
	}

	@Override
	public boolean isOfType(PropFeature pf) {
		boolean result = false;
		// A null feature gives false; the feature's operation id is compared with this constant's
		// name, not its descr.
		if (pf != null && this.id().equals(pf.getOperationID())) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean isOfType(String featureID) {
		return this.id().equals(featureID);
	}

	/**
	 * Safe to call id() here because enum constants are initialized before the other static
	 * fields.
	 */
	private static final String[] bidirectionalIDs = { BidirectionallyCoupledParticleTracing.id(), BidirectionallyCoupledRayTracing.id() };
	/**
	 * Only the id strings of the two bidirectionally coupled steps match; null or a descr-style
	 * name such as "Bidirectionally_coupled_ray_tracing" returns false.
	 */
	public static boolean isBidirectionallyCoupledID(String analysisTypeName) {
		boolean result = false;
		for (String bidirectionalID: bidirectionalIDs) {
			if (bidirectionalID.equals(analysisTypeName)) {
				result = true;
				break;
			}
		};
		return result;
	}

	static {
		// Runs after the constants and bidirectionalIDs are initialized, calling put("Fatigue",
		// Fatigue) and likewise for each other step.
		for (SpecialAnalysisID analysisID : values()) {
			idToOperationID.put(analysisID.id(), analysisID);
		}
	}
}
