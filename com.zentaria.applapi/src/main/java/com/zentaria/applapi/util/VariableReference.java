package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplSymbolProvider;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ApplSymbol;

/**
 * The symbols of the components of a value that a feature prescribes for a variable: the
 * variable's symbol with the component's coordinate (in the frame of the feature's interface)
 * as its index, u_{x}.
 */
public class VariableReference implements IApplSymbolProvider {

    private final VariableDataBase variable;

    public VariableReference(VariableDataBase variable) {
        this.variable = variable;
    }

    @Override
    public ApplSymbol getSymbol(ParameterContainer sd, int index) {
        ApplMode appl = CoordLabelProvider.applModeOf(EmfView.view(sd, com.zentaria.model.internal.ParameterContainer.class));
        String[] coords = appl != null ? appl.getSDim(appl.getSelectedFrameType()).getCoordNames() : new String[0];
        String symbol = this.variable.symbol();
        return new ApplSymbol(index >= 0 && index < coords.length ? symbol + "_{" + coords[index] + "}" : symbol);
    }
}
