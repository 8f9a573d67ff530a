package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PostInfoMaker;

/**
 * The default results of a species interface: its plots show the concentration of its first
 * species.
 */
public class SpeciesDefaultSettings extends PostInfoMaker {

    @Override
    public String getDefaultPlotExpression(int geomLevel, ApplMode appl) {
        String[] fields = appl.getFieldTags();
        return fields.length > 0 ? appl.getFieldName(fields[0]) : null;
    }
}
