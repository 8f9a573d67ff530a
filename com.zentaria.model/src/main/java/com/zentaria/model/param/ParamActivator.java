/*
 * Describes one activation condition: a named parameter must hold one of paramValues, and every
 * constraint activator must hold too. The parameter is read from a named property when propName is
 * non-empty, or from the given container otherwise. The condition is evaluated against two model
 * interfaces, the Physics and ParameterContainer types imported here and their
 * com.zentaria.model.internal counterparts, with matching lookup rules for defaults and parent
 * features. Configuration setters are locked once addedToSpec is called, and copy yields an
 * unlocked deep copy.
 */
package com.zentaria.model.param;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.method.ParamValueUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;

public class ParamActivator
implements Cloneable {
    public static final boolean REQUIRE_ACTIVE_SANITY_CHECK = true;
    private final String propName;
    private final String paramName;
    private String[] paramValues;
    private ParamActivator[] addConstraints = new ParamActivator[0];
    /**
     * Set by addedToSpec and cleared only on the object that copy returns; while it is set, the
     * flag setters throw, and constraints can change only after allowConstraintChange.
     */
    private boolean addedToSpec = false;
    /**
     * One-shot permission: addConstraints resets it after use.
     */
    private boolean constraintChangeAllowed = false;
    /**
     * When true, the condition fails unless the activating parameter is active at the given index.
     */
    private boolean requireActive = true;
    /**
     * With requireActive false, this flag sends an inactive parameter through the two-way
     * cross-check in the old-API checkCondition.
     */
    public boolean requireActiveIgnored = false;
    /**
     * Allows a missing parameter to be read from the feature two container levels up.
     */
    private boolean searchInParents = true;

    /**
     * A non-empty itsProp binds the activator to that property. The two-argument form passes an
     * empty string, so the container given at evaluation is used instead. propName must not be
     * null, since getActiveByProp reads its length.
     */
    public ParamActivator(String paramName, String[] paramValues, String itsProp) {
        this.paramName = paramName;
        this.paramValues = paramValues;
        this.propName = itsProp;
    }

    public ParamActivator(String paramName, String[] paramValues) {
        this(paramName, paramValues, "");
    }

    public final ParamActivator setControlledByActivatingInput(boolean f) {
        if (this.addedToSpec) {
            throw new IllegalStateException("Cannot change control flag of activator when it is used by a parameter");
        }
        this.requireActive = f;
        return this;
    }

    public final ParamActivator setSearchInParents(boolean flag) {
        if (this.addedToSpec) {
            throw new IllegalStateException("Cannot change control flag of activator when it is used by a parameter");
        }
        this.searchInParents = flag;
        return this;
    }

    // 设置额外的constraints，已被参数使用且未允许修改时抛出异常
    public void addConstraints(ParamActivator[] newConstraints) {
        if (this.addedToSpec && !this.constraintChangeAllowed) {
            throw new IllegalStateException("Cannot add constraint to an activator that is already used by a parameter");
        }
        // Replaces the constraint array rather than appending to it; the permission is spent even
        // when none was needed.
        this.addConstraints = newConstraints;
        this.constraintChangeAllowed = false;
    }

    public final ParamActivator[] getAddConstraints() {
        return this.addConstraints;
    }

    public boolean getActiveByProp() {
        if (this.propName.length() > 0) {
            return true;
        }
        return false;
    }

    public final String getPropName() {
        return this.propName;
    }

    public String getParamName() {
        return this.paramName;
    }

    public final String[] getParamValues() {
        return this.paramValues;
    }

    @Deprecated
    public void removeParamValue(String value) {
        // Used by OldActivationLogicSpec to strip values that another parameter's activators
        // already list.
        this.paramValues = ArrayUtil.removeAll(this.paramValues, new String[]{value});
    }

    @Deprecated
    public void addValues(String[] values) {
        // Used by OldActivationLogicSpec to merge two unconstrained activators on the same
        // parameter.
        this.paramValues = FlStringUtil.merge(this.paramValues, values);
    }

    // 以数据模式检查自身条件及所有constraints是否满足
    public final boolean isDataFulfilled(Physics itsPhysics, ParameterContainer container, int index) {
        return this.doFulfilled(itsPhysics, container, index, true);
    }

    public final boolean fulfilled(Physics itsPhysics, ParameterContainer container, int index) {
        return this.doFulfilled(itsPhysics, container, index, false);
    }
    // 先用checkCondition检查自身条件，满足时再遍历constraints，若有一个不满足则为false，所有满足了，才为true
    public boolean doFulfilled(Physics itsPhysics, ParameterContainer container, int index, boolean onlyDataActive) {
        // onlyDataActive does not change how this activator's own condition is read; it only
        // selects isDataFulfilled instead of fulfilled for each constraint.
        boolean currentFun = this.checkCondition(itsPhysics, container, index);
        if (currentFun) {
            currentFun = this.checkConstraints(itsPhysics, container, index, onlyDataActive);
        }
        return currentFun;
    }

    /**
     * EMF form of fulfilled: the same condition and constraints, read from the EMF interface and
     * container.
     */
    public final boolean fulfilled(com.zentaria.model.internal.physics.Physics itsPhysics,
            com.zentaria.model.internal.ParameterContainer container, int index) {
        // requireActiveIgnored plays no part on this path. Constraints go through their own EMF
        // fulfilled, so each one applies its own requireActive.
        return this.checkCondition(itsPhysics, container, index, this.requireActive)
            && this.emfConstraintsHold(itsPhysics, container, index, false);
    }

    /**
     * True when the condition holds on the values alone, active or not the activating input: the
     * inactive entry tag then stays visible. The interface is the one holding container.
     */
    public final boolean isAlwaysVisible(String tag, com.zentaria.model.internal.ParameterContainer container, int index) {
        com.zentaria.model.internal.physics.Physics itsPhysics = null;
        // Only property-bound activators need a physics, taken from the container's application
        // mode, and the container must then be a PhysicsProp or PhysicsFeature. Otherwise
        // itsPhysics stays null, which the internal checkCondition does not read for
        // container-bound activators.
        if (this.getActiveByProp()) {
            itsPhysics = container instanceof com.zentaria.model.internal.physics.PhysicsProp
                ? ((com.zentaria.model.internal.physics.PhysicsProp)container).getApplmode()
                : ((com.zentaria.model.internal.physics.PhysicsFeature)container).getApplmode();
        }
        return this.checkCondition(itsPhysics, container, index, false)
            && this.emfConstraintsHold(itsPhysics, container, index, true);
    }

    private boolean emfConstraintsHold(com.zentaria.model.internal.physics.Physics itsPhysics,
            com.zentaria.model.internal.ParameterContainer container, int index, boolean visible) {
        for (ParamActivator constraint : this.getAddConstraints()) {
            // The visibility path checks constraints with isAlwaysVisible, so their activating
            // inputs need not be active either.
            if (!(visible ? constraint.isAlwaysVisible(null, container, index) : constraint.fulfilled(itsPhysics, container, index)))
                return false;
        }
        return true;
    }

    /**
     * EMF form of checkCondition; requireActivated says whether the activating input must be
     * active. A missing parameter takes the spec default, else the parent feature's value if
     * allowed.
     */
    private boolean checkCondition(com.zentaria.model.internal.physics.Physics itsPhysics,
            com.zentaria.model.internal.ParameterContainer container, int index, boolean requireActivated) {
        String paramName = this.getParamName();
        if (this.getActiveByProp()) {
            // The passed container is replaced by the property; a property without the parameter
            // fails the condition instead of throwing.
            container = itsPhysics.prop(this.getPropName());
            if (!container.hasParam(paramName))
                return false;
        } else if (container == null) {
            throw new PhysicsAPIException("Cannot_deduce_the_parent_context_for_evaluation");
        } else if (!container.hasParam(paramName) && container.getSpec(paramName) == null && this.searchInParents
                && ((com.zentaria.model.internal.PrimitiveModelEntity)container).getContainer().getContainer() instanceof com.zentaria.model.internal.physics.PhysicsFeature) {
            // The parent search needs all of these: no parameter and no spec here, searchInParents
            // set, and a grandparent container that is a PhysicsFeature. When all hold, the
            // parameter is then read from that feature.
            container = (com.zentaria.model.internal.physics.PhysicsFeature)((com.zentaria.model.internal.PrimitiveModelEntity)container).getContainer().getContainer();
        }
        // The spec default is used only when the parameter is absent but has a spec; otherwise the
        // stored value is read, which after the parent switch is the parent's value.
        String[][] values = !container.hasParam(paramName) && container.getSpec(paramName) != null
            ? container.getSpec(paramName).getDefault() : container.getParamValue(paramName).getValue_2();
        // With requireActivated false the activity lookup is skipped, and the values alone decide.
        boolean isActive = !requireActivated || container.isActive(paramName, index);
        return this.checkValues(values, isActive, index);
    }

    /**
     * Activators tied to a property read from that property and ignore container. If the property
     * lacks the parameter, the condition fails. For a missing parameter, the spec default is used,
     * then the parent feature if allowed, and otherwise the lookup is left to raise its own error.
     */
    protected boolean checkCondition(Physics itsPhysics, ParameterContainer container, int index) {
        // Property-bound lookups treat UnknownEntityException as a failed condition.
        String paramName = this.getParamName();
        ParamValue paramValues = null;
        if (this.getActiveByProp()) {
            container = itsPhysics.prop(this.getPropName());
            try {
                paramValues = container.getParamValue(paramName);
            }
            catch (UnknownEntityException e) {
                return false;
            }
        } else {
            if (container == null) {
                throw new PhysicsAPIException("Cannot_deduce_the_parent_context_for_evaluation");
            }
            // 当有该param的时候，直接拿param的value
            if (!container.hasParam(paramName)) {
                if (container.getSpec(paramName) != null) {
                    String[][] defaultParams = container.getSpec(paramName).getDefault();
                    // An absent parameter with a spec is evaluated on a value built from the spec
                    // default, without reading any stored value.
                    paramValues = ParamValueUtil.construct((PrimitiveModelEntity)container, null, paramName, defaultParams, container.getSpec(paramName));
                } else if (this.searchInParents && container.getContainer().getContainer() instanceof PhysicsFeature) {
                    // Logged on every evaluation that takes this branch.
                    FlLogger.logMessage(String.format("Searches for missing parameter '%s' in parent feature.", paramName));
                    container = (PhysicsFeature)container.getContainer().getContainer();
                    paramValues = container.getParamValue(paramName);
                } else {
                    // No spec and no allowed parent: the lookup is left to report the missing
                    // parameter itself.
                    paramValues = container.getParamValue(paramName);
                }
            } else {
                paramValues = container.getParamValue(paramName);
            }
        }
        // Taken only when requireActiveIgnored is set, requireActive is off and the parameter is
        // inactive at index.
        if (this.requireActiveIgnored && !this.requireActive && !container.isActive(paramName, index)) {
            // 以isActive为false检查参数值
            boolean lgResult = paramValues.getValue() == null ? this.checkValues(container.getStringMatrix(paramName), false, index) : this.checkValues(paramValues.getValue(), false, index);
            // 以isActive为true检查参数值
            boolean newResult = paramValues.getValue() == null ? this.checkValues(container.getStringMatrix(paramName), true, index) : this.checkValues(paramValues.getValue(), true, index);
            if (lgResult != newResult) {
                throw new RuntimeException("Legacy check of require input active failed for activator:\n" + this.toString());
            }
            return newResult;
        }
        boolean isActive = this.isParamActive(paramName, container, index);
        // A ParamValue without a value array falls back to the container's string matrix for the
        // parameter.
        if (paramValues.getValue() == null) {
            return this.checkValues(container.getStringMatrix(paramName), isActive, index);
        }
        return this.checkValues(paramValues.getValue(), isActive, index);
    }

    protected boolean isParamActive(String paramName, ParameterContainer container, int index) {
        // False only when requireActive is set and the parameter is inactive at index.
        if (!(!this.requireActive || container.isActive(paramName, index))) {
            return false;
        }
        return true;
    }

    // 在condition为true的情况下，再对ActivatorConstraints所进行的判断进行处理
    protected final boolean checkConstraints(Physics itsPhysics, ParameterContainer container, int index, boolean dataCheckNoGroups) {
        // An empty constraint array passes. The first failing constraint stops the loop, so later
        // constraints are not evaluated.
        ParamActivator[] constraints = this.getAddConstraints(); // 获取constraints
        int n = constraints.length;
        for (int i = 0; i < n; ++i) {
            ParamActivator currentConstraint;
            boolean constraintFulfilled;
            currentConstraint = constraints[i];
            constraintFulfilled = dataCheckNoGroups ? currentConstraint.isDataFulfilled(itsPhysics, container, index) : currentConstraint.fulfilled(itsPhysics, container, index);
            if (constraintFulfilled) continue;
            return false;
        }
        return true;
    }

    // isActive为假，则return false，否则取決与参数值的变动而逻辑变动
    // 只有一行时取第一行，否则根据index选择row，检查该row的第一个值是否在paramValues中
    protected boolean checkValues(String[][] paramValues, boolean isActive, int index) {
        // Example: rows [[solid],[fluid]] with index 1 and paramValues [fluid] give true when
        // active. With a single row every index reads row 0, so index has to be within range only
        // for values with several rows.
        boolean result = paramValues.length == 1 ? isActive && this.containsValue(this.getParamValues(), paramValues[0][0]) : isActive && this.containsValue(this.getParamValues(), paramValues[index][0]);
        return result;
    }

    protected boolean containsValue(String[] paramValues, String value) {
        return FlStringUtil.contains(paramValues, value);
    }

    public ParamActivator copy() {
        // Only the top-level copy is unlocked: nested constraints come from clone, which keeps
        // their addedToSpec flags.
        ParamActivator result = this.clone();
        result.addedToSpec = false;
        return result;
    }

    @Override
    public ParamActivator clone() {
        try {
            int i;
            ParamActivator result = (ParamActivator)super.clone();
            // The value array and every constraint are cloned recursively, so trimming or merging
            // values on the result leaves the source alone; paramValues must be non-null here.
            result.paramValues = this.paramValues.clone();
            result.addConstraints = new ParamActivator[this.addConstraints.length];
            for (i = 0; i < this.addConstraints.length; ++i) {
                result.addConstraints[i] = this.addConstraints[i].clone();
            }
            return result;
        }
        catch (CloneNotSupportedException e) {
            // Cannot occur while the class implements Cloneable; it is wrapped so that callers
            // need not catch a checked exception.
            throw new RuntimeException(e);
        }
    }

    public ParamActivator addedToSpec() {
        // Locks the flag setters, and also addConstraints unless allowConstraintChange is called
        // first.
        this.addedToSpec = true;
        return this;
    }

    protected boolean useLegacyLogic() {
        return false;
    }

    public ParamActivator allowConstraintChange() {
        this.constraintChangeAllowed = true;
        return this;
    }

    public AttributeMap getInputTree(AttributeMap parentTree, ParameterContainer container) {
        // Builds a diagnostic node named after the runtime class, adds it to parentTree and
        // returns it. Constraints are nested under a constraints child, and each one adds itself
        // there. Both checks run at index 0 on the physics that contains container; an FlException
        // from the lookup or the evaluation is stored as an error attribute instead of
        // propagating.
        AttributeMap result = new AttributeMap(this.getClass().getSimpleName(), parentTree);
        String ssParamName = this.getParamName();
        if (ssParamName.length() > 0) {
            if (this.getActiveByProp()) {
                ssParamName = this.getPropName() + "." + ssParamName;
            }
            result.addAttribute("input", ssParamName);
            result.addAttribute("values", Arrays.toString(this.getParamValues()));
        }
        result.addAttribute("requireActivatedInput", String.valueOf(true));
        result.addAttribute("searchInParent", String.valueOf(true));
        if (this.addConstraints.length > 0) {
            AttributeMap addConstraintsTree = new AttributeMap("constraints", result);
            result.addChild(addConstraintsTree);
            for (ParamActivator addConstraint : this.addConstraints) {
                addConstraint.getInputTree(addConstraintsTree, container);
            }
        }
        try {
            Physics itsPhysics = MultiphysicsUtil.getContainingPhysics((ModelEntity)container);
            result.addAttribute("isFullfilled", String.valueOf(this.fulfilled(itsPhysics, container, 0)));
            result.addAttribute("isDataFullfilled", String.valueOf(this.isDataFulfilled(itsPhysics, container, 0)));
        }
        catch (FlException e) {
            result.addAttribute("error", e.getMessage());
        }
        parentTree.addChild(result);
        return result;
    }

    @Override
    public String toString() {
        // For a property-bound activator the first line reads like Condition: prop.param == [a,
        // b], followed by the flag lines. The condition and flag lines are left out when paramName
        // is empty.
        StringBuilder sb = new StringBuilder();
        String pn = this.getParamName();
        if (pn.length() > 0 && this.getActiveByProp()) {
            pn = this.getPropName() + "." + pn;
        }
        if (!pn.isEmpty()) {
            sb.append("Condition: ").append(pn);
            if (this.paramValues != null) {
                sb.append(" == ").append(Arrays.toString(this.paramValues));
            }
            sb.append("\n");
            sb.append("Require active: ").append(this.requireActive).append("\n");
            sb.append("Search parents: ").append(this.searchInParents).append("\n");
        }
        sb.append("Class: ").append(this.getClass().getSimpleName()).append("\n");
        sb.append("Constraints: ").append(this.addConstraints == null ? 0 : this.addConstraints.length).append("\n");
        sb.append("Added to spec: ").append(this.addedToSpec);
        return sb.toString();
    }
}
