package com.zentaria.applapi.util;

import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.Selection;

/**
 * Selections derived from an interface's or a feature's selection.
 */
public final class SelectionUtil {

    private SelectionUtil() {
    }

    /** A new selection of the entities of the dimension that are adjacent to the selection's entities. */
    public static Selection adjacent(Selection selection, int dim) {
        Selection adjacent = ModelFactory.eINSTANCE.createSelection();
        adjacent.createReset(selection, false);
        return adjacent.geom(selection.getGeomSequence().tag(), selection.inputDimension(), dim, null);
    }

    /**
     * The selection as a local selection of its own (of the same geometry, dimensions and
     * entities), which the caller may combine with others and keep.
     */
    public static Selection normalize(Selection selection) {
        LocalSelection normal = ModelFactory.eINSTANCE.createLocalSelection();
        selection.createReset(normal, false);
        return normal;
    }
}
