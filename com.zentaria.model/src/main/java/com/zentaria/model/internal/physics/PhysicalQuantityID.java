/*
 * Lists the physical quantities this layer refers to by constant, each holding a dimension vector
 * built once from its unit-symbol list when the enum initializes. Outside the enum a quantity is
 * identified by its lower-cased constant name from fieldName, which hasSameID compares and which
 * keys the lookup into PhysicalQuantityManager. The variable name, description, parameter spec and
 * material-property flag are not stored here. They are fetched on each call from the quantity the
 * manager's providers registered under that field name, so the manager's registry must hold that
 * name.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.param.ParamSpec;
import com.zentaria.util.methods.BaseDimensions;

import java.util.Locale;

public enum PhysicalQuantityID implements IPhysicalQuantity {

    /**
     * Each argument is a unit symbol with an optional exponent, in any order, turned into a vector
     * by BaseDimensions.toDimensionVector. Constants with the same symbols, such as ABSORBEDDOSE
     * and DOSEEQUIVALENT, get equal vectors but remain distinct quantities, because identity goes
     * by name.
     */
    ABSORBEDDOSE("m^2", "s^-2"), // J/kg
    ACCELERATION("m", "s^-2"),
    ACOUSTICIMPEDANCE("m^-2", "kg", "s^-1"),
    ABSORPTION("m^-1"),
    ANGULARACCELERATION("s^-2"),
    ANGULARFREQUENCY("s^-1"),
    AREA("m^2"),
    AREAPERTIME("m^2", "s^-1"),
    CORRECTEDVELOCITY("m", "s^-1"),
    CORRECTEDPRESSURE("m^-1", "kg", "s^-2"),
    CAPACITANCE("m^-2", "kg^-1", "s^4", "A^2"),
    CATALYTICACTIVITY("s^-1", "mol"),
    COMPLIANCE("s^2", "m", "kg^-1"),
    COMPRESSIBILITY("s^2", "m", "kg^-1"),
    CONDUCTANCE("m^-2", "kg^-1", "s^3", "A^2"), // S
    CONCENTRATION("m^-3", "mol"),
    COUPLINGSTRAINCHARGE("m^-1", "s^3", "kg^-1", "A"),
    COUPLINGSTRESSCHARGE("m^-2", "s", "A"),
    CHARGE("A", "s"),
    CURRENT("A"),
    CURRENTDENSITY("A", "m^-2"),
    CURRENTSOURCE("A", "m^-3"),
    DAMPINGCONSTANT("kg", "s^-1"),
    DAMPINGCONSTANTPERAREA("kg", "m^-2", "s^-1"),
    DAMPINGCONSTANTPERLENGTH("kg", "m^-1", "s^-1"),
    DAMPINGCONSTANTPERVOLUME("kg", "m^-3", "s^-1"),
    DENSITY("kg", "m^-3"),
    DIFFUSION("m^2", "s^-1"),
    /**
     * Constants declared without arguments pass an empty symbol array to the constructor.
     */
    DIMENSIONLESS, // dimensionless
    DIMENSIONLESS_DISPLACEMENT, // dimensionless
    DIPOLEMOMENT("m", "s", "A"),
    DISPERSEDPHASEVOLUMEFRACTION, // dimensionless
    DISPLACEMENT("m"),
    DISPLACEMENTFIELD("A", "s", "m^-2"),
    DOSEEQUIVALENT("m^2", "s^-2"), // 1SIEVERT = 1J/kg
    EDGELOAD("kg", "s^-2"), // N/m
    EFFECTIVEGASDENSITY("kg", "m^-3"),
    EEDF, // Electron Energy Distribution Function
    ELASTICITY("kg", "m^-1", "s^-2"),
    ELECTRICCONDUCTIVITY("m^-3", "kg^-1", "s^3", "A^2"), // conductivity S/m
    ELECTROLYTECONDUCTIVITY("m^-3", "kg^-1", "s^3", "A^2"), // electrolyte
    // conductivity
    ELECTRONDENSITY("m^-3"),
    ELECTRONENERGYDENSITY("m^-1", "kg", "s^-3", "A^-1"),
    ELECTRONMOBILITY("kg^-1", "s^2", "A"),
    EMISSIVITY, // dimensionless
    ENERGY("m^2", "kg", "s^-2"),
    ENERGYDENSITY("m^-1", "kg", "s^-2"),
    ENTROPYDENSITY("m^-1", "kg", "s^-2", "K^-1"),
    ENERGYFLUX("kg", "s^-4", "A^-1"),
    ELECTRICFIELD("m", "kg", "s^-3", "A^-1"),
    ELECTRICPOTENTIAL("m^2", "kg", "s^-3", "A^-1"),
    ELECTRICPOTENTIALIONICPHASE("m^2", "kg", "s^-3", "A^-1"),
    ELECTRICPOTENTIALELECTRONICPHASE("m^2", "kg", "s^-3", "A^-1"),
    ENERGYPERAMOUNT("m^2", "kg", "s^-2", "mol^-1"),
    EXTERNALFREEENERGY,
    FACELOAD("m^-1", "kg", "s^-2"), // N/m^2
    FLUIDCONDUCTANCE("s^-1"),
    FORCEDENSITY("m^-2", "kg", "s^-2"),
    FORCE("m", "kg", "s^-2"),
    FORCEPOTENTIAL("m^2", "s^-2"),
    FREQUENCY("s^-1"),
    HEATCAPACITY("m^2", "s^-2", "K^-1"),
    HEATFLUX("kg", "s^-3"),
    HEATPRODUCTION("kg", "s^-3", "m^-1", "K^-1"),
    HENRYSCONSTANT("kg", "m^2", "mol^-1", "s^-2"),
    HYDRAULICCONDUCTIVITY("m", "s^-1"),
    HEAD("m"),
    HEATTRANSFERCOEFFICIENT("kg", "s^-3", "K^-1"),
    HYDRAULICPERMEABILITY("m^2"),
    INDUCTANCE("m^2", "kg", "s^-2", "A^-2"),
    INITIALELECTRONDENSITY("m^-3"),
    INTENSITY("kg", "s^-3"),
    INELASTICPOWERLOSS("kg", "s^-3", "m^-1"),
    KINEMATICVISCOSITY("m^2", "s^-1"),
    LENGTH("m"),
    LEVELSETVARIABLE, // dimensionless
    LINECHARGE("A", "s", "m^-1"),
    LINECURRENTSOURCE("A", "m^-1"),
    LOGELECTRONDENSITY,
    LOGELECTRONENERGYDENSITY,
    LOGMASSFRACTION,
    LOGARITHMICRATIO, // dimensionless
    LOSSFACTOR, // dimensionless
    LUMINOUSINTENSITY("cd"),
    MAGNETICFIELD("A", "m^-1"),
    MAGNETICFLUX("m^2", "kg", "s^-2", "A^-1"),
    MAGNETICFLUXDENSITY("kg", "s^-2", "A^-1"),
    MAGNETICVECTORPOTENTIAL("m", "kg", "s^-2", "A^-1"),
    MAGNETICSCALARPOTENTIAL("A"),
    MASS("kg"),
    MASSCONCENTRATION("kg", "m^-3"),
    MASSFLUX("m^-2", "kg", "s^-1"),
    MASSPERAREA("kg", "m^-2"),
    MASSPERLENGTH("kg", "m^-1"),
    MASSSOURCE("kg", "m^-3", "s^-1"),
    MOLARHEATCAPACITY("kg", "m^2", "s^-2", "K^-1", "mol^-1"),
    MASSFLOW("kg", "s^-1"),
    MASSFRACTION, // dimensionless
    MEANELECTRONENERGY("m^2", "kg", "s^-3", "A^-1"),
    MEANFLOWVELOCITYPOTENTIAL("m^2", "s^-1"),
    MOLARFLUX("m^-2", "mol", "s^-1"),
    MOLARSURFACEFLUX("m^-1", "mol", "s^-1"),
    MOLARMASS("kg", "mol^-1"),
    MOLARVOLUME("m^3", "mol^-1"),
    MOMENTUM("kg", "m", "s^-1"),
    NORMALELECTRONCURRENTDENSITY("A", "m^-2"),
    NORMALIONCURRENTDENSITY("A", "m^-2"),
    NUMBERDENSITY("m^-3"),
    PARTICLEFLUX("m^-2", "s^-1"),
    PERMITTIVITY("s^4", "A^2", "m^-3", "kg^-1"),
    PERMEABILITY("m", "kg", "s^-2", "A^-2"),
    PHASEFIELDHELPVARIABLE, // dimensionless
    PHASEFIELDVARIABLE, // dimensionless
    PLANEANGLE, // dimensionless
    PLANEANGLEPERLENGTH("m^-1"),
    PRESSURE("m^-1", "kg", "s^-2"),
    PRESSURETIMEPERAREA("m^-3", "kg", "s^-1"), // Pascal seconds per square
    // meter
    POINTCURRENTSOURCE("A"),
    POISSONSRATIO, // dimensionless
    POROSITY, // dimensionless
    POSITION("m"),
    POWER("m^2", "kg", "s^-3"), // W
    POWERDENSITY("kg", "s^-3", "m^-1"), // W/m^3
    POWERFLOW("kg", "s^-3"),
    POWERPERMETER("m", "kg", "s^-3"),
    POWERPERMASS("s^-3", "m^2"), // W/kg
    POWERPERCHARGE("m^-1", "kg", "s^-4", "A^-1"),
    PRODUCTIONRATE("m^-3", "s^-1"),
    RADIATIVEINTENSITY("kg", "s^-3"),
    RADIOACTIVITY("s^-1"),
    RATIOOFSPECIFICHEAT, // dimensionless
    REACTIONRATE("mol", "m^-3", "s^-1"),
    REDUCEDDIFFUSIVITY("m^-1", "s^-1"),
    REDUCEDMOBILITY("m^-3", "kg^-1", "s", "A"),
    RELPERMEABILITY, // dimensionless
    RELPERMITTIVITY, // dimensionless
    RESISTANCE("m^2", "kg", "s^-3", "A^-2"), // electrical resistance
    RECIPROCALLENGTH("m^-1"),
    RECIPROCALLENGTH_I("m^-1"),
    RESISTIVITY("m^3", "kg", "s^-3", "A^-2"), // electrical resistivity
    SCATTERING("m^-1"),
    SLIPVELOCITY("m^2", "s^-2"),
    SOLIDANGLE, // dimensionless
    SOUNDSPEED("m", "s^-1"), // m/s
    SPECIFICENERGY("m^2", "s^-2"),
    SPECIFICDISSIPATIONRATE("s^-1"),
    SPRINGCONSTANT("kg", "s^-2"),
    SPRINGCONSTANTPERAREA("kg", "m^-2", "s^-2"),
    SPRINGCONSTANTPERLENGTH("kg", "m^-1", "s^-2"),
    SPRINGCONSTANTPERVOLUME("kg", "m^-3", "s^-2"),
    STORAGE("s^2", "m", "kg^-1"),
    STRAINREFERENCETEMPERATURE("K"),
    STRESS("m^-1", "kg", "s^-2"), // N/m^2
    SUBSTANCE("mol"),
    SURFACECONDUCTIVITY("m^-4", "kg^-1", "s^3", "A^2"),
    SURFACECAPACITANCE("m^-4", "kg^-1", "s^4", "A^2"),
    SURFACETENSIONCOEFFICIENT("kg", "s^-2"),
    SURFACEENERGYDENSITY("kg", "s^-2"), // Surface energy J/m^2 = N/m = kg/s^2
    SURFACECHARGEDENSITY("A", "s", "m^-2"), // C/m^2
    SPACECHARGEDENSITY("A", "s", "m^-3"), // C/m^3
    SURFACECONCENTRATION("m^-2", "mol"), // mol/m^2
    SURFACECURRENTDENSITY("A", "m^-1"), // A/m
    SURFACERESISTANCE("m^4", "kg", "s^-3", "A^-2"), // electrical surface
    // resistance
    TEMPERATURE("K"),
    THERMALCONDUCTIVITY("m", "kg", "s^-3", "K^-1"),
    THERMALEXPANSIONCOEFFICIENT("K^-1"),
    TIME("s"),
    TIMECHANGEINPRESSUREHEAD("m", "s^-1"),
    TORQUE("m^2", "kg", "s^-2"), // Nm
    TORQUEPERAREA("kg", "s^-2"),
    TORQUEPERLENGTH("m^1", "kg", "s^-2"),
    TORQUEPERVOL("m^-1", "kg", "s^-2"), // Nm^-2
    TURBULENTKINETICENERGY("m^2", "s^-2"),
    TURBULENTKINEMATICVISCOSITY("m^2", "s^-1"),
    TURBULENTDISSIPATIONRATE("m^2", "s^-3"),
    VELOCITY("m", "s^-1"),
    VELOCITYPOTENTIAL("m^2", "s^-1"),
    DYNAMICVISCOSITY("m^-1", "kg", "s^-1"),
    VOLUME("m^3"),
    VOLUMEPERTIME("m^3", "s^-1"), // volume flux
    VOLUMEFRACTION, // dimensionless
    VOLUMETRICHEATCAPACITY("m^-1", "kg", "s^-2", "K^-1"),
    WAVENUMBER("m^-1"),
    YOUNGSMODULUS("kg", "m^-1", "s^-2");

    /**
     * Assigned once per constant in the constructor and never handed out directly; dimension()
     * returns a copy.
     */
    private int[] dimension;

    PhysicalQuantityID(final String... symbols) {
        // Runs once per constant during enum class initialization, so any exception thrown here
        // surfaces as an ExceptionInInitializerError on first use of the enum.
        this.dimension = BaseDimensions.toDimensionVector(symbols);
    }

    /**
     * Printing a constant yields its field name, so ELECTRICFIELD prints as "electricfield" rather
     * than the enum name.
     */
    @Override
    public String toString() {
        return this.fieldName();
    }

    public String fieldName() {
        return this.name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Copies the array so a caller that modifies the result cannot change the vector shared by
     * every user of this constant.
     */
    public int[] dimension() {
        final int[] rv = new int[dimension.length];
        System.arraycopy(dimension, 0, rv, 0, rv.length);
        return rv;
    }

    /**
     * Compares field names, so it also matches a non-enum IPhysicalQuantity registered under the
     * same name. A null argument gives false instead of an exception.
     */
    public boolean hasSameID(IPhysicalQuantity physicalQuantityID) {
        if (physicalQuantityID != null) {
            return this.fieldName().equals(physicalQuantityID.fieldName());
        } else {
            return false;
        }
    }

    /**
     * This getter and the next three resolve through lookup on every call. They therefore reflect
     * the registry after a reload, and they throw the manager's FlException when no provider
     * registered this field name.
     */
    public String varName() {
        return lookup().varName();
    }

    public String descr() {
        return lookup().descr();
    }

    public ParamSpec spec() {
        return lookup().spec();
    }

    public boolean isMaterialProp() {
        return lookup().isMaterialProp();
    }

    /**
     * PhysicalQuantityManager.getID reloads the registry first when it has been marked invalid.
     */
    private IPhysicalQuantity lookup() {
        return PhysicalQuantityManager.getID(fieldName());
    }

    /**
     * This is an overload, not an override of Object.equals(Object). It is chosen only when the
     * argument's static type is IPhysicalQuantity, and then it always throws to steer callers to
     * hasSameID. Comparisons typed as Object, including those made by collections, still use the
     * enum's identity equals.
     */
    public boolean equals(IPhysicalQuantity physicalQuantityID) {
        throw new RuntimeException(
                "The method hasSameID should be used instead of equals.");
    }
}
