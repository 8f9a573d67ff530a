package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A wall of a flow, with the condition it has unless set otherwise (no slip, say): its parameter
 * of the wall condition takes that condition's name by default.
 */
public class Wall extends TransportFeature {

    private final ResourceDataBase condition;

    public Wall(ResourceDataBase condition, ApplMode mode) {
        super(TransportDB.Res.iK, mode, Type.EXCLUSIVE, BOUNDARIES);
        this.condition = condition;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("BoundaryCondition", "Wall_condition", this.condition.name());
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        if (this.condition == TransportDB.Res.eY)
            return new String[] { "\\mathbf{u}\\cdot\\mathbf{n}=0", "\\mathbf{K}\\mathbf{n}-(\\mathbf{K}\\mathbf{n}\\cdot\\mathbf{n})\\mathbf{n}=\\mathbf{0}" };
        return new String[] { "\\mathbf{u}=\\mathbf{0}" };
    }
}
