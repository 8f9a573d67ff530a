package com.zentaria.applapi.properties;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;

/**
 * The feature of an interface's domains that its feature factory makes besides its feature list
 * (FeatureFactory.createDomainHandler): the domain settings the interface's other domain features
 * add to.
 */
public abstract class DomainHandler extends ApplFeature {

    protected DomainHandler(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode);
    }
}
