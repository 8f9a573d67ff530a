package com.zentaria.solid.common.symbols;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.IPhysicalQuantity;

/**
 * The symbols of the components of an interface's field: the names of the dependent variables of
 * the quantity (u, v, w of the displacement), as a vector in the interface's frame.
 */
public final class FieldSymbols {

    private FieldSymbols() {
    }

    public static Expression symbolExpr(ApplMode mode, IPhysicalQuantity quantity) {
        return new Expression(mode.getSDim(mode.getSelectedFrameType()), null, ApplModeUtil.getVariableNames(mode, quantity));
    }
}
