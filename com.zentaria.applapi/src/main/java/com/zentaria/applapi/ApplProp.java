package com.zentaria.applapi;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplProp;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One property of a physics interface: a named group of settings on the interface's node (the
 * model's property node of that name), with the parameters it declares.
 */
public abstract class ApplProp extends SpecContainer implements IApplProp {

    protected ApplProp(String name, String descr, ApplMode mode) {
        super(name, descr, mode);
    }

    /** The space dimensions of the geometries the property exists on; all when empty or null. */
    public SDimType[] getValidSDims() {
        return getValidSpaceDimensions();
    }

    /** The same, as a design's property gives them. */
    public SDimType[] getValidSpaceDimensions() {
        return null;
    }

    /** Whether the property exists on a geometry of the given type. */
    boolean existsOn(SDimType sdim) {
        SDimType[] valid = getValidSDims();
        if (valid == null || valid.length == 0)
            return true;
        for (SDimType type : valid)
            if (type == sdim)
                return true;
        return false;
    }

    /**
     * The variables the property defines in the model: its handlers', then its own makers' (on the
     * interface's level). A property that is a handler of its own defines its variables by its makers.
     */
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsProp prop) {
        for (PropertyHandler handler : handlersOf(mode, prop))
            if (handler != this)
                handler.defineVariables(model, mode, prop);
        for (VariableMaker maker : getVariableMakers(prop, mode))
            maker.defineVariables(model, mode, null);
    }

    /** The makers of the property's own variables (none unless a subclass gives them). */
    public VariableMaker[] getVariableMakers(com.zentaria.model.internal.physics.PhysicsProp prop, ApplMode mode) {
        return new VariableMaker[0];
    }

    // The handlers of the property, which act while it is set; the properties name them in several
    // ways.

    protected PropertyHandler[] createHandlers(ApplMode mode, com.zentaria.model.internal.physics.PhysicsProp prop) {
        return getHandlers();
    }

    protected PropertyHandler[] createSubFeatures(ApplMode mode, com.zentaria.model.internal.physics.PhysicsProp prop) {
        return null;
    }

    protected PropertyHandler[] createMakers(ApplMode mode, com.zentaria.model.internal.physics.PhysicsProp prop) {
        return null;
    }

    protected PropertyHandler[] createEffects(ApplMode mode, com.zentaria.model.internal.physics.PhysicsProp prop) {
        return null;
    }

    protected PropertyHandler[] getHandlers() {
        return null;
    }

    /** The handlers of the property on the node. */
    public List<PropertyHandler> handlersOf(ApplMode mode, com.zentaria.model.internal.physics.PhysicsProp prop) {
        List<PropertyHandler> handlers = new ArrayList<PropertyHandler>();
        for (PropertyHandler[] some : new PropertyHandler[][] { createHandlers(mode, prop), createSubFeatures(mode, prop),
                createMakers(mode, prop), createEffects(mode, prop) })
            if (some != null)
                handlers.addAll(Arrays.asList(some));
        return handlers;
    }

    @Override
    public void postLoadMigrate(PhysicsProp prop, int version, int currentVersion) {
    }

    @Override
    public void postLoadMigrate(com.zentaria.model.internal.physics.PhysicsProp prop, int version, int currentVersion) {
    }

    @Override
    public void postCreateInit(PhysicsProp prop) {
    }

    @Override
    public void postLoadInitializeThis(PhysicsProp prop) {
    }

    @Override
    public void handleRemove(PhysicsProp prop) {
    }

    @Override
    public void doReInit(PhysicsProp prop) {
    }

    @Override
    public void addEventHandlers(EventManagerWrapper manager, Physics physics, PhysicsProp prop, IApplMode mode) {
    }

    @Override
    public void addEventHandlers(ModelEventManager manager, com.zentaria.model.internal.physics.Physics physics,
            com.zentaria.model.internal.physics.PhysicsProp prop, IApplMode mode) {
    }

    @Override
    public void handleEvent(MultiphysicsEvent event, PhysicsProp prop, IApplMode mode) {
    }

    @Override
    public void handleEvent(EventWrapper event, PhysicsProp prop, IApplMode mode) {
    }

    @Override
    public void handleEvent(ModelEvent event, com.zentaria.model.internal.physics.PhysicsProp prop, IApplMode mode) {
    }

    @Override
    public void multiphysics(Model model, StudyFeature study, Physics physics, PhysicsProp prop, EVAL eval) {
        defineVariables(new Appl2Model(model, study, physics), getApplMode(),
                EmfView.view(prop, com.zentaria.model.internal.physics.PhysicsProp.class));
    }

    @Override
    public void multiphysics(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.Physics physics, com.zentaria.model.internal.physics.PhysicsProp prop,
            com.zentaria.model.internal.EVAL... evals) {
        defineVariables(new Appl2Model(model, study, physics), getApplMode(), prop);
    }

    @Override
    public void updateValidValues(IApplMode mode, boolean firstTime) {
    }

    @Override
    public AnalysisID[] getValidAnalysisTypes(IApplMode mode) {
        return mode.getValidAnalysisTypes();
    }

    @Override
    public boolean solveFor(IAnalysisOperation operation, IApplMode mode, ModelEntity entity, ModelEntity contributor) {
        return true;
    }

    @Override
    public boolean isApplicableToStudy(IAnalysisOperation operation, IApplMode mode, ModelEntity entity) {
        return true;
    }

    @Override
    public boolean isMeshControl() {
        return false;
    }

    @Override
    public boolean useCustomizedGui(IApplMode mode) {
        return false;
    }

    @Override
    public boolean useOldGuiLogic(IApplMode mode, String className) {
        return false;
    }

    @Override
    public void runCommand(ParameterContainer container, String command) {
    }

    @Override
    public String[] getCommands() {
        return new String[0];
    }
}
