/*
 * Shell variant of the thin-film factory, identified as "tffs"; reporting one dimension below the
 * space dimension gives FilmFeatureSet a true shell flag.
 */
package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplMode;

public class ThinFilmShellFactory extends ThinFilmApplModeFactory {
    public ThinFilmShellFactory(String modeName) {
        super(modeName);
    }

    @Override
    protected int getDimension(ApplMode thisAppMode) {
        return thisAppMode.getNSDims()-1;
    }

    @Override
    protected String getIdentifier() {
        return "tffs";
    }

}
