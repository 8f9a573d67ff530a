package com.zentaria.solid.util;

import com.zentaria.applapi.util.CoordLabelProvider;
import com.zentaria.model.applapi.IApplSymbolProvider;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.param.ApplSymbol;

/**
 * The symbols of the components of a variable that a structural feature takes: the symbol of the
 * quantity the variable gives a value of (the displacement's u), else the variable's own, with the
 * component's coordinate (in the spatial frame of the feature's interface) as its index, u_{x}; in the
 * reduced form (a value given as one entry) the symbol alone.
 */
public class VariableSymbolProvider implements IApplSymbolProvider {

    private final VariableDataBase variable;
    private final IPhysicalQuantity quantity;
    private final boolean reducedForm;

    public VariableSymbolProvider(VariableDataBase variable, IPhysicalQuantity quantity) {
        this.variable = variable;
        this.quantity = quantity;
        this.reducedForm = false;
    }

    public VariableSymbolProvider(VariableDataBase variable, boolean reducedForm) {
        this.variable = variable;
        this.quantity = null;
        this.reducedForm = reducedForm;
    }

    @Override
    public ApplSymbol getSymbol(ParameterContainer sd, int index) {
        String symbol = this.quantity != null ? this.quantity.varName() : this.variable.symbol();
        if (this.reducedForm)
            return new ApplSymbol(symbol);
        String[] coords = new CoordLabelProvider(FrameType.spatial).getCoordLabels(sd);
        return new ApplSymbol(coords != null && index >= 0 && index < coords.length ? symbol + "_{" + coords[index] + "}" : symbol);
    }
}
