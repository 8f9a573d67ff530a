package com.zentaria.solid.util;

import com.zentaria.model.applapi.DataBase;

/**
 * The names of the acoustics interfaces' features and properties (Res: a description and a short
 * name each) and of their variables (Var: a description, a symbol and a unit each).
 */
public class AcoDB extends DataBase {

    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public enum Var implements TableVariable {
        /** The dependent variable of the pressure acoustics interfaces. */
        at("Pressure", "p", "[Pa]"),
        /** The total acoustic pressure, the pressure acoustics interfaces' result. */
        aA("Total_acoustic_pressure", "p_t", "[Pa]"),
        /** The sound pressure level. */
        Y("Sound_pressure_level", "L_p", "[dB]"),
        /** The acoustic velocity potential. */
        aL("Velocity_potential", "\\phi", "[m^2/s]"),
        /** The acoustic pressure computed from the velocity potential, the aeroacoustics interfaces' result. */
        aW("Acoustic_pressure", "p", "[Pa]"),
        /** The typical wave speed, from which the typical wavelength of the absorbing layers follows. */
        v("Typical_wave_speed", "c_ref", "[m/s]"),
        /** The reference density of the potential flow. */
        aM("Reference_density", "\\rho_0", "[kg/m^3]"),
        /** The reference value of the mean flow velocity potential. */
        aX("Reference_velocity_potential", "\\Phi_0", "[m^2/s]"),
        /** The free stream velocity of the potential flow. */
        aD("Free_stream_velocity", "V_\\infty", "[m/s]"),
        /** The magnitude of the mean flow velocity, the potential flow interface's result. */
        aY("Mean_flow_velocity_magnitude", "|V|", "[m/s]");

        Var(Object... values) {
            register(values);
        }
    }

    public enum Res implements TableResource {
        /** The domain model of the pressure acoustics interfaces, added by default on fluid domains. */
        az("Pressure_acoustics_model", "pam"),
        /** The fluid model of a pressure acoustics domain. */
        aR("Fluid_model", "fluid"),
        /** The poroacoustics model of a pressure acoustics domain. */
        Poroacoustics("Poroacoustics", "pa"),
        /** The domain model of the aeroacoustics interfaces, added by default on fluid domains. */
        d("Linearized_potential_flow_model", "lpfm"),
        /** The coupling of an aeroacoustics interface with its mean flow, on the domains of both. */
        e("Aeroacoustics_flow_coupling", "aefc"),
        /** The domain model of the compressible potential flow interface. */
        m("Compressible_potential_flow_model", "cpfm"),
        /** The sound hard boundary (wall), added by default on the boundaries. */
        aJ("Sound_hard_boundary_wall", "wall"),
        /** The slip wall of a potential flow, added by default on its boundaries. */
        aI("Slip_wall", "swall"),
        /** A mass flow through a boundary of a potential flow. */
        aO("Mass_flow", "mf"),
        InitialValues("Initial_values", "init"),
        BackgroundPressureField("Background_pressure_field", "bpf"),
        MonopoleDomainSource("Monopole_domain_source", "mds"),
        DipoleDomainSource("Dipole_domain_source", "dds"),
        AnisotropicAcoustics("Anisotropic_acoustics", "aa"),
        Attenuation("Attenuation", "att"),
        SoundSoftBoundary("Sound_soft_boundary", "ssb"),
        Pressure("Pressure", "pr"),
        Impedance("Impedance", "imp"),
        NormalAcceleration("Normal_acceleration", "nacc"),
        NormalVelocity("Normal_velocity", "nvel"),
        NormalDisplacement("Normal_displacement", "ndisp"),
        Symmetry("Symmetry", "sym"),
        PlaneWaveRadiation("Plane_wave_radiation", "pwr"),
        SphericalWaveRadiation("Spherical_wave_radiation", "swr"),
        CylindricalWaveRadiation("Cylindrical_wave_radiation", "cwr"),
        Continuity("Continuity", "cont"),
        InteriorSoundHardBoundary("Interior_sound_hard_boundary_wall", "ishb"),
        InteriorImpedance("Interior_impedance", "iimp"),
        InteriorNormalAcceleration("Interior_normal_acceleration", "inacc"),
        InteriorPerforatedPlate("Interior_perforated_plate", "ipp"),
        ThermoviscousBoundaryLayerImpedance("Thermoviscous_boundary_layer_impedance", "tbli"),
        FarFieldCalculation("Far-field_calculation", "ffc"),
        ExteriorFieldCalculation("Exterior_field_calculation", "efc"),
        MatchedBoundary("Matched_boundary", "mb"),
        LumpedPort("Lumped_port", "lport"),
        TransferImpedance("Transfer_impedance", "timp"),
        AcousticStructureBoundary("Acoustic-structure_boundary", "asb"),
        Port("Port", "port"),
        LineSource("Line_source", "ls"),
        LineSourceOnAxis("Line_source_on_axis", "lsa"),
        PointSource("Point_source", "ps"),
        DipolePointSource("Dipole_point_source", "dps"),
        CircularSource("Circular_source", "cs"),
        VelocityPotential("Velocity_potential", "vp"),
        NormalMassFlow("Normal_mass_flow", "nmf"),
        InteriorWall("Interior_wall", "iwall"),
        VortexSheet("Vortex_sheet", "vs"),
        InteriorNormalVelocity("Interior_normal_velocity", "invel"),
        InflowVelocityPotential("Inflow_velocity_potential", "ivp"),
        MassSource("Mass_source", "msrc"),
        /** The sound pressure level settings of an acoustics interface: the reference pressure. */
        SoundPressureLevelSettings("Sound_pressure_level_settings", "spl"),
        /** The settings of the pressure acoustics equation. */
        PressureAcousticsSettings("Pressure_acoustics_equation_settings", "paeq"),
        /** The settings of the aeroacoustics equation: the mean flow it is linearized about. */
        AeroacousticsSettings("Aeroacoustics_equation_settings", "aeeq"),
        /** The coupling of an acoustics interface with a structure. */
        AcousticStructureCoupling("Acoustic-structure_coupling", "asc"),
        /** The coupling of an aeroacoustics interface with its mean flow's velocity potential. */
        FlowCoupling("Flow_coupling", "flowc");

        Res(String... names) {
            register(names);
        }
    }
}
