package com.zentaria.model.util;

/**
 * A reduced model configuration held as its JSON string, read and changed through a
 * {@link ReducedModelConfigurator}. Controls, parameters, outputs and properties are the
 * configuration lists of those names; values are the "v" entries of their items.
 */
public class ReducedModelCandidate implements IReducedModelCandidate {

    private String configuration;
    private final ReducedModelConfigurator configurator;

    public ReducedModelCandidate(String configuration) {
        this.configuration = configuration;
        this.configurator = new ReducedModelConfigurator(this, configuration);
    }

    @Override
    public String getConfiguration() {
        return configuration;
    }

    @Override
    public void setConfiguration(String configuration) {
        this.configuration = configuration;
        configurator.resetConfigMap();
    }

    @Override
    public void setConfiguration(ReducedModelCandidate candidate) {
        setConfiguration(candidate.getConfiguration());
    }

    public String[] getControls() {
        return configurator.getConfigNames("controls");
    }

    public String[] getParameters() {
        return configurator.getConfigNames("parameters");
    }

    public String[] getOutputs() {
        return configurator.getConfigNames("outputs");
    }

    public String[] getActiveProperties() {
        return configurator.getConfigNames("properties");
    }

    /** The values of the named items, "undefined" for a name that has none. */
    public String[] getValues(String[] names) {
        return configurator.getConfigData(names, "v");
    }

    public void setControl(String name, String value) {
        configurator.appendConfigItem("controls", name, value, null, null, null);
    }

    public void setParameter(String name, String value) {
        configurator.appendConfigItem("parameters", name, value, null, null, null);
    }

    public void setOutput(String name, String value) {
        configurator.appendConfigItem("outputs", name, value, null, null, null);
    }

    /** Sets the value of a property. */
    public void set(String name, String value) {
        configurator.appendConfigItem("properties", name, value, null, null, null);
    }
}
