package com.zentaria.transport.features.properties;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * The handler of a thin-film flow interface's fluid type (ReDB.Res.h: liquid or gas) on the
 * interface itself.
 */
public class FilmPropertyEffect extends FeaturePropertyHandler {

    public FilmPropertyEffect(String propName, ApplMode mode) {
        super(propName, mode);
    }
}
