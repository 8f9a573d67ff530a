package com.zentaria.applapi;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.IValidValueProvider;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.param.ActiveSpecImpl;
import com.zentaria.model.param.BooleanSpec;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;

import com.zentaria.nativeutil.properties.EditablePropertyAnnotations;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a feature or property as its settings hooks declare them: each parameter's
 * specification (a name table's variable gives its own), defaults, allowed values and
 * descriptions.
 */
public class FeatureSetup {

    /** A section of the settings: parameters shown together, as a vector, a group, ... */
    public static final class Section {
        private final ApplActiveSpec group;

        Section(ApplActiveSpec group) {
            this.group = group;
        }

        /** Shows the parameters as the components of a vector of the length. */
        public Section setVectorLayout(int length, PropAnnotationInfo.EditFieldInfo.VectorComps comps) {
            this.group.array(length, comps);
            return this;
        }

        /** Shows the parameters as the components of a vector of the length. */
        public Section setLength(int length) {
            this.group.array(length);
            return this;
        }

        /** Shows the vector's components of the kind (all, in-plane, out-of-plane, ...). */
        public Section setVectorComps(PropAnnotationInfo.EditFieldInfo.VectorComps comps) {
            this.group.array(comps);
            return this;
        }

        /** Shows the section as a choice with the parameters it activates. */
        public Section b() {
            this.group.activation();
            return this;
        }

        /** The section's annotations, which the settings read. */
        public EditablePropertyAnnotations annotate() {
            return this.group.annotate();
        }

        /** Shows the section's parameters as the columns of a table. */
        public Section table() {
            this.group.table();
            return this;
        }

        /** Shows the section as a stack of its groups, one of them at a time (the one the settings activate). */
        public Section stack() {
            this.group.cardPanel();
            return this;
        }

        /** The section's group of parameters, as the settings read it. */
        public ApplActiveSpec getProperties() {
            return this.group;
        }

        /** Shows the section as a titled group. */
        public Section asGroup() {
            this.group.section();
            return this;
        }

        /** Shows the section inside the section that names it among its members, as it is. */
        public Section nested() {
            return this;
        }

        /** Shows the section as the titled group that holds the nested sections it names. */
        public Section root() {
            return asGroup();
        }
    }

    private final SpecContainer container;
    private final Map<String, ParamActivator> resources = new HashMap<String, ParamActivator>();
    /** The activations of sections not yet added, by the sections' names. */
    private final Map<String, List<Runnable>> sectionActivators = new HashMap<String, List<Runnable>>();
    /** The variables whose names an option of the feature holds: their values are named with ApiRes.e. */
    private final java.util.Set<String> renamedVariables = new java.util.HashSet<String>();

    FeatureSetup(SpecContainer container) {
        this.container = container;
    }

    /** Declares a parameter. */
    public ParamSpec addParam(String name, ParamSpec spec) {
        return this.container.addSpec(name, spec);
    }

    /** Declares a scalar parameter with its default. */
    public ParamSpec addParam(String name, String defaultValue) {
        ScalarSpec spec = new ScalarSpec(name);
        spec.setDefault(defaultValue);
        return addParam(name, spec);
    }

    /**
     * Declares the variable of a name table as a parameter of its name; where an option of the
     * feature already holds the name, the value takes the name followed by ApiRes.e (as a checkable
     * input's does).
     */
    public ParamSpec addVariable(VariableDataBase var) {
        if (!isDefined(var.name()))
            return addParam(var.name(), var.spec());
        this.renamedVariables.add(var.name());
        return addParam(var.name() + VariableDB.ApiRes.e, var.spec());
    }

    /** Declares a scalar variable of the name as a parameter, described. */
    public ParamSpec addVariable(String name, String descr) {
        return addParam(name, new ScalarSpec(descr));
    }

    /** The section of the name, as its edit field: null when the setup has none. */
    public Section getEditField(String name) {
        ApplActiveSpec group = this.container.getGroup(name);
        return group != null ? new Section(group) : null;
    }

    /** Declares a boolean parameter. */
    public ParamSpec addBoolean(String name, BooleanSpec spec) {
        return addParam(name, spec);
    }

    /** The parameter of the variable, declared when it is not yet. */
    public ParamSpec getVariable(VariableDataBase var) {
        ParamSpec spec = getSpec(paramName(var.name()));
        return spec != null ? spec : addVariable(var);
    }

    /** The parameter of the name: a variable that addVariable renamed has its value's. */
    private String paramName(String name) {
        return this.renamedVariables.contains(name) ? name + VariableDB.ApiRes.e : name;
    }

    /** The parameter's specification, or null. */
    public ParamSpec getSpec(String name) {
        return this.container.getSpec(name);
    }

    /**
     * The parameter of an input's value, whose activators the feature may constrain: a checkable
     * input's value is named by its variable followed by ApiRes.e, an input with no check box has
     * its value at the variable's own name.
     */
    public ParamSpec getActivator(String name) {
        String suffix = VariableDB.ApiRes.e.name();
        ParamSpec spec = getSpec(name);
        return spec == null && name.endsWith(suffix) ? getSpec(name.substring(0, name.length() - suffix.length())) : spec;
    }

    /** Declares a parameter (a property of the feature). */
    public ParamSpec addProperty(String name, ParamSpec spec) {
        return addParam(name, spec);
    }

    /** Declares a scalar parameter of the description. */
    public ParamSpec addProperty(String name, String descr) {
        return addParam(name, new ScalarSpec(descr));
    }

    /**
     * Declares a resource: an option of the choice parameter (declared when it is not yet), which
     * is active while the choice has one of the values, as the feature tells of the resource's
     * name. The flag takes no setting here.
     */
    public void addResource(String name, String choice, String[] values, boolean flag) {
        if (!isDefined(choice))
            addParam(choice, new ScalarSpec(choice));
        this.resources.put(name, new ParamActivator(choice, values));
        addSection(name, new String[0]).getProperties().setActivatedBy(this.container.getApplMode(), this.resources.get(name), false);
    }

    /** Declares the choice of the options: the options' names are its values, their descriptions its choices' descriptions. */
    public void addOptions(String name, ResourceDataBase[] options) {
        String[][] values = new String[2][options.length];
        for (int i = 0; i < options.length; i++) {
            values[0][i] = options[i].name();
            values[1][i] = options[i].descr();
        }
        if (!isDefined(name))
            addParam(name, new ScalarSpec(name));
        setValidValues(name, values);
    }

    /** The parameters the resource brings: each is active while the resource is. */
    public void setVariables(String resource, String[] names) {
        ParamActivator activator = this.resources.get(resource);
        for (String name : names) {
            ParamSpec spec = getSpec(name);
            if (spec != null && activator != null)
                spec.setActivatedBy(this.container.getApplMode(), activator, false);
        }
    }

    /** A section of the parameters, described by its name. */
    public Section addSection(String name, String[] members) {
        ApplActiveSpec group = new ApplActiveSpec(name, Arrays.asList(members), name);
        this.container.addGroup(group);
        for (Runnable activation : this.sectionActivators.getOrDefault(name, new ArrayList<Runnable>()))
            activation.run();
        return new Section(group);
    }

    /** Declares the physical quantity's parameter under its variable name, as the settings bind it (ContainerPanel.addQuantity). */
    public ParamSpec addQuantity(PhysicalQuantityID quantity) {
        return addParam(quantity.varName(), quantity.spec());
    }

    /** Declares the variable of a name table as a parameter. */
    public ParamSpec addProperty(VariableDataBase var) {
        return addVariable(var);
    }

    /** Gives the parameter more providers of its valid values. */
    public void setValidValueProviders(String name, IValidValueProvider[] providers) {
        ParamSpec spec = getSpec(name);
        if (spec != null)
            spec.addValidValueProviders(providers);
    }

    /** Makes the parameter active while the other has one of the values. */
    public void addDependency(String name, String param, String[] values, boolean alwaysVisible) {
        ParamSpec spec = getSpec(name);
        if (spec != null)
            spec.setActivatedBy(this.container.getApplMode(), new ParamActivator(param, values), alwaysVisible);
    }

    /** The choices of the parameter: the values, then their descriptions. */
    public void setChoices(String name, String[][] values) {
        setValidValues(name, values);
    }

    /** The parameter's specification, or null. */
    public ParamSpec find(String name) {
        return getSpec(name);
    }

    public boolean isDefined(String name) {
        return this.container.hasParam(name);
    }

    public boolean isDefined(VariableDataBase var) {
        return isDefined(var.name());
    }

    /**
     * Sets the default of the parameter, when there is one of the name; a variable named as an
     * option of the feature has its value's set (an option's default is given as an array).
     */
    public void setDefault(String name, String value) {
        ParamSpec spec = getSpec(paramName(name));
        if (spec != null)
            spec.setDefault(value);
    }

    public void setDefault(String name, String[] values) {
        ParamSpec spec = getSpec(name);
        if (spec != null)
            spec.setDefault(values);
    }

    /** The allowed values of the parameter: the values, then their descriptions, added to those it allows already. */
    public void setAllowedValues(String name, String[][] values) {
        getSpec(name).addValidValues(name, values);
    }

    /** The licences that choosing the option of the parameter needs (any one of them). */
    public void setOptionLicense(String name, String option, LicenseType[] licenses) {
        setOptionLicense(name, new String[] { option }, licenses);
    }

    public void setOptionLicense(String name, String[] options, LicenseType[] licenses) {
        getSpec(name).setLicenseRequirements(options, new LicenseType[][] { licenses });
    }

    public void setDescription(String name, String descr) {
        getSpec(name).setDescr(descr);
    }

    /** Describes the parameter of the name table's variable as the variable is described. */
    public void describe(VariableDataBase var) {
        setDescription(var.name(), var.descr());
    }

    // The forms the physics builder's parameters are set up by.

    public ParamSpec getParam(String name) {
        return getSpec(name);
    }

    public void setValidValues(String name, String[][] values) {
        getSpec(name).setValidValues(name, values);
    }

    /** The licences each option of the parameter needs (any one of its row). */
    public void setLicenses(String name, String[] options, LicenseType[][] licenses) {
        getSpec(name).setLicenseRequirements(options, licenses);
    }

    public void setDefaultValue(String name, String[] values) {
        setDefault(name, values);
    }

    public void setDefaultValues(String name, String[][] values) {
        ParamSpec spec = getSpec(name);
        if (spec != null)
            spec.setDefault(values);
    }

    /**
     * Makes the parameter active while the choice has one of the values and each of the
     * activators is satisfied; hidden while inactive when hide is set.
     */
    public void activateWith(ApplMode mode, String name, String choice, String[] values, ParamActivator[] activators, boolean hide) {
        ParamActivator activator = new ParamActivator(choice, values);
        activator.addConstraints(activators);
        addActivator(mode, name, activator, hide);
    }

    /** As activateWith, the choice a parameter of the property (a group of the interface's settings). */
    public void activateWithGroup(ApplMode mode, String choice, String name, String property, String[] values,
            ParamActivator[] activators, boolean hide) {
        ParamActivator activator = new ParamActivator(choice, values, property);
        activator.addConstraints(activators);
        addActivator(mode, name, activator, hide);
    }

    /**
     * Makes the parameter (or the section of the name) active as the activator says; hidden while
     * inactive when hide is set. A section that the layout adds later takes it when it is added.
     */
    public void addActivator(ApplMode mode, String name, ParamActivator activator, boolean hide) {
        ActiveSpecImpl spec = getSpec(name) != null ? getSpec(name) : this.container.getGroup(name);
        if (spec != null)
            spec.setActivatedBy(mode, activator, !hide);
        else
            this.sectionActivators.computeIfAbsent(name, key -> new ArrayList<Runnable>())
                    .add(() -> this.container.getGroup(name).setActivatedBy(mode, activator, !hide));
    }
}
