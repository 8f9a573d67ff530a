package com.zentaria.transport.features.properties;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * The handler of a thin-film flow interface's fluid type (ReDB.Res.h: liquid or gas) on the named
 * feature (the fluid-film properties of its domains).
 */
public class FilmDomainEffect extends FeaturePropertyHandler {

    public FilmDomainEffect(String propName, ApplMode mode, String featureName) {
        super(propName, mode, featureName);
    }
}
