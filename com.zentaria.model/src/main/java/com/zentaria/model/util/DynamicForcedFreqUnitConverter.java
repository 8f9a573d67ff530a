/*
 * Unit converter whose forced unit is read from a feature each time it is needed, not fixed at
 * construction. The feature's punit property gives the unit when present. For the
 * frequency-to-time FFT and FFT operations, the property named at construction overrides it. A
 * non-empty result becomes the single forced unit; otherwise, or with no feature, the base
 * converter's choice is used.
 */
package com.zentaria.model.util;

import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.properties.StudyStepProperties;

/**
 * 
 * A class to create a "temporary" unit converter that can be dynamically checked to context when settings are present in feature.
 *
 */
public class DynamicForcedFreqUnitConverter extends ForcedUnitConverter
{

    private final PropFeature  feature;
    private String propName;

    public DynamicForcedFreqUnitConverter(Model model, PropFeature feature, String propName, String...  forceUnits)
    {
        // Null is passed as the base class's second argument; the feature is kept here instead and
        // consulted on every call.
        super(model, null, propName, forceUnits);
        this.feature = feature;
        this.propName = propName;
    }

    @Override
    protected String[] currentConverter()
    {
        if (feature != null)
        {
            String propertyUnitName = "";
            if (feature.hasProperty(StudyStepProperties.StudyExtensionsProps.punit.name())) {
                propertyUnitName = feature.getString(StudyStepProperties.StudyExtensionsProps.punit.name());
            }
            
            // Checked after punit so that, for FFT operations, the named property wins even when
            // punit is set.
            if ((SpecialAnalysisID.FreqToTimeFFT.id().equals(feature.getOperation().getID())|| SolverOperationNames.Names.FFT.getPrimaryName().equals(feature.getOperation().getID()))
            		&& feature.hasProperty(propName))
            {
                propertyUnitName = feature.getString(propName);
            }
            
            if (!"".equals(propertyUnitName)) {
                return new String[] {propertyUnitName};
            }
        }

        return super.currentConverter();
    }
}
