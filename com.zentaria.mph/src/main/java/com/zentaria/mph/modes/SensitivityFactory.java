/*
 * Assembles the sensitivity mode parts that AllDimensionMode uses. OptFeatureFactory supplies the
 * features, FeatureHookBase the helper properties and the default maker the post info, with suffix
 * "sens" and no fields. The factory also registers a handler on the mode's feature list. When that
 * handler's event arrives, it refreshes defaults and valid values through a
 * DefaultsAndValidValuesUpdater keyed by the OptDB.Res.j name.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.DefaultPostInfoMaker;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.stdfeatures.DefaultsAndValidValuesUpdater;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.physics.opt.OptDB;

public class SensitivityFactory extends ApplModeFactory {

    protected FeatureFactory createPhysicsSet(ApplMode iam) {
        return new OptFeatureFactory();
    }

    protected PropertyMaker createHelper(ApplMode iam) {
        return new FeatureHookBase();
    }

    protected String getSuffix() {
        return "sens";
    }

    protected IApplField[] getFields(ApplMode appl) {
        return new ApplField[0];
    }

    protected PostInfoMaker createFrameSet(ApplMode iam) {
        return new DefaultPostInfoMaker();
    }

    protected int getDefaultSDim(ApplMode appl) {
        // A mode with 3 space dimensions defaults to 3, and a 0D mode to -1.
        return appl.getNSDims() == 0 ? -1 : appl.getNSDims();
    }

    protected void registerListeners(ModelEventManager mmanager, ApplMode load) {
        // The tag string passed here must match the one tested in handleUpdateEvent; otherwise
        // events arrive but the update never runs.
        mmanager.addListEventHandler(load.getModelApplMode().feature(), LIST_EVENT_TYPES.ANY,
                load.getModelApplMode(), "UpdateDefaultsAndValidValuesHandler", false);
    }

    @Override
    protected void handleUpdateEvent(ModelEntityListEvent e, ApplMode ia) {
        if ("UpdateDefaultsAndValidValuesHandler".equals(e.getTag())) {
            DefaultsAndValidValuesUpdater helper = new DefaultsAndValidValuesUpdater(OptDB.Res.j.name());
            helper.update(e);
        }
    }
}
