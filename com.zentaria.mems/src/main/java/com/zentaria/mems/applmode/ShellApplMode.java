/*
 * A thin-film mode variant whose factory reports one dimension less, so its features are built as
 * shells. It accepts 2D, 3D and axisymmetric 2D geometry and reports shell descriptions.
 * Everything else is inherited from ThinFilmApplMode.
 */
package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.mems.util.MemsApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.util.ReDB;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.Vector;

public class ShellApplMode extends ThinFilmApplMode {

    public ShellApplMode(String modeName) {
        super(modeName);
    }

    @Override
    protected ApplModeFactory getApplModeFactory() {
        return new ThinFilmShellFactory(modeName);
    }

    @Override
    public VariableMaker[] getVariableMakers() throws FlException {
        // The parent's makers are copied into a new array with the same contents; no maker is
        // added or removed here.
        Vector<VariableMaker> databaseVec = new Vector<VariableMaker>(Arrays.asList(super.getVariableMakers()));
        return databaseVec.toArray(new VariableMaker[databaseVec.size()]);
    }

    @Override
    public SDimType[] supportedSDim() {
        return new SDimType[] {SDimType.TWOD, SDimType.THREED, SDimType.AXI2D};
    }

    @Override
    public String getDescr() {
        // The stored value of property h picks the text: t gives the FilmDampingShell description,
        // any other value gives the LubricationShell one, mirroring the parent's test.
        if (getModelApplProp(ReDB.Res.h.name()).getString(ReDB.Res.h.name()).equals(ReDB.Res.t.name()))
            return MemsApplModeID.FilmDampingShell.getDescr();
        else
            return MemsApplModeID.LubricationShell.getDescr();
    }
}
