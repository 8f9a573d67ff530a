/*
 * Shell application limited to 2D, whose mode factory is a PlateShellApplMode built with true.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.model.applapi.SDimType;

public class ShellTwoDMode extends ShellApplication {

    @Override
    protected ApplModeFactory getApplModeFactory() {
        return new PlateShellApplMode(true);
    }

    @Override
    public SDimType[] supportedSDim() {
        return new SDimType[]{SDimType.TWOD};
    }
}
