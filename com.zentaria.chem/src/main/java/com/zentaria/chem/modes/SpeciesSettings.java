/*
 * Builds the equation settings list for species transport and adds its entries in a fixed order.
 * The list holds two boolean settings, two linked choice properties and a mass fraction setting.
 * It ends with convection and diffusion settings, both created with the same disabled flag, and a
 * stabilization setting.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.BooleanSetting;
import com.zentaria.transport.features.species.ConvectionSetting;
import com.zentaria.transport.features.species.DiffusionSetting;
import com.zentaria.transport.features.species.MassFractionSetting;
import com.zentaria.transport.features.species.StabilizationSetting;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class SpeciesSettings extends PropertyMaker
{
    @Override
    protected void addSettings(final ArrayList<ApplProp> list, final ApplMode app) throws FlException {
        // Res.ax defaults to "0" and Res.m defaults to "1".
        list.add(new BooleanSetting(MassTransportDB.Res.ax, "0", app));
        list.add(new BooleanSetting(MassTransportDB.Res.m, "1", app));
        // Choice A offers aw, az and M, with az as the default.
        ChoiceProperty choice = new ChoiceProperty(MassTransportDB.Res.A.name(), MassTransportDB.Res.A.descr(), new MassTransportDB.Res[] { MassTransportDB.Res.aw, MassTransportDB.Res.az, MassTransportDB.Res.M }, MassTransportDB.Res.az, app, new SDimType[0]);
        // The aw option is tied to the CHEM and BATTERIES license types.
        choice.setLicenses(MassTransportDB.Res.aw.name(), new LicenseType[] { LicenseType.CHEM, LicenseType.BATTERIES });
        list.add(choice);
        // Choice aZ offers g and ac and defaults to g. It passes A twice, together with the pair
        // az and M, which links this choice to the value of setting A.
        list.add(new ChoiceProperty(MassTransportDB.Res.aZ.name(), MassTransportDB.Res.aZ.descr(), new String[] { MassTransportDB.Res.g.name(), MassTransportDB.Res.ac.name() }, new String[] { MassTransportDB.Res.g.descr(), MassTransportDB.Res.ac.descr() }, new String(MassTransportDB.Res.g.name()), app, new String[] { MassTransportDB.Res.A.name() }, new String[] { MassTransportDB.Res.A.name() }, new String[][] { { MassTransportDB.Res.az.name(), MassTransportDB.Res.M.name() } }, new SDimType[0]));
        list.add(new MassFractionSetting(app, PhysicalQuantityID.MASSFRACTION));
        // The same false flag is passed to both the convection setting and the diffusion setting.
        final boolean enable = false;
        list.add(new ConvectionSetting(app, enable));
        list.add(new DiffusionSetting(app, enable));
        list.add(new StabilizationSetting(app));
    }
}
