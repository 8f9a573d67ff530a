/*
 * Enumerates chemical engineering operations, each bundling four strings: the ID used in models, a
 * label key, a short name for entity names, and a category of action, package, property, compound
 * or other. fromID resolves an ID through idMap, which the static block fills once every constant
 * exists. ALL, AllPackageOps and AllPropertyOps are ID arrays built from values() at class load,
 * the last two filtered by category through matchesCategory. isOfType accepts a feature only when
 * it is a FunctionFeature with the same ID.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * CapeOpenOperationID provides IDs for chemical engineering operations.
 * They can be used for getting the default name, icon, shortname, short descr,
 * and do certain checks: matches type or category.
 * 
 *
 */
public enum CapeOpenOperationID implements IOperationID 
{

    // chemistry features
    ADDSPECIES("AddSpecies","Add_or_remove_species","species","action"),
    // phase
    ADDPHASE("AddPhase","Define_system","phase","action"),
    // thermodynamic system
    BUILTINPROPERTYPACKAGE("BuiltinPropertyPackage", 	"Thermodynamic_system", 		    "pp","package"),
    BUILTINSOLIDPROPERTYPACKAGE("BuiltinSolidPropertyPackage", "Thermodynamic_system", "pp","package"),
    EXTERNALPROPERTYPACKAGE("ExternalPropertyPackage",	"External_thermodynamic_system",    "pp","package"),
    /**
     * Shares the pp short name with the package constants but has category action, so it is left
     * out of AllPackageOps.
     */
    IMPORTSAVEDPROPERTYPACKAGE("Importsavedpropertypackage","Import_thermodynamic_system","pp","action"),
    PROPERTYPACKAGE("PropertyPackage", 	"Thermodynamic_system", 			                "pp","package"),
    // properties: compound constants, species and mixture properties
    COMPOUNDCONSTANT("CompoundConstant", "Species_property","const","property"),
    // other
    WARNINGMESSAGE("WarningMessage"					,"Warning_message"						,"warn","other"),
    // temperature, pressure dependent properties
    TEMPERATUREDEPENDENTPROPERTY("TemperatureDependentProperty","Species_property",  "tdep","property"),
    PRESSUREDEPENDENTPROPERTY   ("PressureDependentProperty","Species_property",     "pdep","property"),
    // properties of one phase, species properties, two phase mixture properties  
    ONEPHASEPROPERTY("OnePhaseProperty"         ,"Mixture_property",      	    "singlephase","property"),
    TWOPHASEPROPERTY("TwoPhaseProperty"            ,"Mixture_property",            "twophase","property"),
    SPECIESPROPERTY("SpeciesProperty"           ,"Species_property",    	    "specp","property"),
    MIXTUREPROPERTY("MixtureProperty"           ,"Mixture_property",    	   	    "mixp","property"),
    FLASHCALCULATIONPROPERTY("FlashCalculationProperty","Equilibrium_calculation","flashcalc","property"),
    // chemistry features
    GENERATECHEMISTRY("GenerateChemistry","Generate_chemistry","gchem","action"),
    // material features
    GENERATEMATERIAL("GenerateMaterial"		    ,"Generate_material"					,"gmat","action"),
    // thermo export 
    EXPORTPROPERTYPACKAGE("Exportpropertypackage","Export_thermodynamic_system","pp","action"),
    
    
    // user defined species
    USERDEFINEDSPECIES("UserDefinedSpecies",				    "User_defined_species",         "spec","compound"),
    ELECTROLYTEUSERDEFINEDSPECIES("ElectrolyteUserDefinedSpecies",  "User_defined_species", "spec","compound"),
    SOLIDUSERDEFINEDSPECIES("SolidUserDefinedSpecies",              "User_defined_species", "spec","compound");
    
    /**
     * IDs differ across all 22 constants, so idMap gets one entry each; short names repeat, for
     * example pp on several constants.
     */
    private String idString;
    private final String descr;
    private final String shortName;
    private final String category;
    private CapeOpenOperationID(String idString,String descr,String shortName, String category)
    {
    	this.idString = idString;
    	this.descr = descr;
    	this.shortName = shortName;
    	this.category = category;
    }
    
    /**
     * Returns the model ID, the same as id(), so display and string concatenation show the ID and
     * not the constant name.
     */
    public String toString()
    {
    	return idString;
    }
    
    /**
	 * Description that can be used for labels.
	 */
    public String descr(){return descr;};
 		 
	/**
	 * Operation ID which is used in models. 
	 */
    public String id(){ return idString;}
    
	/**
	 * ShortName which is used in entity ids in models, e.g. 'name = "m1"'.
	 */
    public String shortName() { return shortName; }
    
    public String getIcon()
    {
    	// Every constant has a case here, so the fallback icon after the switch is reached only by
    	// a constant added without one.
    	switch (this)
    	{
    	case ADDSPECIES: return "add_and_remove_species.png";
    	case ADDPHASE: return "redefine_phases.png";
    	case BUILTINPROPERTYPACKAGE: case BUILTINSOLIDPROPERTYPACKAGE: case EXTERNALPROPERTYPACKAGE: case IMPORTSAVEDPROPERTYPACKAGE: case PROPERTYPACKAGE: return  "capeopen.png";
    	case COMPOUNDCONSTANT: return "parameter.png";
    	case WARNINGMESSAGE: return "warning.png";
    	case TEMPERATUREDEPENDENTPROPERTY: case PRESSUREDEPENDENTPROPERTY:
    	case ONEPHASEPROPERTY: case TWOPHASEPROPERTY: case SPECIESPROPERTY: case MIXTUREPROPERTY:
    	case FLASHCALCULATIONPROPERTY: return  "function.png";
    	case GENERATECHEMISTRY: return "generate_chemistry.png";
    	case GENERATEMATERIAL: return "generate_material.png";
    	case EXPORTPROPERTYPACKAGE: return "export_thermo.png";
    	case USERDEFINEDSPECIES: case ELECTROLYTEUSERDEFINEDSPECIES: case SOLIDUSERDEFINEDSPECIES: return "species.png";
    	
    	default:
    	}
    	return "zentaria_small.png";
    }

	@Override
	public boolean isOfType(PropFeature feature) 
	{
		// Both tests must hold: a non-FunctionFeature with a matching ID gives false, and a
		// feature whose operation ID is null also gives false.
		if (feature instanceof FunctionFeature)
		    if (this.id().equals(feature.getOperationID()))
		    	return true;
		return false;
	}

	@Override
	public boolean isOfType(String operationName) 
	{
		// Exact and case-sensitive, so PropertyPackage matches but propertypackage does not.
		return this.id().equals(operationName);
	}
	
	boolean matchesCategory(String category)
	{
		return this.category.equals(category);
	}
	
	/** @return may return <code>null</code> if operationID is not recognized */
	public static CapeOpenOperationID fromID(String operationID)
	{
		// Exact, case-sensitive lookup; an unknown ID or null gives null.
		return idMap.get(operationID);
	}
	/**
	 * Enum constructors run before this field is assigned, so the map is filled in the static
	 * block below, where values() is already complete.
	 */
	private static final Map<String,CapeOpenOperationID> idMap = new HashMap<>();
	static {
		for (CapeOpenOperationID id : values())
			idMap.put(id.id(), id);
	}
	
	
	public static final String[] ALL = Arrays.stream(CapeOpenOperationID.values())
		.map(CapeOpenOperationID::id).toArray(String[]::new);
	/**
	 * Holds enum constants, not ID strings, with the solid variant before the electrolyte one.
	 */
	public static final CapeOpenOperationID[] DEFINEDSPECIES = new CapeOpenOperationID[]{
    		CapeOpenOperationID.USERDEFINEDSPECIES,
    		CapeOpenOperationID.SOLIDUSERDEFINEDSPECIES,
    		CapeOpenOperationID.ELECTROLYTEUSERDEFINEDSPECIES
    };
	public static final String[] NONE = new String[0];
	/**
	 * Category package selects four constants, giving BuiltinPropertyPackage,
	 * BuiltinSolidPropertyPackage, ExternalPropertyPackage and PropertyPackage in declaration
	 * order.
	 */
	public static final String[] AllPackageOps = Arrays.stream(CapeOpenOperationID.values())
		.filter((Predicate<CapeOpenOperationID>) id -> id.matchesCategory("package")).map(CapeOpenOperationID::id).toArray(String[]::new); 
	/**
	 * Category property yields eight IDs, CompoundConstant through FlashCalculationProperty, in
	 * declaration order; WarningMessage is excluded as other.
	 */
	public static final String[] AllPropertyOps = Arrays.stream(CapeOpenOperationID.values())
		.filter((Predicate<CapeOpenOperationID>) id -> id.matchesCategory("property")).map(CapeOpenOperationID::id).toArray(String[]::new);
}
