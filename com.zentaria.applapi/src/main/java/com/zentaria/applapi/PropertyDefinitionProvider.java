package com.zentaria.applapi;

import com.zentaria.applapi.util.PropertyDefinition;

/**
 * Settings of a feature that read material properties: the properties it needs from the material,
 * with their defaults and groups.
 */
public interface PropertyDefinitionProvider extends ResourceRegistrar {

    PropertyDefinition[] getPropertyDefinitions();
}
