package com.zentaria.model.internal.impl;

import com.zentaria.model.element.ElConst;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.UNIT_TYPES;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.UnitList;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.internal.UnitSystemList;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.ecore.EClass;

/**
 * A unit system owning three unit lists and a map from symbol, tag and alias to unit that serves
 * name lookups.
 */
public class UnitSystemImpl extends ModelEntityImpl implements UnitSystem {

	private HashMap<String, Unit> unitsByName = new HashMap<String, Unit>();
	// conversion factors by name, written out by toElementSyntax()
	private HashMap<String, String> conversionFactors = new HashMap<String, String>();
	
	protected UnitSystemImpl()
	{
		super();
	}

	protected EClass eStaticClass()
	{
	    return ModelPackage.Literals.UNIT_SYSTEM;
	}

	/**
	 * The base, derived and additional lists are created on first access and given this system's
	 * model and their list type.
	 */
	public UnitList getBaseUnit()
	{
		if(this.getBaseUnitGen() == null)
		{
			UnitList ul = ModelFactory.eINSTANCE.createUnitList();
			ul.setModel(this.getModel());
			((UnitListImpl)ul).setListType(UNIT_TYPES.BASE);
			this.setBaseUnit(ul);
		}
		return this.getBaseUnitGen();
	}

	public UnitList getBaseUnitGen()
	{
	    return (UnitList)eGet(ModelPackage.Literals.UNIT_SYSTEM__BASE_UNIT, true);
	}
	
	public void setBaseUnit(UnitList newBaseUnit)
	{
	    eSet(ModelPackage.Literals.UNIT_SYSTEM__BASE_UNIT, newBaseUnit);
	}

	public UnitList getDerivedUnit()
	{
	    UnitListImpl ul = (UnitListImpl)getDerivedUnitGen();
		if(ul == null)
		{
			ul = (UnitListImpl)ModelFactory.eINSTANCE.createUnitList();
			ul.setModel(this.getModel());
			ul.setListType(UNIT_TYPES.DERIVED);
			setDerivedUnit(ul);
		}
		return getDerivedUnitGen();
	}

	public UnitList getDerivedUnitGen()
	{
	    return (UnitList)eGet(ModelPackage.Literals.UNIT_SYSTEM__DERIVED_UNIT, true);
	}

	public void setDerivedUnit(UnitList newDerivedUnit)
	{
	    eSet(ModelPackage.Literals.UNIT_SYSTEM__DERIVED_UNIT, newDerivedUnit);
	}

	public UnitList getAdditionalUnit()
	{
		if(this.getAdditionalUnitGen() == null)
		{
			UnitList ul = ModelFactory.eINSTANCE.createUnitList();
			ul.setModel(this.getModel());
			((UnitListImpl)ul).setListType(UNIT_TYPES.ADDITIONAL);
			this.setAdditionalUnit(ul);
		}
		return this.getAdditionalUnitGen();
	}

	public UnitList getAdditionalUnitGen()
	{
	    return (UnitList)eGet(ModelPackage.Literals.UNIT_SYSTEM__ADDITIONAL_UNIT, true);
	}

	public void setAdditionalUnit(UnitList newAdditionalUnit)
	{
	    eSet(ModelPackage.Literals.UNIT_SYSTEM__ADDITIONAL_UNIT, newAdditionalUnit);
	}

	public UnitList baseUnit()
	{
		return this.baseUnitList();
	}

	public UnitList derivedUnit()
	{
		return this.derivedUnitList();
	}

	public UnitList additionalUnit()
	{
		return this.additionalUnitList();
	}

	public Unit baseUnit(String name)
	{
		return this.findBaseUnit(name);
	}

	public Unit derivedUnit(String name)
	{
		return this.findDerivedUnit(name);
	}

	public Unit additionalUnit(String name)
	{
		return this.findAdditionalUnit(name);
	}

    public void createReset(UnitSystem otherObject, boolean scrub)
    {
        createResetCommon(otherObject, scrub);
        UnitSystem other = otherObject;
        // Base units are reset first, as derived and additional units read their SI scale from
        // them.
        this.getBaseUnit().createReset(other.baseUnit(), scrub);
        this.getDerivedUnit().createReset(other.derivedUnit(), scrub);
        this.getAdditionalUnit().createReset(other.additionalUnit(), scrub);
    }

    UnitList baseUnitList()
	{
		return this.getBaseUnit();
	}

    UnitList derivedUnitList()
	{
		return this.getDerivedUnit();
	}

	UnitList additionalUnitList()
	{
		return this.getAdditionalUnit();
	}

    Unit findBaseUnit(String tag)
	{
	    return (Unit)this.getEntityByTag(this.baseUnitList(), tag, "baseunit");
	}

	Unit findDerivedUnit(String unit)
	{
	    return (Unit)this.getEntityByTag(this.derivedUnitList(), unit, "derivedunit");
	}

	Unit findAdditionalUnit(String unit)
	{
	    return (Unit)this.getEntityByTag(this.additionalUnitList(), unit, "additionalunit");
	}

	/**
	 * The copy's indexes are rebuilt because they are not part of the duplicated model data. The
	 * copy's conversion factors are cleared and then filled from this system's.
	 */
	@Override
	ModelEntity duplicate2()
	{
		UnitSystemImpl other = (UnitSystemImpl)super.duplicate2();
		other.reindexUnits();
		other.resetConversionFactors();
		HashMap<String, String> cfs = this.conversionFactors;
		for(Map.Entry<String, String> cf: cfs.entrySet())
			other.conversionFactors.put(cf.getKey(), cf.getValue());
		return other;
	}
	
	/**
	 * Registers a unit under its symbol and tag and removes the old symbol.
	 * 
	 * @param unit
	 * @param oldSymbol  the old symbol, or null
	 */
	void registerUnitSymbol(Unit unit, String oldSymbol)
	{
    	// remove the old symbol
		if(oldSymbol != null)
			if(this.unitsByName.containsKey(oldSymbol))
    			this.unitsByName.remove(oldSymbol);
    	// a symbol maps to one unit; on a clash the higher priority unit is kept
	    String newSymbol = ((UnitImpl)unit).getSymbol();
		if(newSymbol != null)
		{
            if(!this.unitsByName.containsKey(newSymbol))
            	this.unitsByName.put(newSymbol, unit);
    		else
    			this.replaceIfHigherPriority(newSymbol, unit);
		}
    	// put the tag by itself in the map
        this.unitsByName.put(unit.tag(), unit);
	}

	/**
	 * Registers a unit under its new set of aliases and removes the old aliases.
	 * 
	 * @param unit        the unit
	 * @param oldAliases  a String array of the old, deleted aliases
	 */
	void registerUnitAliases(Unit unit, String[] oldAliases)
	{
    	// remove the old aliases
		if(oldAliases != null)
			for(String oldAlias : oldAliases)
				if(this.unitsByName.containsKey(oldAlias))
	    			this.unitsByName.remove(oldAlias);
    	// an alias maps to one unit; on a clash the higher priority unit is kept
		String[] newAliases = ((UnitImpl)unit).getAliases();
		if(newAliases != null)
			for(String newAlias : newAliases)
			{
		        if(!this.unitsByName.containsKey(newAlias))
					this.unitsByName.put(newAlias, unit);
				else
					this.replaceIfHigherPriority(newAlias, unit);
			}
	}

	/**
	 * Replaces the unit registered under the symbol with the passed unit if the
	 * passed unit has a higher priority. On equal priority the registered unit stays.
	 * 
	 * @param symbol
	 * @param unit
	 */
	private void replaceIfHigherPriority(String symbol, Unit unit)
	{
		UnitImpl existingUnit = (UnitImpl)this.unitsByName.get(symbol);
		if(((UnitImpl)unit).getPriority() > existingUnit.getPriority())
			this.unitsByName.put(symbol, unit);
	}

    public Unit getUnit(String name)
    {
        return getUnit(name, false);
    }

    /**
     * With absence permitted a missing name returns null. Otherwise the index is rebuilt and
     * searched again, then the SI built-in systems and the model's systems are searched; if all
     * fail, UnitException is thrown naming the unit and its character codes, for example "Ω
     * (937)".
     */
    public Unit getUnit(String name, boolean absencepermitted)
    {
    	Unit unit = this.unitsByName.get(name);
		if(unit == null && !absencepermitted)
        {
			// rebuild the name index and look again
			this.reindexUnits();
			unit = this.unitsByName.get(name);
			if(unit != null)
				return unit;
            if(UnitUtil.checkBuiltInSystems("SI", this.getModel()))
    			unit = findUnitInOtherSystems(name, com.zentaria.model.internal.util.EmfView.view(UnitUtil.unitSystem(), UnitSystemList.class));
			if(unit == null)
    			unit = findUnitInOtherSystems(name, getModel().unitSystem());
			if(unit != null)
				return unit;
	        // report the unknown unit together with its character codes
	        FlException ue = new UnitException("Unknown_unit");
	        StringBuffer unicodeBuffer = new StringBuffer();
	        for(char rc: name.toCharArray())
	        {
	            if(unicodeBuffer.length() > 0)
	                unicodeBuffer.append(",");
	            unicodeBuffer.append((int)rc);
	        }
	        ue.addParameterPair("Unit", name + " (" + unicodeBuffer.toString() + ")");
	        throw ue;
        }
        return unit;
    }

    /**
     * Skips the system with this system's tag and re-indexes each other system before searching
     * it; returns the first match in list order.
     */
    private Unit findUnitInOtherSystems(String name, UnitSystemList systems)
    {
		for(UnitSystem aSystem : systems)
		{
			if(aSystem.tag().equals(this.tag()))
				continue;
			// a built-in system (the db layer's, as its EMF view) looks in its own index
			if(!(aSystem instanceof UnitSystemImpl))
			{
				Unit unit = aSystem.getUnit(name, true);
				if(unit != null)
					return unit;
				continue;
			}
			// rebuild that unit system's name index
			((UnitSystemImpl)aSystem).reindexUnits();
            Unit unit = ((UnitSystemImpl)aSystem).unitsByName.get(name);
            if(unit != null)
                return unit;
		}
        return null;
    }

	/**
	 * Clears the name index and tells each list to re-index its units.
	 */
    void reindexUnits() 
    {
        this.unitsByName = new HashMap<String, Unit>();
        ((UnitListImpl)this.getBaseUnit()).rebuildIndex();
        ((UnitListImpl)this.getDerivedUnit()).rebuildIndex();
        ((UnitListImpl)this.getAdditionalUnit()).rebuildIndex();
    }
    
	/**
	 * Multiplies the SI scales of the base units raised to the dimension's exponents. For example,
	 * exponents 1 and -2 with base scales 1000 and 1 give 1000. Zero exponents are skipped, and a
	 * missing base unit throws.
	 */
	public double getSIScale(int[] dims)
	{
		double siScale = 1.0d;
		// Multiply the SI scales of the base units raised to their powers.
        for(int m = 0; m < dims.length; m++)
        {
	     	if(dims[m] != 0)
	       	{
	        	Vector<Unit> units = this.getBaseUnit().getUnits(UnitUtil.getBaseDimension(UnitUtil.baseDimensions[m]));
	        	if(units == null || units.size() == 0)
	        		throw new FlException("Unit_system_is_corrupt");
	        	UnitImpl u = (UnitImpl)units.get(0);
	        	siScale *= Math.pow(u.getSiScale(), dims[m]);
	     	}
        }
		return siScale;
	}

	public HashMap<String, String> getConversionFactors()
	{
		return this.conversionFactors;
	}
	
	public void resetConversionFactors()
	{
		this.conversionFactors = new HashMap<String, String>();
	}
	
	/**
	 * Returns the conversion factors as constants in element syntax.
	 * 
	 * @return A list holding one String.
	 */
	@Override
	public List<String> toElementSyntax()
	{
        ElConst elc = new ElConst();
        Vector<String> names = new Vector<String>();
        Vector<String> values = new Vector<String>();

        HashMap<String, String> cfs = this.getConversionFactors();
        for(Map.Entry<String, String> cf: cfs.entrySet())
        {
            names.add(cf.getKey());
            values.add(cf.getValue());
        }
        elc.addConst(names.toArray(new String[0]), values.toArray(new String[0]), null);
        ElementWriter w = new ElementWriter();
        elc.toElemSyntax(w);
        Vector<String> l = new Vector<String>(1);
        l.add(w.toString());
        return l;
	}

	public String toString()
	{
	    return "Name: " + this.tag();
	}

	@Override
	protected String doGetDefaultName()
	{
		return null;
	}

	protected String getOwnModel()
	{
		return "UnitSystem";
	}
	
} //UnitSystemImpl
