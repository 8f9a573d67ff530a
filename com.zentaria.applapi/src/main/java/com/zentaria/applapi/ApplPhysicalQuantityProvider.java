package com.zentaria.applapi;

import com.zentaria.applapi.variables.VariableData;
import com.zentaria.model.applapi.IFunctionOperatorInfo;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.IPhysicalQuantityProvider;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalConstant;
import com.zentaria.model.applapi.PhysicalConstantID;
import com.zentaria.model.applapi.PhysicalQuantity;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.matlib.IExternalMaterialSocket;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The physics framework's physical-quantity provider (registered at
 * com.zentaria.model.physicalquantityprovider): the fixed physical quantities, the physical
 * constants, and each model's variable data.
 */
public class ApplPhysicalQuantityProvider implements IPhysicalQuantityProvider {

    @Override
    public IPhysicalQuantity.PQCategory defaultCategory() {
        return IPhysicalQuantity.PQCategory.GENERAL;
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    /**
     * The variable names of the quantities that interfaces name their fields by (com.zentaria.acdc's potentials,
     * the transport interfaces' fields, com.zentaria.sme's displacement u, shell rotation ar (ShellDB's
     * rotation field) and beam rotation th, com.zentaria.aco's velocity potential phi, its compressible potential
     * flow's mean flow velocity potential phi and density rho).
     */
    private static final Map<String, String> VAR_NAMES = Map.ofEntries(Map.entry("ELECTRICPOTENTIAL", "V"),
            Map.entry("MAGNETICVECTORPOTENTIAL", "A"), Map.entry("MAGNETICSCALARPOTENTIAL", "Vm"), Map.entry("TEMPERATURE", "T"),
            Map.entry("VELOCITY", "u"), Map.entry("PRESSURE", "p"), Map.entry("HEATFLUX", "J"), Map.entry("RADIATIVEINTENSITY", "I"),
            Map.entry("NUMBERDENSITY", "n"), Map.entry("PARTICLEFLUX", "G"), Map.entry("CONCENTRATION", "c"),
            Map.entry("MASSFRACTION", "w"),
            Map.entry("SURFACECONCENTRATION", "c_s"), Map.entry("MASSCONCENTRATION", "rho"), Map.entry("TURBULENTKINETICENERGY", "k"),
            Map.entry("TURBULENTDISSIPATIONRATE", "ep"), Map.entry("SPECIFICDISSIPATIONRATE", "om"),
            Map.entry("TURBULENTKINEMATICVISCOSITY", "nutilde"), Map.entry("CORRECTEDVELOCITY", "u_c"),
            Map.entry("CORRECTEDPRESSURE", "p_c"), Map.entry("SLIPVELOCITY", "u_slip"), Map.entry("EFFECTIVEGASDENSITY", "rho_g"),
            Map.entry("LEVELSETVARIABLE", "phils"), Map.entry("PHASEFIELDVARIABLE", "phipf"), Map.entry("PHASEFIELDHELPVARIABLE", "psi"),
            Map.entry("RECIPROCALLENGTH", "Gw"), Map.entry("RECIPROCALLENGTH_I", "Gi"), Map.entry("DISPLACEMENT", "u"),
            Map.entry("DIMENSIONLESS_DISPLACEMENT", "ar"), Map.entry("PLANEANGLE", "th"), Map.entry("VELOCITYPOTENTIAL", "phi"),
            Map.entry("MEANFLOWVELOCITYPOTENTIAL", "phi"), Map.entry("DENSITY", "rho"));

    /** Quantities whose variable names only name fields: no model inputs (u is the velocity's there). */
    private static final Set<String> FIELD_NAMES_ONLY = Set.of("DISPLACEMENT", "DIMENSIONLESS_DISPLACEMENT", "PLANEANGLE", "VELOCITYPOTENTIAL",
            "MEANFLOWVELOCITYPOTENTIAL", "DENSITY");

    /** The material properties that may be anisotropic: 3x3 tensors (a material takes 1, 3, 6 or 9 values). */
    private static final Set<String> TENSORS = Set.of("RELPERMITTIVITY", "RELPERMEABILITY", "ELECTRICCONDUCTIVITY", "THERMALCONDUCTIVITY");

    /** The vector quantities that a field of its quantity has the components of (a shell's displacement and rotation). */
    private static final Set<String> VECTORS = Set.of("DISPLACEMENT", "DIMENSIONLESS_DISPLACEMENT");

    /**
     * The material properties, with the names of their variables in a material's groups (mat1.def.k):
     * those a material's Basic properties tree offers; they are no model inputs.
     */
    private static final Map<String, String> MATERIAL_PROPERTIES = Map.of("DENSITY", "rho", "HEATCAPACITY", "Cp",
            "THERMALCONDUCTIVITY", "k", "ELECTRICCONDUCTIVITY", "sigma", "YOUNGSMODULUS", "E", "DYNAMICVISCOSITY", "mu",
            "THERMALEXPANSIONCOEFFICIENT", "alpha", "SOUNDSPEED", "c");

    /**
     * One quantity for each fixed quantity id, with the id's dimension (a scalar, a vector of VECTORS or a tensor of
     * TENSORS); those of MATERIAL_PROPERTIES are material properties, and only those of VAR_NAMES are
     * named as model variables (the physics interfaces that use the others name their variables themselves).
     */
    @Override
    public List<PhysicalQuantity> create() {
        List<PhysicalQuantity> quantities = new ArrayList<PhysicalQuantity>();
        for (PhysicalQuantityID id : PhysicalQuantityID.values()) {
            boolean material = MATERIAL_PROPERTIES.containsKey(id.name());
            PhysicalQuantity quantity = new PhysicalQuantity(id, material ? MATERIAL_PROPERTIES.get(id.name()) : VAR_NAMES.getOrDefault(id.name(), ""), descr(id.name()), "",
                    TENSORS.contains(id.name()) ? new int[] { 3, 3 } : VECTORS.contains(id.name()) ? new int[] { 3, 1 } : new int[] { 1, 1 }, material);
            quantities.add(FIELD_NAMES_ONLY.contains(id.name()) || material ? quantity.doNotUseForModelInput() : quantity);
        }
        return quantities;
    }

    /** The physical constants (CODATA 2018 values), known in models as name_const. */
    @Override
    public List<PhysicalConstant> createConstants() {
        String[][] table = {
                { "ACCELERATION_OF_GRAVITY", "g", "9.80665[m/s^2]" },
                { "AVOGADRO_CONSTANT", "N_A", "6.02214076e23[1/mol]" },
                { "BOLTZMANN_CONSTANT", "k_B", "1.380649e-23[J/K]" },
                { "CHARACTERISTIC_IMPEDANCE_OF_VACUUM", "Z0", "376.730313668[ohm]" },
                { "ELECTRON_MASS", "me", "9.1093837015e-31[kg]" },
                { "ELEMENTARY_CHARGE", "e", "1.602176634e-19[C]" },
                { "FARADAY_CONSTANT", "F", "96485.33212[C/mol]" },
                { "FINE_STRUCTURE_CONSTANT", "alpha", "7.2973525693e-3" },
                { "GRAVITATIONAL_CONSTANT", "G", "6.67430e-11[m^3/(kg*s^2)]" },
                { "HBAR", "hbar", "1.054571817e-34[J*s]" },
                { "MOLAR_VOLUME_OF_IDEAL_GAS", "V_m", "22.41396954e-3[m^3/mol]" },
                { "NEUTRON_MASS", "mn", "1.67492749804e-27[kg]" },
                { "PERMITTIVITY_OF_VACUUM", "epsilon0", "8.8541878128e-12[F/m]" },
                { "PERMEABILITY_OF_VACUUM", "mu0", "1.25663706212e-6[H/m]" },
                { "PLANCKS_CONSTANT", "h", "6.62607015e-34[J*s]" },
                { "PROTON_MASS", "mp", "1.67262192369e-27[kg]" },
                { "SPEED_OF_LIGHT", "c", "299792458[m/s]" },
                { "STEFAN_BOLTZMANN", "sigma", "5.670374419e-8[W/(m^2*K^4)]" },
                { "UNIVERSAL_GAS_CONSTANT", "R", "8.314462618[J/(mol*K)]" },
                { "WIEN_DISPLACEMENT_LAW_CONSTANT", "b", "2.897771955e-3[m*K]" } };
        List<PhysicalConstant> constants = new ArrayList<PhysicalConstant>();
        for (String[] c : table)
            constants.add(new PhysicalConstant(PhysicalConstantID.valueOf(c[0]), c[1], descr(c[0]), c[1], c[2]));
        return constants;
    }

    /** The message key of an id's description: "SPEED_OF_LIGHT" gives "Speed_of_light". */
    private static String descr(String idName) {
        String lower = idName.toLowerCase(Locale.ENGLISH);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    @Override
    public void addMaterialModels(MaterialModelList mml) {
    }

    @Override
    public IVariableData getVariableData(IModel self) {
        return new VariableData();
    }

    /** The variable data of a save point, read from the element "vardata" of att. */
    @Override
    public IVariableData getVariableData(AttributeMap att, IModel self) {
        VariableData data = new VariableData();
        for (AttributeMap vardata : att.getChildren("vardata"))
            data.readXML(vardata, self);
        return data;
    }

    /** A material's property group gets its operation. */
    @Override
    public IMultiphysicsItem createMultiphysicsInstance(ModelEntity entity) {
        return entity instanceof MaterialModel ? new PropertyGroupOperation() : null;
    }

    @Override
    public String[][] getMMPropertyFor3XProperty(String proppath) {
        return null;
    }

    @Override
    public List<IExternalMaterialSocket> getExternalMaterialSockets() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, IFunctionOperatorInfo> getPhysicsBuilderFunctions() {
        return Collections.emptyMap();
    }
}
