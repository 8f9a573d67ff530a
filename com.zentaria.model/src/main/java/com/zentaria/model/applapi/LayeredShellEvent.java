/*
 * Carries one layered shell material change: source and composite materials, event kind, layer
 * indices and entity dimension. Materials and edim are fixed, while type and indices are rewritten
 * in place by chainable setters; toFeatures returns a flagged copy instead.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.applapi.IShellMaterialSideEffect.LayeredEventType;
import com.zentaria.model.dbimodel.Material;

public class LayeredShellEvent {

    /**
     * Shared RESET event with no materials or indices and edim 1; since setType and setIndex
     * mutate in place, calling them here changes it for every user.
     */
    public static LayeredShellEvent reset = new LayeredShellEvent(null, null, LayeredEventType.RESET, null, 1);
    private final Material source;
    private final Material composite;
    private LayeredEventType type;
    private int[] layeredIdx;
    private int edim;
    private boolean forFeatures;

    public LayeredShellEvent(Material source, Material composite, LayeredEventType type, int[] layeredIdx, int edim) {
        this.source = source;
        this.composite = composite;
        this.type = type;
        this.layeredIdx = layeredIdx;
        this.edim = edim;
        forFeatures = false;
    }

    public Material getSource() {
        return source;
    }

    public Material getComposite() {
        return composite;
    }

    public LayeredEventType getType() {
        return type;
    }

    public int[] getLayeredIdx() {
        return layeredIdx;
    }

    public int getEdim() {
        return edim;
    }

    public boolean isToFeatures() {
        return forFeatures;
    }

    public LayeredShellEvent toFeatures() {
        // The copy shares the layeredIdx array with the original, so element changes show in both.
        LayeredShellEvent event = new LayeredShellEvent(source, composite, type, layeredIdx, edim);
        event.forFeatures = true;
        return event;
    }

    public LayeredShellEvent setType(LayeredEventType type) {
        this.type = type;
        return this;
    }

    public LayeredShellEvent setIndex(int[] layeredIdx) {
        this.layeredIdx = layeredIdx;
        return this;
    }

}
