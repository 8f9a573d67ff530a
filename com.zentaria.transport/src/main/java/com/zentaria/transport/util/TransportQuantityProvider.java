package com.zentaria.transport.util;

import com.zentaria.model.applapi.AbstractPhysicalQuantityProvider;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.physics.IPhysicalQuantityProvider;
import com.zentaria.model.internal.physics.PhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The physical quantities of the transport interfaces' fields, each with the name of the
 * dependent variable an interface gets by default and its description (vector quantities have
 * three components): for the model's EMF layer, where an interface's fields are made (ApplField
 * takes a quantity's variable name and description from it), and, for the db layer, those that the
 * framework's fixed list (com.zentaria.model.applapi.PhysicalQuantityID, registered by the physics
 * framework's provider) lacks. Registered at com.zentaria.model.physicalquantityprovider, which both
 * layers read; it adds no constants, material models or variable data.
 */
public class TransportQuantityProvider extends AbstractPhysicalQuantityProvider implements IPhysicalQuantityProvider {

    private static final Object[][] QUANTITIES = {
            { PhysicalQuantityID.TEMPERATURE, "T", "Temperature", 1 },
            { PhysicalQuantityID.VELOCITY, "u", "Velocity_field", 3 },
            { PhysicalQuantityID.PRESSURE, "p", "Pressure", 1 },
            { PhysicalQuantityID.HEATFLUX, "J", "Surface_radiosity", 1 },
            { PhysicalQuantityID.RADIATIVEINTENSITY, "I", "Radiative_intensity", 1 },
            { PhysicalQuantityID.NUMBERDENSITY, "n", "Number_density", 1 },
            { PhysicalQuantityID.PARTICLEFLUX, "G", "Incident_molecular_flux", 1 },
            { PhysicalQuantityID.CONCENTRATION, "c", "Concentration", 1 },
            { PhysicalQuantityID.SURFACECONCENTRATION, "c_s", "Surface_concentration", 1 },
            { PhysicalQuantityID.MASSCONCENTRATION, "rho", "Mass_concentration", 1 },
            { PhysicalQuantityID.TURBULENTKINETICENERGY, "k", "Turbulent_kinetic_energy", 1 },
            { PhysicalQuantityID.TURBULENTDISSIPATIONRATE, "ep", "Turbulent_dissipation_rate", 1 },
            { PhysicalQuantityID.SPECIFICDISSIPATIONRATE, "om", "Specific_dissipation_rate", 1 },
            { PhysicalQuantityID.TURBULENTKINEMATICVISCOSITY, "nutilde", "Undamped_turbulent_kinematic_viscosity", 1 },
            { PhysicalQuantityID.RECIPROCALLENGTH, "Gw", "Reciprocal_wall_distance", 1 },
            { PhysicalQuantityID.CORRECTEDVELOCITY, "u_c", "Corrected_velocity", 3 },
            { PhysicalQuantityID.CORRECTEDPRESSURE, "p_c", "Corrected_pressure", 1 },
            { PhysicalQuantityID.SLIPVELOCITY, "u_slip", "Slip_velocity", 3 },
            { PhysicalQuantityID.EFFECTIVEGASDENSITY, "rho_g", "Effective_gas_density", 1 },
            { PhysicalQuantityID.MASSFRACTION, "w", "Mass_fraction", 1 },
            { PhysicalQuantityID.LEVELSETVARIABLE, "phils", "Level_set_variable", 1 },
            { PhysicalQuantityID.PHASEFIELDVARIABLE, "phipf", "Phase_field_variable", 1 },
            { PhysicalQuantityID.PHASEFIELDHELPVARIABLE, "psi", "Phase_field_help_variable", 1 },
            { PhysicalQuantityID.RECIPROCALLENGTH_I, "Gi", "Reciprocal_wall_distance", 1 },
            { PhysicalQuantityID.DISPERSEDPHASEVOLUMEFRACTION, "phid", "Volume_fraction,_dispersed_phase", 1 },
            { PhysicalQuantityID.HYDRAULICCONDUCTIVITY, "cm", "Hydraulic_conductivity", 1 },
            { PhysicalQuantityID.TIMECHANGEINPRESSUREHEAD, "dHpdt", "Time_change_in_pressure_head", 1 } };

    @Override
    public List<PhysicalQuantity> create(TYPE type) {
        List<PhysicalQuantity> quantities = new ArrayList<PhysicalQuantity>();
        if (type == TYPE.BUILDER)
            return quantities;
        for (Object[] q : QUANTITIES) {
            int size = (Integer)q[3];
            ParamSpec spec = size == 1 ? new ScalarSpec((String)q[2]) : new VectorSpec(size, (String)q[2]);
            quantities.add(new PhysicalQuantity((PhysicalQuantityID)q[0], (String)q[1], spec, false));
        }
        return quantities;
    }

    /** The db layer's quantities: the transport quantities that the framework's fixed list lacks. */
    @Override
    public List<com.zentaria.model.applapi.PhysicalQuantity> create() {
        Set<String> fixed = new HashSet<String>();
        for (com.zentaria.model.applapi.PhysicalQuantityID id : com.zentaria.model.applapi.PhysicalQuantityID.values())
            fixed.add(id.fieldName());
        List<com.zentaria.model.applapi.PhysicalQuantity> quantities = new ArrayList<com.zentaria.model.applapi.PhysicalQuantity>();
        for (Object[] q : QUANTITIES) {
            PhysicalQuantityID id = (PhysicalQuantityID)q[0];
            int size = (Integer)q[3];
            if (!fixed.contains(id.fieldName()))
                quantities.add(new com.zentaria.model.applapi.PhysicalQuantity(id.fieldName(), (String)q[1], (String)q[2],
                        (String)q[1], new int[] { size, 1 }, id.dimension(), false, null));
        }
        return quantities;
    }

    /** No constants, in either layer (a raw list: the layers' constant types differ). */
    @Override
    @SuppressWarnings("rawtypes")
    public List createConstants() {
        return new ArrayList();
    }

    @Override
    public void addMaterialModels(MaterialModelList list, TYPE type) {
    }

    @Override
    public IVariableData getVariableData(Model model) {
        return null;
    }

    @Override
    public IMultiphysicsItem createMultiphysicsInstance(ModelEntity entity) {
        return null;
    }
}
