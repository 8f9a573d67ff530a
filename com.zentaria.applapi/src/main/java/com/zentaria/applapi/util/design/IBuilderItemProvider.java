package com.zentaria.applapi.util.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.design.LnkConstrPropContainer.LINK_TYPE;
import com.zentaria.model.internal.PropFeature;

import java.util.Map;

/**
 * A package of what a physics builder's design may link to: for each link type, the identifiers it
 * offers with their descriptions, the constructors of each, and the instance a link makes.
 * Packages are registered at the extension point com.zentaria.applapi.designitemprovider and found
 * through LinkProviders.
 */
public interface IBuilderItemProvider {

    String getProviderName();

    String getProviderDescription();

    String[] getIdentifiers(LINK_TYPE type);

    String getDescription(LINK_TYPE type, String identifier);

    String getConstructorDescription(LINK_TYPE type, String identifier);

    /** The constructors of the identifier (all of the type's when it is null). */
    LnkConstrPropContainer[] getLinkConstructorContainers(LINK_TYPE type, PropFeature feature, String identifier);

    /** What the link of the feature makes, by the constructor and its arguments. */
    <T> T getNewInstance(LINK_TYPE type, PropFeature feature, ApplMode context, LnkConstrPropContainer parameters);

    InputOutputContainer getInputOutputContainer(LINK_TYPE type, PropFeature feature, String identifier,
            LnkConstrPropContainer parameters);

    Map<String, PropFeature> getBuilderFeatures(LINK_TYPE type, String propName);
}
