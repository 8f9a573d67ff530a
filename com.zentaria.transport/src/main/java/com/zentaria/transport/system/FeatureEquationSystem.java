package com.zentaria.transport.system;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * The equations of a species feature that transports a quantity through a porous medium: the
 * quantity stored in the pores, dispersed and diffused with the medium's effective diffusivity and
 * carried by the Darcy velocity, in the quantity's symbol.
 */
public class FeatureEquationSystem extends EquationSet {

    public FeatureEquationSystem(StudyFeature study, PhysicsFeature feature, ApplMode mode, PhysicalQuantityID quantityId) {
        String c = TransportFeature.symbolOf(quantityId);
        add("\\frac{\\partial(\\epsilon_p" + c + "_i)}{\\partial t}+\\nabla\\cdot\\mathbf{J}_i+\\mathbf{u}\\cdot\\nabla " + c + "_i=R_i+S_i");
        add("\\mathbf{J}_i=-(D_{D,i}+D_{e,i})\\nabla " + c + "_i");
    }
}
