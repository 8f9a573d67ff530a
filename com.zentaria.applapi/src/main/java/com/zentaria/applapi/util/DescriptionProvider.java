package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplDescriptionProvider;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.util.EmfView;

/**
 * The descriptions of the components of a parameter: the description key (tag) followed, after
 * "#", by the component's coordinate in the frame of the feature that holds the parameter.
 */
public class DescriptionProvider implements IApplDescriptionProvider {

    protected final ApplMode appl;
    protected final String tag;

    public DescriptionProvider(ApplMode appl, String modetag) {
        this.appl = appl;
        this.tag = modetag;
    }

    /** The descriptions for a container of the db layer are those of its EMF view. */
    @Override
    public String getDescr(com.zentaria.model.dbimodel.ParameterContainer container, int index) {
        return getDescr(EmfView.view(container, ParameterContainer.class), index);
    }

    /** The component's description: tag#coordinate (of the feature's frame, else the interface's own). */
    public String getDescr(ParameterContainer comp, int index) {
        SpaceDim sdim = comp instanceof PhysicsFeature ? this.appl.getSDim(((PhysicsFeature)comp).getFrameType())
                : this.appl.getSDim(this.appl.getSelectedFrameType());
        return this.tag + "#" + sdim.getCoordNames()[index];
    }
}
