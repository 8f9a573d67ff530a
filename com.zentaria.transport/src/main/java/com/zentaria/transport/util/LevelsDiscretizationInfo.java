package com.zentaria.transport.util;

import com.zentaria.applapi.CommonDiscretizationInfo;

/**
 * The discretization of a transport interface's dependent variables: element orders among the given
 * levels, with the given default, in the interface's shape-order parameter.
 */
public class LevelsDiscretizationInfo extends CommonDiscretizationInfo {

    public LevelsDiscretizationInfo(String defaultLevel, String[] levels) {
        super(defaultLevel, levels);
    }

    @Override
    public String getDescription() {
        return "Element_order";
    }

    @Override
    public String getParameterName() {
        return "shapeorder";
    }
}
