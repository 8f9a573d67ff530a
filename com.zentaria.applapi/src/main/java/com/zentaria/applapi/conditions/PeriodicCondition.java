package com.zentaria.applapi.conditions;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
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
    /** The context the condition's fields are looked up in (a group of the interface's fields), or null. */
    protected String fieldContext;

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

    /** The selection of the destination boundaries: the feature's. */
    public Selection getSelection(PhysicsFeature feature) {
        return feature.selection();
    }

    /** The operator that maps the source boundaries onto the destination ones (or back). */
    public String getSourceMap(PhysicsFeature feature, boolean toDestination) {
        return feature.tag() + (toDestination ? ".src2dst" : ".dst2src");
    }

    /** The source's vector variable in the destination's axes: the frame's axes are shared, so as it is. */
    public Variable transformSource(ApplMode mode, PhysicsFeature feature, Variable source) {
        return source;
    }

    /** Constrains each of the interface's dependent variables to its mapped source value. */
    @Override
    protected void addConstraints(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        for (String name : getFieldNames(mode.getModelApplMode())) {
            Variable field = new Variable(name);
            Variable constraint = field.continuity(field.atSource(getSourceMap(feature, true)));
            model.addConstraint(constraint, constraint.constraintShape(), getSelection(feature),
                    model.variableInfo().description(getDescr()));
        }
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
