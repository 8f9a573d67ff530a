package com.zentaria.solid.features.pressure;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedProperty;
import com.zentaria.solid.util.AcoDB;

/**
 * The point sources of a pressure acoustics interface: the flow rate of a monopole source.
 */
public class PressurePointSource extends NamedProperty {

    public PressurePointSource(ApplMode mode) {
        super(AcoDB.Res.PointSource, mode);
        parameters("Q_s", "0[m^3/s^2]");
    }
}
