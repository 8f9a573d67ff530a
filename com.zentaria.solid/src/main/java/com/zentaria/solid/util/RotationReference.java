package com.zentaria.solid.util;

import com.zentaria.applapi.util.CoordLabelProvider;
import com.zentaria.model.applapi.IApplSymbolProvider;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.param.ApplSymbol;

/**
 * The symbols of the components of a rotation that a feature prescribes (the sibling of
 * VariableReference for the rotation): the rotation's theta, or a shell director's a where the
 * rotation is given by the director; indexed by the component's coordinate in the spatial frame of
 * the feature's interface, or, on the shell's local axes, by t1, t2 and n.
 */
public class RotationReference implements IApplSymbolProvider {

    private static final String[] LOCAL_AXES = { "t1", "t2", "n" };

    private final boolean localAxes;
    private final boolean director;

    public RotationReference(boolean localAxes, boolean director) {
        this.localAxes = localAxes;
        this.director = director;
    }

    @Override
    public ApplSymbol getSymbol(ParameterContainer sd, int index) {
        String symbol = this.director ? "a" : "\\theta";
        String[] coords = LOCAL_AXES;
        if (!this.localAxes) {
            coords = new CoordLabelProvider(FrameType.spatial).getCoordLabels(sd);
        }
        return new ApplSymbol(coords != null && index >= 0 && index < coords.length ? symbol + "_{" + coords[index] + "}" : symbol);
    }
}
