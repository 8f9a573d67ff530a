package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.HeatDB;

/**
 * The settings of radiation in participating media: the performance index, from 0 to 1, that
 * decides how the intensities of the discrete directions are grouped when they are solved for. In a
 * heat transfer interface it is active while the interface's participating media option is on.
 */
public class HeatPropertyOption extends TransportProperty {

    private final boolean ownInterface;

    public HeatPropertyOption(ApplMode mode, boolean ownInterface) {
        super(HeatDB.Res.bU, mode);
        this.ownInterface = ownInterface;
    }

    /** 2D and 3D only, as the participating media option (cd) that activates it in a heat interface and the participating media interface. */
    @Override
    public SDimType[] getValidSDims() {
        return new SDimType[] {SDimType.TWOD, SDimType.THREED};
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        ScalarSpec index = addScalar(HeatDB.Var.cU.name(), HeatDB.Var.cU.descr(), "0.5");
        if (!this.ownInterface)
            activateBy(index, HeatDB.Res.cd.name(), HeatDB.Res.cd.name(), "1");
    }
}
