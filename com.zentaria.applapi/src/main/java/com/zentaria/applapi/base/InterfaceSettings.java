package com.zentaria.applapi.base;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.variables.VariableDB.ApiRes;
import com.zentaria.applapi.variables.VariableDB.ApiVar;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.nativeutil.properties.EmptyPropCheck;

/**
 * The settings every interface has on its node, which its settings window reads: where the
 * interface's frequency comes from (ApiRes.j: a frequency, ApiVar.g + ApiRes.e, or a study step's
 * values, ApiRes.bi), the frequency (from the solver or the user's, ApiVar.g), the study step
 * (ApiRes.bh, "study/step", none by default, as a feature's) and the extra parameters (ApiRes.aG,
 * none by default), each that none of the interface's own properties declares. It is the
 * interface's property of the study step's values (ApiRes.bi).
 */
public class InterfaceSettings extends ApplProp {

    /** The frequency's choice: the frequency itself (ApiVar.g + ApiRes.e). */
    public static final String FREQUENCY = ApiVar.g.name() + ApiRes.e.name();
    public static final String FROM_SOLVER = "fromsolver";
    public static final String USER_DEFINED = "userdef";

    public InterfaceSettings(ApplMode mode) {
        super(ApiRes.bi.name(), ApiRes.bi.descr(), mode);
    }

    /**
     * The settings window's own sections show the settings (FrequencyView, ExtraParamGroup), not
     * sections made from the parameters (which leave out a property of this name).
     */
    @Override
    public boolean useCustomizedGui(IApplMode mode) {
        return true;
    }

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        if (own(mode, ApiRes.j.name()))
            setup.addProperty(ApiRes.j.name(), ApiRes.j.descr());
        if (own(mode, FREQUENCY))
            setup.addProperty(FREQUENCY, ApiVar.g.descr());
        if (own(mode, ApiVar.g.name()))
            setup.addVariable(ApiVar.g);
        for (ApiRes name : new ApiRes[] { ApiRes.bh, ApiRes.aG }) {
            if (!own(mode, name.name()))
                continue;
            ScalarSpec spec = new ScalarSpec(name.descr());
            spec.setCheck(EmptyPropCheck.getInstance());
            setup.addParam(name.name(), spec);
        }
    }

    @Override
    public void defineAllowedValues(FeatureSetup setup, ApplMode mode) {
        if (setup.isDefined(ApiRes.j.name()))
            setup.setAllowedValues(ApiRes.j.name(), new String[][] { { FREQUENCY, ApiRes.bi.name() }, { ApiVar.g.descr(), ApiRes.bh.descr() } });
        if (setup.isDefined(FREQUENCY))
            setup.setAllowedValues(FREQUENCY, new String[][] { { FROM_SOLVER, USER_DEFINED }, { "From_solver", "User_defined" } });
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        if (setup.isDefined(ApiRes.j.name()))
            setup.setDefault(ApiRes.j.name(), FREQUENCY);
        if (setup.isDefined(FREQUENCY))
            setup.setDefault(FREQUENCY, FROM_SOLVER);
        if (setup.isDefined(ApiVar.g.name()))
            setup.setDefault(ApiVar.g.name(), "0");
        for (ApiRes name : new ApiRes[] { ApiRes.bh, ApiRes.aG })
            if (setup.isDefined(name.name()))
                setup.setDefault(name.name(), "");
    }

    /** Whether the settings declare the parameter: none of the interface's other properties does (the window reads it there). */
    private boolean own(ApplMode mode, String name) {
        for (String prop : mode.getPropNames())
            if (!prop.equals(getName()) && mode.getProp(prop).hasParam(name))
                return false;
        return true;
    }
}
