/*
 * Database-backed entity for one physics property. Its data lives on a Node, and most of its
 * behaviour is handed to an IApplProp. That IApplProp is looked up from the owning Physics
 * application by this entity's tag and cached on the node. Queries about activity, visibility,
 * multiphysics and licenses go through method(), while init, re-init, migration, events and
 * commands go through getProp(). The owning Physics is reached through the container, which must
 * be a PhysicsPropList. Selection and override accessors throw, and the contribution list is kept
 * only in a field of this object.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.applapi.IApplProp;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.dbimodel.physics.PhysicsPropList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ParameterEntityDb;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.method.PhysicsPropMethod;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class PhysicsPropDb extends ParameterEntityDb implements IEventHandler, PhysicsProp, MultiphysicsContributorInternal {
    /**
     * Node attribute key under which the resolved IApplProp is cached; it is read and written only
     * through getPropGen and setPropGen.
     */
    private static final String PROP = "prop";

    /**
     * Set by setContributionInternal and held on this object rather than on the node.
     */
    private IContributionList contributionList;

    public PhysicsPropDb(Node node) {
        super(node);
    }

    /**
     * True while either this entity or its owning Physics is initializing; with no container
     * getApplmode is null, so only the inherited state counts.
     */
    @Override
    public boolean isInitializing() {
        if (super.isInitializing()) {
            return true;
        }
        if (Optional.ofNullable(getApplmode()).filter(p -> p.isInitializing()).isPresent()) {
            return true;
        }
        return false;
    }

    /**
     * Applies the prop's defaults first, then registers its handlers; getProp throws
     * IllegalStateException here if nothing is cached and the application is not yet initialized.
     */
    @Override
    protected void initializeEntity() {
        addAndSetDefault(getProp(), null);
        registerEventHandlers();
    }

    /**
     * Casts whatever resolveMethod returns, so a method object of another type fails with
     * ClassCastException.
     */
    @Override
    public PhysicsPropMethod method() {
        return (PhysicsPropMethod)resolveMethod();
    }

    /**
     * Linear search of the dynamic list by tag; returns the first match, or null when no entry
     * carries that tag.
     */
    @Override
    protected ParamValuePrim getDynamicParamValue(String tag) {
        for (ParamValuePrim paramValue : getDynamicParamValues()) {
            if (paramValue.getTag().equals(tag)) {
                return paramValue;
            }
        }
        return null;
    }

    /**
     * Reads the node's param attribute and casts it, unchecked, to a list of ParamValuePrim.
     */
    @Override
    protected List<ParamValuePrim> getDynamicParamValues() {
        return (List<ParamValuePrim>) node.dGet("param");
    }

    /**
     * Removes each given value from the dynamic list; reInitializeEntity passes the values whose
     * tags the prop no longer names.
     */
    @Override
    protected void addDynamicParams(List<ParamValue> param) {
        getDynamicParamValues().removeAll(param);
    }

    /**
     * Returns at once when no prop resolves. Otherwise it collects each current value whose tag is
     * not among the prop's parameter names and drops them; for example, names {a, b} with values
     * tagged a, b, c remove only c. Defaults are then reapplied, the prop runs its own re-init
     * hook, and handlers are registered again unless a paste is in progress.
     */
    @Override
    protected void reInitializeEntity(ReInitInfo info) {
        IApplProp prop = getProp();
        if (prop == null) {
            return;
        }
        String[] names = prop.getParamNames();
        Set<String> nameSet = new HashSet<>();
        for (String name : names) {
            nameSet.add(name);
        }
        List dynamicParamValues = getParamValues();
        List toRemove = new ArrayList<>();
        for (ParamValuePrim p : (List<ParamValuePrim>) dynamicParamValues) {
            if (!nameSet.contains(p.getTag())) {
                toRemove.add(p);
            }
        }
        addDynamicParams(toRemove);
        addAndSetDefault(getProp(), info);
        prop.doReInit(this);
        if (!info.isPasting()) {
            registerEventHandlers();
        }
    }

    @Override
    public void updateParams() {
        super.updateParams();
        addAndSetDefault(getProp(), null);
    }

    @Override
    protected void postLoadInitializeThis(boolean newInst) {
        getProp().postLoadInitializeThis(this);
    }

    /**
     * Hands the prop a wrapper around this handler together with the owning Physics and its app;
     * with no owning Physics, both of those are passed as null.
     */
    private void registerEventHandlers() {
        getProp().addEventHandlers(new EventManagerWrapper(this), getApplmode(), this, getApplmode() == null ? null : getApplmode().getApp());
    }

    /**
     * After the inherited handling, a MULTIPHYSICS named event passes its new value, cast to
     * MultiphysicsEvent, to the prop, and every other event goes wrapped in an EventWrapper. Both
     * branches call getApplmode().getApp(), so an owning Physics must exist here.
     */
    @Override
    protected void handleNodeEvent(NodeEvent evt) {
        super.handleNodeEvent(evt);
        if (evt.isNamedEvent() && evt.getNamedEvent() == NAMED_EVENT.MULTIPHYSICS) {
            getProp().handleEvent((MultiphysicsEvent) evt.getNewValue(), this, getApplmode().getApp());
        } else {
            getProp().handleEvent(new EventWrapper(evt), this, getApplmode().getApp());
        }
    }

    @Override
    protected void postLoadMigrateThis(int tag, int ver) {
        getProp().postLoadMigrate(this, tag, ver);
    }

    /**
     * Resolves lazily: when nothing is cached and an owning Physics exists, it fetches the prop
     * for this tag from that Physics's app and caches it. An uninitialized app throws
     * IllegalStateException; with no owning Physics it returns whatever is cached, possibly null.
     */
    @Override
    public IApplProp getProp() {
        if (getPropGen() == null && getApplmode() != null) {
            if (!getApplmode().isAppInitialized()) {
                throw new IllegalStateException(String.format("PhysicsProp %s(%s) is not initialized", tag(), tag()));
            }
            setPropGen(getApplmode().getApp().getProp(tag()));
        }
        return getPropGen();
    }

    public IApplProp getPropGen() {
        return (IApplProp) node.dGet(PROP);
    }

    public void setPropGen(IApplProp val) {
        node.dSet(PROP, val);
    }

    @Override
    public void setProp(IApplProp prop) {
        setPropGen(prop);
    }

    /**
     * Uses selection index 0.
     */
    @Override
    public boolean isActive(String idx) {
        return isActive(idx, 0);
    }

    @Override
    public boolean isActive(String idx, int selidx) {
        return method().isActive(idx, selidx);
    }

    @Override
    public boolean isDataActive(String idx, int selidx) {
        return method().isDataActive(idx, selidx);
    }

    @Override
    public ParamSpec getSpec(String name) {
        return getProp().getSpec(name);
    }

    @Override
    public boolean isVisible(String idx, int selidx) {
        return method().isVisible(idx, selidx);
    }

    @Override
    public LicenseRequirement[] multiphysics(StudyFeature sf, EVAL context) {
        return method().multiphysics(sf, context);
    }

    @Override
    public void createReset(PhysicsProp pf, ModelInternalUtil.ResetPass pass) {
        method().createReset(pf, pass);
    }

    /**
     * True when either the interface default or the method object mutes multiphysics; the default
     * is checked first.
     */
    @Override
    public boolean muteMultiphysics() {
        if (MultiphysicsContributorInternal.super.muteMultiphysics()) {
            return true;
        }
        if (method().muteMultiphysics()) {
            return true;
        }
        return false;
    }

    @Override
    public LicenseRequirement[] getRequiredLicenses(boolean excludeOverridden) {
        return method().getRequiredLicenses(excludeOverridden);
    }

    @Override
    public String getContainerID() {
        return getTag();
    }

    /**
     * Returns the parameter's string value; an unknown name throws IllegalArgumentException
     * instead of returning null.
     */
    @Override
    public String get(String param) {
        ParamValue pv = getParamValue(param);
        if (pv != null) {
            return pv.get();
        } else {
            throw new IllegalArgumentException("Could not find param '" + param + "'");
        }
    }

    /**
     * Default name is the prop's description for the app's highest space dimension, so an owning
     * Physics is required.
     */
    @Override
    protected String doGetDefaultName() {
        return getProp().getDescr(getApplmode().getApp().getSDimMax());
    }

    @Override
    protected String docMarkerText() {
        return "PhysicsProp";
    }

    /**
     * The owning Physics comes from the container cast to PhysicsPropList; null when there is no
     * container.
     */
    @Override
    public Physics getApplmode() {
        return getContainer() == null ? null : ((PhysicsPropList)getContainer()).getAppl();
    }

    @Override
    public boolean hasMeshInterior() {
        return false;
    }

    /**
     * This entity has no selection or override state: hasSelection reports false, and this
     * accessor and the ones down to getSelectionGen throw RuntimeException.
     */
    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public LocalSelection getSelection() {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public boolean isOverrides() {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public void setOverrides(boolean val) {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public boolean isOverridden() {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public void setOverridden(boolean val) {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public boolean isContributes() {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public void setContributes(boolean val) {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public LocalSelection selection() {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public void createResetSel(SelectionEntity other, boolean all) {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public LocalSelection getSelectionGen() {
        throw new RuntimeException("Method not supported");
    }

    @Override
    public void setContributionInternal(IContributionList contributionList) {
        this.contributionList = contributionList;
    }

    @Override
    public IContributionList getContributionInternal() {
        return contributionList;
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    @Override
    @SneakyThrows
    public void runCommand(String command) {
        try (ModelDbUtil.MethodHandle clog = ModelDbUtil.beginHistoryLog(this, command)) {
            getProp().runCommand(this, command);
            clog.completeLog();
        }
    }

    @Override
    public String[] commands() {
        return getProp().getCommands();
    }
}
