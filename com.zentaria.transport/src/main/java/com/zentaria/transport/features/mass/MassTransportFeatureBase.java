package com.zentaria.transport.features.mass;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.base.DomainFeatureBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The base of a domain feature that transports the species of a quantity (in porous media): its
 * name from the name table's resource, and the quantity whose dependent variables are the species.
 */
public abstract class MassTransportFeatureBase extends DomainFeatureBase {

    protected final PhysicalQuantityID quantityId;

    protected MassTransportFeatureBase(MassTransportDB.Res resID, ApplMode mode, PhysicalQuantityID quantityId) {
        super(resID.name(), resID.descr(), resID.shortName(), mode);
        this.quantityId = quantityId;
    }
}
