package com.zentaria.model.unit;

import com.zentaria.model.applapi.IUnitConverterDelegate;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.savepoint.interfaces.IModel;

import java.util.Arrays;

/**
 * Unit converters that prefer a given set of units when looking up derived units.
 */
public abstract class PreferredUnitConverter extends UnitConverter
{

    public PreferredUnitConverter(IModel model, String name)
    {
        super(model, name);
    }

    public PreferredUnitConverter(IModel model, String name, IUnitConverterDelegate delegate)
    {
        super(model, name, delegate);
    }

    @Override
    public String addScopeToFactor(String factor)
    {// replace the scope of the factor with this converter's scope
        // The base result ends with the factor; that tail is cut off and the scope from
        // clearTempUnitLog is inserted before it, for example "seq1.factor".
        StringBuilder key = new StringBuilder(super.addScopeToFactor(factor));
        key.delete(key.length() - factor.length(), key.length()); //remove factor
        key.append(clearTempUnitLog()).append(".").append(factor);
        return key.toString();
    }
    
    /**
     * @return Codes of the units preferred when looking up derived units
     */
    protected abstract String[] currentConverter();
    
    /**
     * @return Scope prefixed to factors
     */
    protected abstract String clearTempUnitLog();

    @Override
    public Unit getFirstDerivedUnit(int[] dim, String quantity)
    {
        // Preferred units are tried in order and must match both the dimension and, ignoring case,
        // the quantity; a null quantity never matches.
        for(String ucode : currentConverter())
        {
            Unit u = getBaseSystem().getUnit(ucode);
            if(Arrays.equals(dim, u.dimension()) && quantity != null && quantity.equalsIgnoreCase(u.quantity()))
                return u;
        }
        // When no preferred unit matches, the base class lookup decides.
        return super.getFirstDerivedUnit(dim, quantity);
    }

}
