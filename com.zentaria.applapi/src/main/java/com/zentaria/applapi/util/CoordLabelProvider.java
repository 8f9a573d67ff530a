package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplCoordLabelProvider;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.util.EmfView;

/**
 * The labels of the components of a parameter: the coordinate names of the frame, in the
 * interface of the feature (or the interface setting) that holds the parameter.
 */
public class CoordLabelProvider implements IApplCoordLabelProvider {

    protected final FrameType frameType;

    public CoordLabelProvider(FrameType frame) {
        this.frameType = frame;
    }

    /** The labels for a container of the db layer are those of its EMF view. */
    @Override
    public String[] getCoordLabels(com.zentaria.model.dbimodel.ParameterContainer container) {
        return getCoordLabels(EmfView.view(container, ParameterContainer.class));
    }

    /** The frame's coordinate names in the container's interface; null for a container of no interface. */
    public String[] getCoordLabels(ParameterContainer comp) {
        ApplMode appl = applModeOf(comp);
        return appl != null ? appl.getSDim(this.frameType).getCoordNames() : null;
    }

    static ApplMode applModeOf(ParameterContainer comp) {
        if (comp instanceof PhysicsFeature)
            return (ApplMode)((PhysicsFeature)comp).getApplmode().getApp();
        if (comp instanceof PhysicsProp)
            return (ApplMode)((PhysicsProp)comp).getApplmode().getApp();
        return null;
    }
}
