package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * 
 * A class to create a "temporary" unit converter that can be dynamically checked to context when settings are present in feature.
 *
 */
public class DynamicForcedLUnitConverter extends ForcedUnitConverter
{

    private final PropFeature  feature;

    public DynamicForcedLUnitConverter(Model model, PropFeature feature, String name, String...  forceUnits)
    {
        // The unit is read from the feature's lunit property each time units are requested, not at
        // construction.
        super(model, null, name, forceUnits);
        this.feature = feature;
    }

    @Override
    protected String[] currentConverter()
    {
        if (feature != null)
        {
            String propertyUnitName = feature.getString("lunit");
            // An empty lunit falls back to the units given at construction.
            if (!"".equals(propertyUnitName)) {
                return new String[] {propertyUnitName};
            }
        }

        return super.currentConverter();
    }
}
