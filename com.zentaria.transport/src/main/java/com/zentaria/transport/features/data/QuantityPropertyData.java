package com.zentaria.transport.features.data;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.MassTransportDB.Res;

/**
 * The species of the interface's transported quantity: their labels (Species_labels), one a
 * species, by default the species' dependent variables.
 */
public class QuantityPropertyData extends TransportProperty {

    private final PhysicalQuantityID quantityId;

    public QuantityPropertyData(ApplMode mode, PhysicalQuantityID quantityId) {
        super(Res.by, mode);
        this.quantityId = quantityId;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar(Res.by.name(), Res.by.descr(), String.join(",", ApplModeUtil.getVariableNames(mode, this.quantityId)));
    }
}
