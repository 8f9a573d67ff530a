package com.zentaria.applapi.handlers;

/**
 * The default handler of a feature's entities of one dimension.
 */
public class DefaultFeatureHandler implements FeatureHandler {

    private final int edim;

    public DefaultFeatureHandler(int edim) {
        this.edim = edim;
    }

    public int getEdim() {
        return this.edim;
    }
}
