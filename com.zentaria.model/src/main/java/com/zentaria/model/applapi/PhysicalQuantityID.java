/*
 * Enumerates a fixed set of physical quantities, each holding its base-unit dimension. That
 * dimension is parsed once per constant from unit strings such as "m^2" or "s^-1" when the enum
 * loads. Other code identifies a constant by its lower-cased name from fieldName(), which
 * toString() and hasSameID() both use. Variable name, size, description, symbol and the flags are
 * not stored here: each of those getters looks up the quantity registered under that name in
 * PhysicalQuantityManager on every call. Category and default-value queries throw instead of
 * answering, and getType() reports STATIC for every constant.
 */
package com.zentaria.model.applapi;

import com.zentaria.util.methods.BaseDimensions;

import java.util.Locale;

public enum PhysicalQuantityID
  implements IPhysicalQuantity
{
  /**
   * Each argument is one base-unit factor with an optional exponent after "^". Constants listed
   * without arguments, such as DIMENSIONLESS or STRAIN, pass an empty array to the constructor.
   * Several constants receive identical unit strings (PRESSURE and STRESS both give "m^-1", "kg",
   * "s^-2"), so the dimension alone cannot tell them apart; compare them with hasSameID.
   */
  ABSORBEDDOSE("m^2", "s^-2"), ACCELERATION("m", "s^-2"), 
  ACOUSTICIMPEDANCE("m^-2", "kg", "s^-1"), ABSORPTION("m^-1"), 
  ANGULARACCELERATION("s^-2"), ANGULARFREQUENCY("s^-1"), 
  AREA("m^2"), AREAPERTIME("m^2", "s^-1"), 
  BULKVISCOSITY("m^-1", "kg", "s^-1"), 
  CORRECTEDVELOCITY("m", "s^-1"), 
  CORRECTEDPRESSURE("m^-1", "kg", "s^-2"), 
  CAPACITANCE("m^-2", "kg^-1", "s^4", "A^2"), 
  CATALYTICACTIVITY("s^-1", "mol"), COMPLIANCE("s^2", "m", "kg^-1"), 
  COMPRESSIBILITY("s^2", "m", "kg^-1"), 
  CONDUCTANCE("m^-2", "kg^-1", "s^3", "A^2"), 
  CONCENTRATION("m^-3", "mol"), 
  COUPLINGSTRAINCHARGE("m^-1", "s^3", "kg^-1", "A"), 
  COUPLINGSTRESSCHARGE("m^-2", "s", "A"), 
  COUPLINGSTRAINMAGNETIZATION("m", "A^-1"), 
  COUPLINGSTRESSMAGNETIZATION("kg", "s^-2", "A^-1"), CHARGE("A", "s"), 
  CURRENT("A"), CURRENTDENSITY("A", "m^-2"), 
  CURRENTSOURCE("A", "m^-3"), DAMPINGCONSTANT("kg", "s^-1"), 
  DAMPINGCONSTANTPERAREA("kg", "m^-2", "s^-1"), 
  DAMPINGCONSTANTPERLENGTH("kg", "m^-1", "s^-1"), 
  DAMPINGCONSTANTPERVOLUME("kg", "m^-3", "s^-1"), 
  DEFORMATIONGRADIENT, DEFORMATIONGRADIENTINVERSE, 
  DENSITY("kg", "m^-3"), DEPTH("m"), 
  DIFFUSION("m^2", "s^-1"), DIMENSIONLESS, 
  DIMENSIONLESS_DISPLACEMENT, DIPOLEMOMENT("m", "s", "A"), 
  DISPERSEDPHASEVOLUMEFRACTION, DISPLACEMENT("m"), 
  DISPLACEMENTFIELD("A", "s", "m^-2"), 
  DOSEEQUIVALENT("m^2", "s^-2"), EDGELOAD("kg", "s^-2"), 
  EFFECTIVEGASDENSITY("kg", "m^-3"), 
  EFFECTIVEPLASTICSTRAIN, EFFECTIVEVISCOPLASTICSTRAIN, 
  EFFECTIVEVISCOPLASTICSTRAINRATE("s^-1"), EEDF, 
  ELASTICITY("kg", "m^-1", "s^-2"), 
  ELECTRICCONDUCTIVITY("m^-3", "kg^-1", "s^3", "A^2"), 
  ELECTROLYTECONDUCTIVITY("m^-3", "kg^-1", "s^3", "A^2"), 
  ELECTRONDENSITY("m^-3"), 
  ELECTRONENERGYDENSITY("m^-1", "kg", "s^-3", "A^-1"), 
  ELECTRONMOBILITY("kg^-1", "s^2", "A"), EMISSIVITY, 
  ENERGY("m^2", "kg", "s^-2"), ENERGYDENSITY("m^-1", "kg", "s^-2"), 
  ENERGYDENSITYPERAREA("kg", "s^-2"), 
  ENERGYDENSITYPERLENGTH("m", "kg", "s^-2"), 
  ENTROPYDENSITY("m^-1", "kg", "s^-2", "K^-1"), 
  ENERGYFLUX("kg", "s^-4", "A^-1"), 
  ELECTRICFIELD("m", "kg", "s^-3", "A^-1"), 
  ELECTRICPOTENTIAL("m^2", "kg", "s^-3", "A^-1"), 
  ELECTRICPOTENTIALIONICPHASE("m^2", "kg", "s^-3", "A^-1"), 
  ENERGYPERAMOUNT("m^2", "kg", "s^-2", "mol^-1"), 
  EXTERNALFREEENERGY, FACELOAD("m^-1", "kg", "s^-2"), 
  FLUIDCONDUCTANCE("s^-1"), FORCEDENSITY("m^-2", "kg", "s^-2"), 
  FORCE("m", "kg", "s^-2"), FORCEPOTENTIAL("m^2", "s^-2"), 
  FREQUENCY("s^-1"), FREQUENCYRATE("s^-2"), 
  HEATCAPACITY("m^2", "s^-2", "K^-1"), HEATFLUX("kg", "s^-3"), 
  HEATPRODUCTION("kg", "s^-3", "m^-1", "K^-1"), 
  HENRYSCONSTANT("kg", "m^2", "mol^-1", "s^-2"), 
  HYDRAULICCONDUCTIVITY("m", "s^-1"), 
  HEAD("m"), HEATTRANSFERCOEFFICIENT("kg", "s^-3", "K^-1"), 
  HYDRAULICPERMEABILITY("m^2"), 
  HYGROSCOPICSWELLINGCOEFFICIENT("m^3", "kg^-1"), 
  INDUCTANCE("m^2", "kg", "s^-2", "A^-2"), INITIALELECTRONDENSITY("m^-3"), 
  INTENSITY("kg", "s^-3"), INELASTICPOWERLOSS("kg", "s^-3", "m^-1"), 
  KINEMATICVISCOSITY("m^2", "s^-1"), LENGTH("m"), LEVELSETVARIABLE, 
  LINECHARGE("A", "s", "m^-1"), LINECURRENTSOURCE("A", "m^-1"), 
  LOGEEDF, LOGELECTRONDENSITY, LOGELECTRONENERGYDENSITY, 
  LOGMASSFRACTION, LOGARITHMICRATIO, 
  LOGARITHMICRATIOPERUNITLENGTH("m^-1"), LOSSFACTOR, 
  LUMINOUSINTENSITY("cd"), MAGNETICFIELD("A", "m^-1"), 
  MAGNETICFLUX("m^2", "kg", "s^-2", "A^-1"), 
  MAGNETICFLUXDENSITY("kg", "s^-2", "A^-1"), 
  MAGNETICVECTORPOTENTIAL("m", "kg", "s^-2", "A^-1"), 
  MAGNETICSCALARPOTENTIAL("A"), MASS("kg"), 
  MASSCONCENTRATION("kg", "m^-3"), MASSFLUX("m^-2", "kg", "s^-1"), 
  MASSPERAREA("kg", "m^-2"), MASSPERLENGTH("kg", "m^-1"), 
  MASSSOURCE("kg", "m^-3", "s^-1"), 
  MOLARHEATCAPACITY("kg", "m^2", "s^-2", "K^-1", "mol^-1"), 
  MASSFLOW("kg", "s^-1"), MASSFRACTION, 
  MEANELECTRONENERGY("m^2", "kg", "s^-3", "A^-1"), 
  MEANFLOWVELOCITYPOTENTIAL("m^2", "s^-1"), 
  MOLARFLUX("m^-2", "mol", "s^-1"), 
  MOLARSURFACEFLUX("m^-1", "mol", "s^-1"), 
  MOLARMASS("kg", "mol^-1"), MOLARVOLUME("m^3", "mol^-1"), 
  MOMENTUM("kg", "m", "s^-1"), NATURALLOGARITHMICRATIO, 
  NATURALLOGARITHMICRATIOPERUNITLENGTH("m^-1"), 
  NORMALELECTRONCURRENTDENSITY("A", "m^-2"), 
  NORMALIONCURRENTDENSITY("A", "m^-2"), NUMBERDENSITY("m^-3"), 
  NUMBERDENSITYACCEPTOR("m^-3"), NUMBERDENSITYDONOR("m^-3"), 
  PARTICLEFLUX("m^-2", "s^-1"), 
  PERMITTIVITY("s^4", "A^2", "m^-3", "kg^-1"), 
  PERMEABILITY("m", "kg", "s^-2", "A^-2"), PHASEFIELDHELPVARIABLE, 
  PHASEFIELDVARIABLE, COUPLINGPIEZORESISTIVE("m^4", "s^-1", "A^-2"), 
  COUPLINGELASTORESISTIVE("kg", "m^3", "s^-3", "A^-2"), 
  PLANEANGLE, PLANEANGLEPERLENGTH("m^-1"), 
  PRESSURE("m^-1", "kg", "s^-2"), 
  PRESSURETIMEPERAREA("m^-3", "kg", "s^-1"), 
  POINTCURRENTSOURCE("A"), POISSONSRATIO, POROSITY, POSITION("m"), 
  POWER("m^2", "kg", "s^-3"), POWERDENSITY("kg", "s^-3", "m^-1"), 
  POWERFLOW("kg", "s^-3"), POWERPERMETER("m", "kg", "s^-3"), 
  POWERPERMASS("s^-3", "m^2"), 
  POWERPERCHARGE("m^-1", "kg", "s^-4", "A^-1"), 
  PRODUCTIONRATE("m^-3", "s^-1"), 
  RADIATIVEINTENSITY("kg", "s^-3"), 
  RADIATIVEINTENSITYSOURCE("m^-1", "kg", "s^-3"), 
  RADIOACTIVITY("s^-1"), RATIOOFSPECIFICHEAT, 
  REACTIONRATE("mol", "m^-3", "s^-1"), 
  REDUCEDELECTRICFIELD("m^4", "kg", "s^-3", "A^-1"), 
  REDUCEDDIFFUSIVITY("m^-1", "s^-1"), 
  REDUCEDMOBILITY("m^-3", "kg^-1", "s^2", "A"), RELATIVEHUMIDITY, 
  RELPERMEABILITY, RELPERMITTIVITY, 
  RESISTANCE("m^2", "kg", "s^-3", "A^-2"), 
  RECIPROCALLENGTH("m^-1"), RECIPROCALLENGTH_I("m^-1"), 
  RESISTIVITY("m^3", "kg", "s^-3", "A^-2"), SALINITY, 
  SCATTERING("m^-1"), SHIFTEDMAGNETICFIELD("A", "m^-1"), 
  SLIPVELOCITY("m^2", "s^-2"), SOLIDANGLE, 
  SOUNDSPEED("m", "s^-1"), SPECIFICENERGY("m^2", "s^-2"), 
  SPECIFICDISSIPATIONRATE("s^-1"), 
  SPECIFICGASCONSTANT("m^2", "s^-2", "K^-1"), 
  SPRINGCONSTANT("kg", "s^-2"), 
  SPRINGCONSTANTPERAREA("kg", "m^-2", "s^-2"), 
  SPRINGCONSTANTPERLENGTH("kg", "m^-1", "s^-2"), 
  SPRINGCONSTANTPERVOLUME("kg", "m^-3", "s^-2"), 
  STORAGE("s^2", "m", "kg^-1"), STRAINREFERENCETEMPERATURE("K"), 
  STRAIN, STRESS("m^-1", "kg", "s^-2"), SUBSTANCE("mol"), 
  SURFACECONDUCTIVITY("m^-4", "kg^-1", "s^3", "A^2"), 
  SURFACECAPACITANCE("m^-4", "kg^-1", "s^4", "A^2"), 
  SURFACETENSIONCOEFFICIENT("kg", "s^-2"), 
  SURFACEENERGYDENSITY("kg", "s^-2"), 
  SURFACECHARGEDENSITY("A", "s", "m^-2"), 
  SPACECHARGEDENSITY("A", "s", "m^-3"), 
  SURFACECONCENTRATION("m^-2", "mol"), 
  SURFACECURRENTDENSITY("A", "m^-1"), 
  SURFACEMAGNETICCURRENTDENSITY("m", "kg", "s^-3", "A^-1"), 
  SURFACERESISTANCE("m^4", "kg", "s^-3", "A^-2"), TEMPERATURE("K"), 
  THERMALCONDUCTIVITY("m", "kg", "s^-3", "K^-1"), 
  THERMALEXPANSIONCOEFFICIENT("K^-1"), TIME("s"), 
  TIMECHANGEINPRESSUREHEAD("m", "s^-1"), 
  TORQUE("m^2", "kg", "s^-2"), TORQUEPERAREA("kg", "s^-2"), 
  TORQUEPERLENGTH("m^1", "kg", "s^-2"), 
  TORQUEPERVOL("m^-1", "kg", "s^-2"), 
  TURBULENTKINETICENERGY("m^2", "s^-2"), 
  TURBULENTKINEMATICVISCOSITY("m^2", "s^-1"), 
  TURBULENTDISSIPATIONRATE("m^2", "s^-3"), VELOCITY("m", "s^-1"), 
  VELOCITYPOTENTIAL("m^2", "s^-1"), 
  DYNAMICVISCOSITY("m^-1", "kg", "s^-1"), VOLUME("m^3"), 
  VOLUMEPERTIME("m^3", "s^-1"), VOLUMEFRACTION, 
  VOLUMETRICHEATCAPACITY("m^-1", "kg", "s^-2", "K^-1"), 
  WAVENUMBER("m^-1"), WAVELENGTH("m"), 
  YOUNGSMODULUS("kg", "m^-1", "s^-2");
  
  /**
   * Runs once per constant during enum initialization; the parsed array is kept private and handed
   * out only as a copy.
   */
  private PhysicalQuantityID(String... params) {
    this.dimension = BaseDimensions.parseDimension(params);
  }
  
  /**
   * Returns the lower-cased name rather than the constant name, so DIMENSIONLESS_DISPLACEMENT
   * prints as "dimensionless_displacement".
   */
  public String toString() {
    return fieldName();
  }
  
  /**
   * Locale.ENGLISH keeps the lower-casing independent of the default locale. Under a Turkish
   * default, for example, the "I" in TIME would become a dotless i, and name lookups and
   * comparisons would then see a different string.
   */
  public String fieldName() {
    return name().toLowerCase(Locale.ENGLISH);
  }
  
  /**
   * Copies the stored array, so callers can change the result without altering the per-constant
   * dimension; each call allocates a new array.
   */
  public int[] dimension() {
    int[] returnArray = new int[this.dimension.length];
    System.arraycopy(this.dimension, 0, returnArray, 0, returnArray.length);
    return returnArray;
  }
  
  /**
   * A null argument gives false. Matching is by name string, so any IPhysicalQuantity whose
   * fieldName() is "pressure" matches PRESSURE, whether or not it belongs to this enum.
   */
  public boolean hasSameID(IPhysicalQuantity other) {
    if (other == null) {
      return false;
    }
    return fieldName().equals(other.fieldName());
  }
  
  /**
   * Like the other pass-through getters below, this resolves the registered quantity again on
   * every call through getRegisteredQuantity(); nothing is cached on the constant.
   */
  public String varName() {
    return getRegisteredQuantity().varName();
  }
  
  public int[] size() {
    return getRegisteredQuantity().size();
  }
  
  public String descr() {
    return getRegisteredQuantity().descr();
  }
  
  public String symbol() {
    return getRegisteredQuantity().symbol();
  }
  
  public boolean isMaterialProp() {
    return getRegisteredQuantity().isMaterialProp();
  }
  
  /**
   * The lookup key is fieldName(), e.g. "velocity" for VELOCITY, so the result depends on what
   * PhysicalQuantityManager holds under that key.
   */
  private IPhysicalQuantity getRegisteredQuantity() {
    return PhysicalQuantityManager.getID(fieldName());
  }
  
  /**
   * Overloads equals with an IPhysicalQuantity parameter and always throws, directing callers to
   * hasSameID. It does not replace Object.equals(Object), so a call whose argument has static type
   * Object still uses enum identity.
   */
  public boolean equals(IPhysicalQuantity other) {
    throw new RuntimeException("The method hasSameID should be used instead of equals.");
  }
  
  public boolean isSymmetric() {
    return getRegisteredQuantity().isSymmetric();
  }
  
  public boolean isShowAllComponents() {
    return getRegisteredQuantity().isShowAllComponents();
  }
  
  /**
   * Fixed for all constants, unlike the registry-backed getters.
   */
  public IPhysicalQuantity.Type getType() {
    return IPhysicalQuantity.Type.STATIC;
  }
  
  /**
   * This and the two default-value queries below throw UnsupportedOperationException on every
   * call.
   */
  public IPhysicalQuantity.PQCategory getCategory() {
    throw new UnsupportedOperationException();
  }
  
  public String[][] getDefaultValue() {
    throw new UnsupportedOperationException();
  }
  
  public boolean sameDefaultValue(Object value) {
    throw new UnsupportedOperationException();
  }
  
  public boolean isValidForModeInput() {
    return getRegisteredQuantity().isValidForModeInput();
  }
  
  /**
   * Assigned only in the constructor and read only by dimension(), which returns a copy.
   */
  private int[] dimension;
}
