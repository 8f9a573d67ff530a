package com.zentaria.transport.system;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * The equations of an interface of surface species: their surface concentrations change by the
 * surface reactions and, where included, by diffusion along the surfaces; where included, the bulk
 * species' flux into the surfaces follows from the same reactions. The quantity is the surface
 * concentration unless given.
 */
public class InterfaceEquationSystem extends EquationSet {

    public InterfaceEquationSystem(ApplMode mode, StudyFeature study, boolean surfaceDiffusion, boolean bulkFlux,
            PhysicalQuantityID quantityId) {
        String c = TransportFeature.symbolOf(quantityId != null ? quantityId : PhysicalQuantityID.SURFACECONCENTRATION);
        add("\\frac{\\partial " + c + "_i}{\\partial t}" + (surfaceDiffusion ? "+\\nabla_t\\cdot(-D_{s,i}\\nabla_t" + c + "_i)" : "") + "=R_{s,i}");
        if (bulkFlux)
            add("-\\mathbf{n}\\cdot\\mathbf{N}_k=R_{bulk,k}");
    }
}
