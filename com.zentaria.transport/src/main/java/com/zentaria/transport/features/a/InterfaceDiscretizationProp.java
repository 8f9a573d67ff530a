package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.transport.features.TransportProperty;

/**
 * The discretization of a transport interface: the parameter that its discretization information
 * names, with the levels that information allows and its default level.
 */
public class InterfaceDiscretizationProp extends TransportProperty {

    public InterfaceDiscretizationProp(ApplMode mode) {
        super("ShapeProperty", "Discretization", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        IDiscretizationInfo info = mode.getDiscretizationInfo(null);
        if (info == null || !info.hasParameter())
            return;
        addChoice(info.getParameterName(), info.getDescription(), info.getDefaultLevel(), info.getAllowedLevels(),
                info.getLevelDescriptions());
    }
}
