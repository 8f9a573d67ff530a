package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The continuity of the dependent quantity (the pressure, or the velocity potential) across a
 * pair of boundaries: its value and its normal flux are the same on the source and destination
 * sides.
 */
public class Continuity extends NamedFeature {

    private final PhysicalQuantityID quantity;

    public Continuity(ApplMode mode, PhysicalQuantityID quantity) {
        super(AcoDB.Res.Continuity, mode, Type.EXCLUSIVE, BOUNDARIES);
        this.quantity = quantity;
    }

    @Override
    public boolean isPairFeature() {
        return true;
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        String symbol = this.quantity == PhysicalQuantityID.PRESSURE ? "p_t" : "\\phi";
        EquationSet equations = new EquationSet();
        equations.add(symbol + "_{\\mathrm{src}}=" + symbol + "_{\\mathrm{dst}}");
        equations.add("\\mathbf{n}\\cdot\\nabla " + symbol + "_{\\mathrm{src}}=\\mathbf{n}\\cdot\\nabla " + symbol + "_{\\mathrm{dst}}");
        return equations;
    }
}
