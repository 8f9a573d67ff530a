package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.transport.features.thinfilm.FilmDefaultFeature;
import com.zentaria.transport.features.thinfilm.FilmFlowFeature;
import com.zentaria.transport.features.thinfilm.FilmFluidFeature;
import com.zentaria.transport.features.thinfilm.FilmPressureFeature;
import com.zentaria.transport.features.thinfilm.FilmWallFeature;
import com.zentaria.transport.util.ReDB;
import com.zentaria.util.exceptions.FlException;

/**
 * Feature set shared by full-dimension and shell thin-film modes; the shell flag is passed to the
 * fluid and wall features.
 */
public class FilmFeatureSet extends FeatureFactory {

    private Boolean isShell;

    public FilmFeatureSet(Boolean isShell) {
        this.isShell = isShell;
    }

    @Override
    protected ApplFeature[] createFeatures(ApplMode appMode) throws FlException {
        // Pressure appears twice, once with false and once with true, so both variants are always
        // present.
        return new ApplFeature[] {
                new FilmFluidFeature(appMode, isShell),
                new FilmWallFeature(appMode, isShell),
                new FilmPressureFeature(appMode, false),
                new FilmPressureFeature(appMode, true),
                new FilmFlowFeature(appMode),
                new FilmDefaultFeature(appMode)
        };
    }

    /**
     * Returns the dependent domain ID after view dimension selection
     *
     * @param thisAppMode this application mode
     * @param domType the type of domain currently being looked at
     * @param selection given dimension
     * @return null if the model type does not apply to this application area
     *         or an array of domain type ID(s) as Strings
     */
    @Override
    protected String[] getDomainTypeIds(ApplMode thisAppMode, DomainType domType,
                         int selection) {

        DomainClassifier domTypes = thisAppMode.getDomainClassifier();

        // Domains of type c at the maximum space dimension map to ReDB.Res.i.
        if (selection == thisAppMode.getSDimMax() &&
            domTypes.isOfType(domType, DomainType.DOMAIN, selection)) {
            return new String[] { ReDB.Res.i.name() };
        }

        // Domains of type f one dimension lower map to ReDB.Res.c; in 3D that means selection 2.
        if (selection == thisAppMode.getSDimMax()-1 &&
            domTypes.isOfType(domType, DomainType.EXTERIOR_BOUNDARY, selection)) {
            return new String[] { ReDB.Res.c.name() };
        }

        // Any other dimension or type is outside this mode.
        return null;
    }

}
