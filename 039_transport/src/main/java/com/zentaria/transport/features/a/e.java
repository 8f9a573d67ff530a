package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.param.ScalarSpec;

/**
 * The discretization of a transport interface: the parameter that its discretization information
 * names, with the levels that information allows and its default level.
 */
public class e extends ApplProp {

    public e(ApplMode mode) {
        super("ShapeProperty", "Discretization", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        IDiscretizationInfo info = mode.getDiscretizationInfo(null);
        if (info == null || !info.hasParameter())
            return;
        ScalarSpec spec = new ScalarSpec(info.getDescription());
        spec.setDefault(info.getDefaultLevel());
        spec.setValidValues(info.getParameterName(), new String[][] { info.getAllowedLevels(), info.getLevelDescriptions() });
        addSpec(info.getParameterName(), spec);
    }
}
