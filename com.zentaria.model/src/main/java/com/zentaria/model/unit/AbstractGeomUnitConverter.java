/*
 * Shares unit handling among geometry converters, whose subclasses decide through
 * initVariableCache whether plane angles count in degrees. That one flag drives recordTempUnit,
 * which logs the degree sign in place of rad, and currentConverter, which makes the inherited
 * derived-unit lookup try deg first. Variable units come from root-scoped physical constants
 * first, then from the converter's own parameter expressions. The dimension deduction hooks return
 * the dimension they are given.
 */
package com.zentaria.model.unit;

import com.zentaria.model.applapi.IUnitConverterDelegate;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalConstant;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.classes.FlStringList;

/**
*
* Base class for geometry unit converters.
* Resolves physical constants in the root scope and parameters of the converter,
* and can report plane angles in degrees.
*
*/
public abstract class AbstractGeomUnitConverter extends PreferredUnitConverter
{

    public AbstractGeomUnitConverter(IModel model, String name)
    {
        super(model, name);
    }

    public AbstractGeomUnitConverter(IModel model, String name, IUnitConverterDelegate delegate)
    {
        super(model, name, delegate);
    }

    protected abstract boolean initVariableCache();

    @Override
    protected void hashBuiltInVariables()
    {
    }

    @Override
    protected String recordTempUnit(String unit)
    {
        // The rad-to-degree-sign swap happens only while logging is enabled; otherwise the unit is
        // returned exactly as passed in.
        if(isLoggingEnabled())
        {
            if(("rad".equals(unit)) && initVariableCache())
                unit = "\u00b0";

            tempUnitLog.add(unit);
        }
        return unit;
    }

    @Override
    protected String[] currentConverter()
    {
        // With degrees set this yields {"deg"}, so getFirstDerivedUnit checks the base system's
        // deg unit against the requested dimension and quantity before the inherited search; with
        // radians the array is empty and the inherited search runs alone.
        if(initVariableCache())
            return new String[]{"deg"};
        else
            return new String[0];
    }

    protected final boolean isGeometryConverter()
    {
        return true;
    }

    @Override
    protected Unit getVarUnit(String name, int index)
    {
        IVariableData varData = model.physics().getVarData();

        // A constant matches only by its root-scoped name, so a constant whose variable name is g
        // answers "root.g" but not a bare "g".
        for(PhysicalConstant var: PhysicalQuantityManager.getPhysConstants())
        {
            if(name.equals("root." + var.getVarName()))
                return varData.getUnit("root." + var.getVarName(), this, index);
        }

        // fall back to the parameters known to this converter
        if(containsVarName(getParamExpressions(), name))
            return varData.getUnit(name, this, index);

        return null;
    }

    @Override
    protected UnitConverter.ExprAndEdim deduceDimFromExpressions(UnitConverter me, FlStringList knownVars, String name)
    {
        return new UnitConverter.ExprAndEdim();
    }

    @Override
    protected int[] deduceMeshVarDim(String name, int[] dim)
    {
        return dim;
    }

    /**
     * Passes the dimension through unchanged and never throws.
     */
    @Override
    public int[] deduceTIMEvarOrThrow(FlStringList knownVars, String name, int index, int[] dim)
    {
        return dim;
    }

}
