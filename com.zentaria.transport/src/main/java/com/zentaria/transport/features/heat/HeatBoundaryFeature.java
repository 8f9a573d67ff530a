package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * A boundary feature of a heat transfer interface that applies to the given kinds of boundaries
 * (exterior boundaries, say): thermal insulation (HeatDB.Res.cW), an open boundary (r: heat leaves
 * by convection only, and enters at the outside temperature) or an inflow heat flux (cE: the
 * enthalpy that the inflow brings). The features that overwrite it on a boundary are those its
 * getOverwrittenBy names.
 */
public class HeatBoundaryFeature extends TransportFeature {

    private final DomainType[] domainTypes;

    public HeatBoundaryFeature(String name, String descr, String shortName, ApplMode mode, DomainType[] domainTypes) {
        super(name, descr, shortName, mode, Type.EXCLUSIVE, BOUNDARIES);
        this.domainTypes = domainTypes;
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        String name = getName();
        if (HeatDB.Res.r.name().equals(name))
            return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=0\\ (\\mathbf{n}\\cdot\\mathbf{u}\\geq0)",
                    "T=T_{ustr}\\ (\\mathbf{n}\\cdot\\mathbf{u}<0)" };
        if (HeatDB.Res.cE.name().equals(name))
            return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=\\rho\\Delta H\\mathbf{u}\\cdot\\mathbf{n}",
                    "\\Delta H=\\int_{T_{ustr}}^{T}C_p\\,dT" };
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=0" };
    }

    /** The tags of the kinds of boundaries the feature applies to. */
    @Override
    public String[] getDomainTypes(int edim, IApplMode applMode) {
        String[] tags = new String[this.domainTypes.length];
        for (int i = 0; i < tags.length; i++)
            tags[i] = this.domainTypes[i].getTag();
        return tags;
    }
}
