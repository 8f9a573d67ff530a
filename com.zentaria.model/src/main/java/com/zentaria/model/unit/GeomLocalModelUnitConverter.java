package com.zentaria.model.unit;

import com.zentaria.model.dbimodel.Model;

/**
 * Geometry unit converter without a sequence; the angular unit is given directly.
 */
public class GeomLocalModelUnitConverter extends AbstractGeomUnitConverter
{
    private boolean _degrees;

    public GeomLocalModelUnitConverter(Model model, String angularUnit)
    {
        super(model, null);
        // Any angular unit other than "deg" is treated as radians.
        _degrees = "deg".equals(angularUnit); // keep it simple: either deg or rad
    }

    @Override
    protected boolean initVariableCache()
    {
        return _degrees;
    }
    
    @Override
    public String addScopeToFactor(String factor)
    {
        // Factors are returned unscoped, overriding the scoping done by the base class.
        return factor;
    }

    @Override
    protected String clearTempUnitLog()
    {
        return ""; //no scope info necessary
    }
}
