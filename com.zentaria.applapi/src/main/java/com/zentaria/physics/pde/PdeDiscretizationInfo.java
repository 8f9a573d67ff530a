package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.CommonDiscretizationInfo;

/**
 * The discretization of a PDE interface's dependent variables: Lagrange elements of order 1 to 5,
 * quadratic by default, chosen in the interface's shape-order parameter.
 */
public class PdeDiscretizationInfo extends CommonDiscretizationInfo {

    /** The parameter of the interface that holds the level. */
    public static final String PARAMETER = "shapeorder";

    public PdeDiscretizationInfo(ApplMode mode) {
        super(Levels.QUADRATIC.value(), Levels.valuesUpTo(Levels.QUINTIC));
    }

    @Override
    public String getDescription() {
        return "Element_order";
    }

    @Override
    public String getParameterName() {
        return PARAMETER;
    }
}
