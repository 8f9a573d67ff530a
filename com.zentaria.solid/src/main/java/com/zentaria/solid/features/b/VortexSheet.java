package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A vortex sheet on interior boundaries: the velocity potential may jump across it, the normal displacement may not.
 */
public class VortexSheet extends NamedFeature {

    public VortexSheet(ApplMode mode) {
        super(AcoDB.Res.VortexSheet, mode, Type.EXCLUSIVE, BOUNDARIES);
    }
}
