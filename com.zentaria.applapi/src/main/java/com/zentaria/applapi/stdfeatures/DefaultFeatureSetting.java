package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ResourceRegistrar;

/**
 * The settings of a feature that has none of its own: it declares no parameters, so the feature
 * shows only its selection.
 */
public class DefaultFeatureSetting implements ResourceRegistrar {
}
