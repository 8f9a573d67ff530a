package com.zentaria.transport.solver;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The solver settings of a species transport feature: those of a transport feature (named by the
 * feature node's type), for the quantity the feature transports.
 */
public class MassTransportSolverFeature extends TransportSolverFeature {

    protected final PhysicsFeature feature;

    protected final PhysicalQuantityID quantityId;

    public MassTransportSolverFeature(StudyFeature study, PhysicsFeature feature, ApplMode mode, PhysicalQuantityID quantityId) {
        super(study, mode, feature.getApplfeatureID());
        this.feature = feature;
        this.quantityId = quantityId;
    }
}
