package com.zentaria.applapi.conditions;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PhysicsDB;

/**
 * A periodic condition on an interface's boundaries: on the destination boundaries each of the
 * interface's dependent variables equals its value on the source boundaries, mapped in the given
 * frame.
 */
public class PeriodicCondition extends ApplFeature {

    private final FrameType frame;

    public PeriodicCondition(ApplMode mode) {
        this(mode, PhysicsDB.Res.w, null);
    }

    public PeriodicCondition(ApplMode mode, ResourceDataBase res, FrameType frame) {
        super(res.name(), res.descr(), res.shortName(), mode, Type.EXCLUSIVE, DomainLevel.BOUNDARY);
        this.frame = frame;
    }

    /** The frame the source is mapped to the destination in: the given one, else the interface's. */
    public FrameType getFrame() {
        return this.frame != null ? this.frame : getApplMode().getSelectedFrameType();
    }

    /** The names of the variables the condition makes periodic: the interface's dependent variables. */
    protected String[] getFieldNames(Physics physics) {
        return ApplModeUtil.getFieldNames(getApplMode());
    }

    /** The names of the variables the condition makes periodic in the study. */
    protected String[] getFieldNames(StudyFeature study, ApplMode mode) {
        return getFieldNames(mode.getModelApplMode());
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        for (String name : getFieldNames(study, mode))
            equations.add(name + "_dst = " + name + "_src");
        return equations;
    }
}
