/*
 * Contract for a source of design items grouped by link type and identifier: it lists identifiers,
 * describes them and their constructors, supplies constructor containers, input/output info and
 * builder features, and creates new instances. DesignProvidersManager looks providers up by
 * package name and creates each one on first use.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignItemProvider {
    public String getProviderDescription();

    public String[] getIdentifiers(LnkConstrPropContainer.LINK_TYPE linkType);

    public String getDescription(LnkConstrPropContainer.LINK_TYPE linkType, String identifier);

    public LnkConstrPropContainer[] getLinkConstructorContainers(LnkConstrPropContainer.LINK_TYPE linkType, PropFeature feature, String identifier);

    /**
     * The caller picks T, so a result of another type only fails with a ClassCastException where
     * the result is used.
     */
    public <T> T getNewInstance(LnkConstrPropContainer.LINK_TYPE linkType, PropFeature feature, IApplMode applMode, LnkConstrPropContainer container);

    public String getConstructorDescription(LnkConstrPropContainer.LINK_TYPE linkType, String identifier);

    public IItemInputOutputInfoContainer getInputOutputContainer(LnkConstrPropContainer.LINK_TYPE linkType, PropFeature feature, String identifier, LnkConstrPropContainer container);

    public PropFeature getBuilderFeature(LnkConstrPropContainer.LINK_TYPE linkType, String identifier, String featureName);
}
