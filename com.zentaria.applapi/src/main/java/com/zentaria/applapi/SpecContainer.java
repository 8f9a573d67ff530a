package com.zentaria.applapi;

import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IExtraSelectionInfo;
import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.TransactionType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The parameters of a feature or property of a physics interface: a specification for each,
 * which the model's node of the feature or property takes its parameters and defaults from.
 */
abstract class SpecContainer implements IParamSpecContainer, ResourceRegistrar {

    private final String name;
    private final String descr;
    private final ApplMode mode;
    private final Map<String, ParamSpec> specs = new LinkedHashMap<String, ParamSpec>();
    private boolean specsInitialized;
    private final List<FeatureHelper> helpers = new ArrayList<FeatureHelper>();
    private final Map<String, ApplActiveSpec> groups = new LinkedHashMap<String, ApplActiveSpec>();

    SpecContainer(String name, String descr, ApplMode mode) {
        this.name = name;
        this.descr = descr;
        this.mode = mode;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDescr() {
        return this.descr;
    }

    /** The interface whose parameters these are. */
    public ApplMode getApplMode() {
        return this.mode;
    }

    public ApplModeID getApplModeID() {
        return this.mode.getApplModeID();
    }

    /** Adds the parameters every container of its kind has; called once, before initSpecs. */
    void initCommonSpecs() {
    }

    /** Adds the parameter specifications; called once, before the first parameter is read. */
    protected void initSpecs(ApplMode mode) {
    }

    /** Declares or adjusts the parameters through their setup; called after initSpecs and the registrars' hooks. */
    protected void configure(FeatureSetup setup, ApplMode mode) {
    }

    /** The definitions of more parameters, besides the container's own hooks. */
    protected ResourceRegistrar[] getRegistrars() {
        return new ResourceRegistrar[0];
    }

    /** The registrars of the parts that come with the container (an ApplFeature's associated features). */
    ResourceRegistrar[] getAssociatedRegistrars() {
        return new ResourceRegistrar[0];
    }

    /** The parameters, as their setup declares and finds them. */
    public FeatureSetup getParameters() {
        ensureSpecs();
        return new FeatureSetup(this);
    }

    /** Declares a parameter. */
    protected ParamSpec addSpec(String name, ParamSpec spec) {
        this.specs.put(name, spec);
        return spec;
    }

    /** Declares scalar parameters, described by their names, with the given default. */
    protected void addScalarSpecs(String defaultValue, String... names) {
        for (String name : names) {
            ScalarSpec spec = new ScalarSpec(name);
            spec.setDefault(defaultValue);
            addSpec(name, spec);
        }
    }

    /** Has the helper adjust the parameters once they are declared. */
    protected final void addHelper(FeatureHelper helper) {
        this.helpers.add(helper);
    }

    final void ensureSpecs() {
        if (!this.specsInitialized) {
            this.specsInitialized = true;
            initCommonSpecs();
            initSpecs(this.mode);
            FeatureSetup setup = new FeatureSetup(this);
            List<ResourceRegistrar> registrars = new ArrayList<ResourceRegistrar>();
            registrars.add(this);
            for (ResourceRegistrar registrar : getRegistrars())
                if (registrar != this)
                    registrars.add(registrar);
            registrars.addAll(Arrays.asList(getAssociatedRegistrars()));
            for (ResourceRegistrar registrar : registrars)
                registrar.registerResources(setup, this.mode);
            for (ResourceRegistrar registrar : registrars)
                registrar.defineProperties(setup, this.mode);
            for (ResourceRegistrar registrar : registrars)
                registrar.setVariableNames(setup, this.mode);
            for (ResourceRegistrar registrar : registrars)
                registrar.defineDependencies(setup, this.mode);
            for (ResourceRegistrar registrar : registrars)
                registrar.defineAllowedValues(setup, this.mode);
            for (ResourceRegistrar registrar : registrars)
                registrar.setDefaults(setup, this.mode);
            for (ResourceRegistrar registrar : registrars)
                registrar.setResourceDescriptions(setup, this.mode);
            for (ResourceRegistrar registrar : registrars)
                registrar.setDescriptionTable(setup, this.mode);
            for (ResourceRegistrar registrar : registrars)
                registrar.defineLayout(setup, this.mode);
            configure(setup, this.mode);
            for (FeatureHelper helper : this.helpers)
                helper.setDefaults(setup, this.mode);
        }
    }

    @Override
    public ParamSpec getSpec(String name) {
        ensureSpecs();
        return this.specs.get(name);
    }

    @Override
    public boolean hasParam(String name) {
        ensureSpecs();
        return this.specs.containsKey(name);
    }

    @Override
    public ActiveSpec getActiveSpec(String name) {
        ensureSpecs();
        ApplActiveSpec group = this.groups.get(name);
        return group != null ? group : getSpec(name);
    }

    @Override
    public String[] getParamNames() {
        ensureSpecs();
        return this.specs.keySet().toArray(new String[this.specs.size()]);
    }

    /** Shows the group's parameters together. */
    void addGroup(ApplActiveSpec group) {
        this.groups.put(group.getName(), group);
    }

    /** The group of the name, or null. */
    ApplActiveSpec getGroup(String name) {
        return this.groups.get(name);
    }

    @Override
    public String[] getGroupMembers(String name) {
        ensureSpecs();
        ApplActiveSpec group = this.groups.get(name);
        return group != null ? group.getParams() : new String[0];
    }

    @Override
    public String[] getActiveGroups() {
        ensureSpecs();
        return this.groups.keySet().toArray(new String[this.groups.size()]);
    }

    @Override
    public String getDescr(int stat) {
        return getDescr();
    }

    @Override
    public Set<String> getActiveParameters(ParameterContainer container, List<IAnnotation.AdvancedType> advancedTypes) {
        return new LinkedHashSet<String>(Arrays.asList(getParamNames()));
    }

    @Override
    public String[] getExtraSelectionNames(SDimType sdim, ParameterContainer container) {
        return new String[0];
    }

    @Override
    public IExtraSelectionInfo getExtraSelectionInfo(String selection, ParameterContainer container) {
        return null;
    }

    @Override
    public void updateVariables(ParameterContainer container, String reason) {
    }

    @Override
    public Collection<? extends ActiveSpec> rollBackSpec(Model model, TransactionType type, Collection<? extends ActiveSpec> spec) {
        return spec;
    }

    @Override
    public AttributeMap getInputTree(ParameterContainer container) {
        return null;
    }

    @Override
    public boolean isUnfilteredSelectionEmpty(ParameterEntity entity) {
        return false;
    }
}
