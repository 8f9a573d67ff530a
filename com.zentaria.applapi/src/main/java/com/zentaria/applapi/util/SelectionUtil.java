package com.zentaria.applapi.util;

import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.util.EmfView;

/**
 * Selections derived from an interface's or a feature's selection.
 */
public final class SelectionUtil {

    private SelectionUtil() {
    }

    /** A new selection of the entities of the dimension that are adjacent to the selection's entities. */
    public static Selection adjacent(Selection selection, int dim) {
        int[] entities = selection.entities(selection.inputDimension());
        return normalize(selection).geom(selection.getGeomSequence().tag(), selection.inputDimension(), dim, new String[] { "exterior", "interior" })
                .set(entities);
    }

    /**
     * The selection as a local selection of its own (of the same geometry, dimensions and
     * entities), which the caller may combine with others and keep; it refers to the selection's
     * model, where it finds the geometry (as create's). A selection of the db layer
     * (an interface of the model API, seen in the EMF layer) is its own copy there: a free EMF
     * selection can't hold a db geometry.
     */
    public static Selection normalize(Selection selection) {
        if (EmfView.entity(selection) != selection)
            return (Selection)selection.copy();
        LocalSelection normal = ModelFactory.eINSTANCE.createLocalSelection();
        normal.setModelRef(selection.getModel());
        selection.createReset(normal, false);
        return normal;
    }

    /** The dimension of the selection's entities (the highest it holds), or -1 for none. */
    public static int dimensionOf(Selection selection) {
        int dim = -1;
        for (int d : selection.dimension())
            dim = Math.max(dim, d);
        return dim;
    }

    /** The entities of the dimension adjacent to the selection's. */
    public static Selection selectionAtDim(Selection selection, int dim) {
        return adjacent(selection, dim);
    }

    /** Sets the destination to the source's geometry, dimension and entities. */
    public static void copyInto(Selection source, Selection destination) {
        source.createReset(destination, false);
    }

    public static void copy(Selection source, Selection destination) {
        copyInto(source, destination);
    }

    /** A new global selection of the model. */
    public static Selection globalSelection(Model model) {
        LocalSelection global = ModelFactory.eINSTANCE.createLocalSelection();
        global.setModelRef(model);
        return global.global();
    }

    /**
     * The closure of the selection: a new selection of its entities that inherits, so that it
     * takes the entities of lower dimensions on their boundaries too.
     */
    public static Selection toClosure(Selection selection) {
        return normalize(selection).inherit(true);
    }

    /** A new local selection of the entities of the dimension of the model's geometry; set or all chooses them. */
    public static LocalSelection create(Model model, String geomTag, int dim) {
        LocalSelection selection = ModelFactory.eINSTANCE.createLocalSelection();
        selection.setModelRef(model);
        selection.geom(geomTag, dim);
        return selection;
    }
}
