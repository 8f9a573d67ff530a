/*
 * Declares the enum keys of a material data base. Variable and resource constants register
 * themselves with their data base when created, and their accessors look up descriptions, symbols,
 * sizes and units from it by key. Status icon file names and the property identifiers for the
 * model inputs table are also kept here.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.param.ParamSpec;

public class MaterialDB extends DataBase
{
    // events
    public enum EventType
    {
            NOCHANGE, MODELCHANGE, SELECTIONCHANGE
    }

    /**
     * Both define hooks are empty; entries reach the data base only through the enum constructors
     * below.
     */
    @Override
    protected void defineVariables() {
    }

    @Override
    protected void defineResources() {
    }

    public static final String notDefined = "material_undefined_parameter.png";
    public static final String definedAndUsed = "activate.png";
    public static final String overridden = "overridden.png";
    /**
     * Two of the status icon constants are null, so those states have no image file.
     */
    public static final String synchronizedAndUnused = null;
    public static final String synchronizedAndUsed = "synch_and_used.png";
    public static final String definedAndUnused = null;
    public static final String undefinedAndUnused = "warning_problem.png";

    public enum MatVar implements VariableDataBase 
    {
        /**
         * MatVar has no constants, so its constructor and accessors never run as the enum stands.
         */
        ;
        
        MatVar(Object... args)
        {
            // Enum constructors run when the enum class is initialized, so each constant adds
            // itself and its arguments to its data base on first use of the enum.
            getDataBase(this).add(this, args);
        }

        /**
         * Each accessor passes the constant itself as the key to the matching data base lookup.
         */
        @Override
        public String descr()
        {
            return getDescr(this);
        }

        @Override
        public String symbol()
        {
            return getSymbol(this);
        }
        @Override
        public int[] size()
        {
            return getSize(this);
        }

        @Override
        public IPhysicalQuantity id()
        {
            return getID(this);
        }

        @Override
        public ParamSpec spec()
        {
            return getSpec(this);
        }

        @Override
        public String matName()
        {
            return getMatName(this);
        }

        @Override
        public int[] dimension()
        {
            return getDimension(this);
        }

        @Override
        public String unit()
        {
            return getUnit(this);
        }
    }

    public enum MatRes implements ResourceDataBase
    {
        /**
         * def and id pass a second name after the description, while the other constants pass one
         * name.
         */
        def("Basic", "def"),
        materialName("Material_description"),
        propertyGroup("User_defined_property_group"),
    	AllModelInputs("All_model_inputs"),
        children("Children"),
        menus("Menus"),
        leafMenus("Leaf_menus"),
        expanded("Expanded"),
        materialType("Material_type"),
        solid("Solid[material]"),
        nonSolid("Non_solid"),
        MetaStyle("Meta"),
        Derived("Derived"),
        _iso(",_isotropic_value"),
        _symmetry(",_type_of_symmetry"),
        id("Identity_rule", "id:");

        private MatRes(String... names)
        {
            getDataBase(this).add(this, names);
        }

        @Override
        public String descr()
        {
            return getDescr(this);
        }

        @Override
        public String shortName()
        {
            return getShortName(this);
        }
    }
    
    public enum ModelInputCols {variable, selection, provider, path}
    
    public static enum ModelInputPropID
    {
    	minpGroup("Common_model_inputs"),
    	minpDef("Definition"), 
    	minpRequested("Requested_model_inputs"),
    	minpFilter("Filter"),
    	minpReset("Reset_to_default"),
    	quantity("Model_input"), 
    	modified("#"),
    	value("#"),
    	minpVisibility("#"),
    	showOnlyNeeded("#");
    	
    	private final String description;
    	
    	private ModelInputPropID(String description)
    	{
    		this.description = description;
    	}
    	
    	/**
    	 * Returns the constant's declared name, because this enum does not override toString.
    	 */
    	public String getName()
    	{
    		return toString();
    	}
    	
    	/**
    	 * Reads the string array that the feature stores under the constant's name, so feat must
    	 * not be null.
    	 */
    	public String[] getStringArray(PropFeature feat)
    	{
    		return feat.getStringArray(toString());
    	}
    	
    	public String getDescription()
    	{
    		return description;
    	}
    }

}
