package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The thin layers of a heat transfer interface: how a layer on its boundaries is resolved, through
 * its thickness or as a thermal resistance only.
 */
public class ThinLayerOption extends TransportProperty {

    public ThinLayerOption(ApplMode mode) {
        super("ThinLayerSettings", "Thin_layer_settings", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("layerType", "Layer_type", "resistive", new String[] { "resistive", "conductive" },
                new String[] { "Thermally_resistive", "Thermally_conductive" });
    }
}
