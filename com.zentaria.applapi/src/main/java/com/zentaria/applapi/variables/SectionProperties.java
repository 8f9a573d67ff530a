package com.zentaria.applapi.variables;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.solid.util.BeamDB;
import com.zentaria.solid.util.SolidDB;

/**
 * The properties of a beam's cross-section as the beam's interface reads them: its area and its
 * area moments of inertia.
 */
public class SectionProperties {

    /** The cross-section area, A. */
    public static Expression area(Appl2Model model) {
        return model.getVar(SolidDB.Var.i);
    }

    /**
     * The area moments of inertia as a vector in the model's space: the torsional one, I_x, then
     * the bending ones, I_yy and I_zz (the one of a 2D beam).
     */
    public static Expression inertia(Appl2Model model) {
        return new Expression(model.getSDim(), null, new String[] { model.getVar(BeamDB.Var.w).getExpression(),
                model.getVar(SolidDB.Var.cx).getExpression(), model.getVar(SolidDB.Var.cy).getExpression() });
    }
}
