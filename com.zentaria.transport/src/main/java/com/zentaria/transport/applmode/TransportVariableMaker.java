package com.zentaria.transport.applmode;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Defines the variables of a transport interface that follow from its dependent variables: the
 * components of each one's gradient, in the coordinates of the interface's frame, and the
 * gradient's magnitude.
 */
public class TransportVariableMaker implements VariableMaker {

    public TransportVariableMaker() {
    }

    /** The dependent variables whose gradients are defined: the interface's fields. */
    protected String[] fieldNames(ApplMode mode) {
        String[] tags = mode.getFieldTags();
        String[] names = new String[tags.length];
        for (int i = 0; i < tags.length; i++)
            names[i] = mode.getFieldName(tags[i]);
        return names;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        String[] coords = mode.getSDim(mode.getSelectedFrameType()).getCoordNames();
        for (String field : fieldNames(mode)) {
            StringBuilder squares = new StringBuilder();
            for (String coord : coords) {
                String component = field + coord;
                model.defineVariable("grad" + component, "d(" + field + "," + coord + ")", model.variableInfo());
                squares.append(squares.length() > 0 ? "+" : "").append(model.getScope()).append("grad").append(component).append("^2");
            }
            model.defineVariable("grad" + field + "Mag", "sqrt(" + squares + ")", model.variableInfo());
        }
    }
}
