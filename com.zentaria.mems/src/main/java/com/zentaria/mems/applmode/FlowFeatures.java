package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.transport.features.properties.FilmDomainEffect;
import com.zentaria.transport.features.properties.FilmPropertyEffect;
import com.zentaria.transport.util.ReDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

/**
 * Builds the property definitions for a thin-film mode; the mode name is passed to every property
 * definition it creates.
 */
public class FlowFeatures extends PropertyMaker {
    private String modeName;

    public FlowFeatures(String modeName) {
        this.modeName = modeName;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void addProperties(@SuppressWarnings("rawtypes") ArrayList list, ApplMode applMode) throws FlException {
        // One property keyed by ReDB.Res.h with two allowed values, A and t; names and
        // descriptions are matched by position in the two arrays. The default is the fluid of the
        // mode: gas (t) for the gas flow, liquid (A) for the others, as setDefaultProp sets them.
        ChoiceProperty DG = new ChoiceProperty(ReDB.Res.h.name(),
                           ReDB.Res.h.descr(),
                           new String[]{
                                   ReDB.Res.A.name(),
                                   ReDB.Res.t.name()
                           },
                           new String[]{
                                   ReDB.Res.A.descr(),
                                   ReDB.Res.t.descr()
                           },
                           ReDB.Res.gasFlow.name().equals(modeName) ? ReDB.Res.t.name() : ReDB.Res.A.name(), applMode, new SDimType[0]) {
            // Both effects are keyed by the same property name, so they react to the same selected
            // value.
            protected PropertyHandler[] createEffects(ApplMode applMode, PhysicsProp phyProp) {
                return new FeaturePropertyHandler[]{new FilmPropertyEffect(ReDB.Res.h.name(), applMode),
                               new FilmDomainEffect(ReDB.Res.h.name(), applMode, ReDB.Res.i.name())
                };
            }
        };
        // Choosing value t additionally requires license type o.
        DG.setLicenses(ReDB.Res.t.name(), new LicenseType[]{LicenseType.MEMS});
        list.add(DG);
    }
}
