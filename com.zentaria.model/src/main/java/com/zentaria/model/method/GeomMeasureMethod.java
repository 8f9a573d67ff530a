/*
 * Computes measurements of the entity selection held by a GeomMeasure whose container is a
 * GeomSequence: entity counts, vertex count, length, area or volume, boundary measure, vertex
 * coordinates, the distance between two vertices and the bounding box. Each public method reads
 * the selection afresh and gets the selected GeomObjects. For each object it gets a row of
 * selected 1-based entity indices, and the row's position matches the object's position in the
 * list. Vertex and 1D edge values come straight from object coordinates. Higher-dimensional
 * results go through RenderDraw objects that the sequence builds at resolution 1. Failures are
 * reported as FlException carrying a message key.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomMeasure;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.Iterator;
import java.util.List;

/**
 * Every method casts the entity to GeomMeasure and its container to GeomSequence, so any other
 * container fails with ClassCastException.
 */
public class GeomMeasureMethod extends ModelEntityMethod {

    public GeomMeasureMethod(PrimitiveModelEntity ent) {
        super(ent);
    }

    @Override
    public GeomMeasure getMe() {
        return (GeomMeasure)getEntity();
    }

    /**
     * Sums per-dimension entity counts over all selected objects into an array indexed 0 to sdim.
     * Objects with counts {4,4,1} and {3,3,1} give {7,7,2}. Each object's count array needs at
     * least sdim+1 entries, and an empty selection yields all zeros.
     */
    public int[] getNEntities() {
        final GeomSequence geom = (GeomSequence)this.getMe().getContainer();
        final List gobjs = this.getMe().selection().getGeomObjects();
        final int sdim = geom.getSDim();
        final int[] nEntities = new int[sdim + 1];
        final Iterator it = gobjs.iterator();
        while (it.hasNext()) {
            final int[] n = ((GeomObject)it.next()).info().getNEntities();
            for (int i = 0; i <= sdim; ++i) {
                nEntities[i] += n[i];
            }
        }
        return nEntities;
    }

    /**
     * Measures the selection in its first listed dimension: vertex count for 0, total edge length
     * for 1, and the RenderDraw measure for 2 and 3. It throws when the selection has no dimension
     * or any selected object does not exist.
     */
    public double getVolume() {
        if (this.getMe().selection().dimension().length == 0) {
            throw new FlException("You_must_specify_an_entity_selection");
        }
        final int dim = this.getMe().selection().dimension()[0];
        final List gobjs = this.getMe().selection().getGeomObjects();
        for (int i = 0; i < gobjs.size(); ++i) {
            if (!((GeomObject)gobjs.get(i)).exists()) {
                throw new FlException("Missing_geometry_object");
            }
        }
        final GeomSequence geom = (GeomSequence)this.getMe().getContainer();
        final int sdim = geom.getSDim();
        final int resolution = 1;
        // There is one row of selected entity indices per object, in the same order as gobjs, so
        // row j belongs to gobjs.get(j).
        final int[][] checkEnts = this.getMe().selection().getEntities((DrawObject[])gobjs.toArray(new GeomObject[gobjs.size()]));
        switch (dim) {
            case 0: {
                // Vertices have no extent, so the result for a vertex selection is how many
                // vertices are selected.
                return getNumSelectedVtx();
            }
            case 1: {
                double len = 0.0;
                // In 1D, edge lengths are computed from the vertex coordinate table rather than
                // asked of the object.
                if (sdim == 1) {
                    for (int j = 0; j < gobjs.size(); ++j) {
                        final GeomObject gobj2 = (GeomObject)gobjs.get(j);
                        final double[][] coord = gobj2.getVertexCoord();
                        final int[][] startEnd = gobj2.getStartEnd();
                        for (final int k : checkEnts[j]) {
                            // Entity and vertex indices are 1-based, hence the -1. In 1D an edge's
                            // length is the absolute difference of its end and start vertex
                            // coordinates; an edge from x=2 to x=5 adds 3.
                            len = len + Math.abs(coord[0][startEnd[1][k - 1] - 1] - coord[0][startEnd[0][k - 1] - 1]);
                        }
                    }
                }
                else {
                    for (int j = 0; j < gobjs.size(); ++j) {
                        final GeomObject gobj3 = (GeomObject)gobjs.get(j);
                        for (final int k2 : checkEnts[j]) {
                            // getEdgeLength is passed the 1-based edge index exactly as it is
                            // stored in the selection row.
                            len += gobj3.getEdgeLength(k2);
                        }
                    }
                }
                return len;
            }
            case 2:
            case 3: {
                double rval = 0.0;
                // The array holds one RenderDraw per object, indexed like gobjs and checkEnts.
                final RenderDraw[] rd = getRenderDraws(gobjs, geom, resolution);
                for (int j = 0; j < gobjs.size(); ++j) {
                    final double val = rd[j].measure(dim, checkEnts[j]);
                    // A zero measure counts as failure only when the object has selected entities;
                    // an object with an empty row simply adds nothing.
                    if (val == 0.0 && checkEnts[j].length > 0) {
                        throw new FlException("Failed_to_measure_selected_geometry");
                    }
                    rval += val;
                }
                return rval;
            }
            default: {
                throw new RuntimeException("Unexpected selection dimension");
            }
        }
    }
    
    /**
     * Asks the sequence for render draws tagged with the cache manager's last render id. A user
     * cancel is turned into an FlException with its own message key, and every other FlException
     * is rethrown unchanged.
     */
    private static RenderDraw[] getRenderDraws(final List<? extends GeomObject> drawObjs, final GeomSequence geom, final int resolution) {
        try {
            return geom.method().getRenderDrawArray(drawObjs, resolution, "Analyzing_geometry", CacheManager.getCacheManager().getLastRenderId(), true);
        }
        catch (FlException e) {
            if (e.isCancelException()) {
                throw new FlException("Cancel_button_clicked_while_measuring");
            }
            throw e;
        }
    }

    /**
     * Measures the boundary of the selection through RenderDraw.measureBoundary. Vertex and edge
     * selections return 0, and a face selection in a 3D sequence is rejected before any render
     * draws are built.
     */
    public double getBoundaryVolume() {
        if (this.getMe().selection().dimension().length == 0) {
            throw new FlException("You_must_specify_an_entity_selection");
        }
        final int dim = this.getMe().selection().dimension()[0];
        final List gobjs = this.getMe().selection().getGeomObjects();
        for (int i = 0; i < gobjs.size(); ++i) {
            if (!((GeomObject)gobjs.get(i)).exists()) {
                throw new FlException("Missing_geometry_object");
            }
        }
        final GeomSequence geom = (GeomSequence)this.getMe().getContainer();
        final int resolution = 1;
        if (geom.getSDim() == 3 && dim == 2) {
            throw new FlException("Perimeter_for_3D_face_selection_is_not_supported");
        }
        switch (dim) {
            case 0:
            case 1: {
                return 0.0;
            }
            case 2:
            case 3: {
                double rval = 0.0;
                // Entity rows are read only for dimensions 2 and 3 here, whereas getVolume reads
                // them before its switch.
                final int[][] checkEnts = this.getMe().selection().getEntities((DrawObject[])gobjs.toArray(new GeomObject[gobjs.size()]));
                final RenderDraw[] rd = getRenderDraws(gobjs, geom, resolution);
                for (int j = 0; j < gobjs.size(); ++j) {
                    final double val = rd[j].measureBoundary(dim, checkEnts[j]);
                    // As in getVolume, a zero value is an error only for objects whose selection
                    // row is non-empty.
                    if (val == 0.0 && checkEnts[j].length > 0) {
                        throw new FlException("Entity_has_no_rendering_mesh");
                    }
                    rval += val;
                }
                return rval;
            }
            default: {
                throw new RuntimeException("Unexpected selection dimension");
            }
        }
    }

    /**
     * Returns the coordinates of a single selected vertex, or the mean of several; selecting (0,0)
     * and (2,4) gives (1,2). It throws when no vertex is counted, which includes any selection
     * that is not purely of dimension 0, because getNumSelectedVtx returns 0 for those.
     */
    public double[] getVtxCoord() {
        if (this.getNumSelectedVtx() < 1) {
            throw new FlException("You_must_specify_one_vertex_in_the_selection");
        }
        final GeomObjectSelection sel = this.getMe().selection();
        final List gobjs = sel.getGeomObjects();
        final GeomSequence geom = (GeomSequence)this.getMe().getContainer();
        final int sdim = geom.getSDim();
        final double[] v = new double[sdim];
        if (this.getNumSelectedVtx() == 1) {
            // With exactly one selected vertex, it is the first entry of the first object's row;
            // the index is 1-based, hence the -1.
            final double[][] c = ((GeomObject)gobjs.get(0)).getVertexCoord();
            for (int idim = 0; idim < sdim; ++idim) {
                v[idim] = c[idim][sel.getEntities((DrawObject)gobjs.get(0))[0] - 1];
            }
            return v;
        }
        // Several vertices: return their mean position
        int n = 0;
        for (final GeomObject gobj : (List<GeomObject>)gobjs) {
            final double[][] c2 = gobj.getVertexCoord();
            for (final int selEntity : sel.getEntities(gobj)) {
                ++n;
                for (int i = 0; i < sdim; ++i) {
                    v[i] += c2[i][selEntity - 1];
                }
            }
        }
        for (int i = 0; i < sdim; ++i) {
            // n is the number of vertices summed above, so dividing turns each component into an
            // average.
            v[i] /= n;
        }
        return v;
    }

    /**
     * Returns an array of length sdim+1. Slot 0 holds the Euclidean distance, and slots 1 to sdim
     * hold the components of the vector from the first vertex to the second. From (1,2) to (4,6)
     * the result is {5,3,4}.
     */
    public double[] getVtxDistance() {
        double[] r = null;
        if (this.getNumSelectedVtx() != 2) {
            throw new FlException("You_must_specify_two_vertices_in_the_selection");
        }
        final GeomSequence geom = (GeomSequence)this.getMe().getContainer();
        final int sdim = geom.getSDim();
        r = new double[1 + sdim];
        final GeomObjectSelection sel = this.getMe().selection();
        final List gobjs = sel.getGeomObjects();
        // When both vertices lie in one object, its first and second selected indices are used.
        // Otherwise the first vertex comes from object 0 and the second from object 1, each taken
        // from the head of its row.
        if (gobjs.size() == 1) {
            final GeomObject gobj = (GeomObject)gobjs.get(0);
            final double[][] coord = gobj.getVertexCoord();
            final int vi1 = sel.getEntities(gobj)[0] - 1;
            final int vi2 = sel.getEntities(gobj)[1] - 1;
            for (int i = 0; i < sdim; ++i) {
                r[i + 1] = coord[i][vi2] - coord[i][vi1];
            }
        }
        else {
            final GeomObject gobj2 = (GeomObject)gobjs.get(0);
            final GeomObject gobj3 = (GeomObject)gobjs.get(1);
            final double[][] coord2 = gobj2.getVertexCoord();
            final double[][] coord3 = gobj3.getVertexCoord();
            final int vi3 = sel.getEntities(gobj2)[0] - 1;
            final int vi4 = sel.getEntities(gobj3)[0] - 1;
            for (int j = 0; j < sdim; ++j) {
                r[j + 1] = coord3[j][vi4] - coord2[j][vi3];
            }
        }
        double l = 0.0;
        for (int idim = 0; idim < sdim; ++idim) {
            l += r[idim + 1] * r[idim + 1];
        }
        r[0] = Math.sqrt(l);
        for (int k = 0; k < sdim + 1; ++k) {
            r[k] = r[k];
        }
        return r;
    }

    /**
     * Counts selected vertices over all objects only when the selection has exactly one dimension
     * and that dimension is 0. Any other selection gives 0, which the vertex methods treat as
     * having no vertex selected.
     */
    public int getNumSelectedVtx() {
        final GeomObjectSelection sel = this.getMe().selection();
        final List gobjs = sel.getGeomObjects();
        int n = 0;
        final int[] checkDim = sel.dimension();
        if (checkDim.length == 1 && checkDim[0] == 0) {
            for (final int[] ai : sel.getEntities((DrawObject[])gobjs.toArray(new GeomObject[gobjs.size()]))) {
                n += ai.length;
            }
        }
        return n;
    }

    /**
     * Builds the property set for the measure with a single selection property, registered under
     * the key "selection" and filtered by the entity's own selection filter.
     */
    @Override
    public ModelEntityPropSet createEntityPropSet() {
        final ModelEntityPropSet eps = new ModelEntityPropSet(this.getMe(), "geom_measurements", "Geometric_measure", true);
        final SelectionProperty property = new SelectionProperty("input_stat", "Selection", this.getMe().getSelectionFilter(null));
        eps.registerEntityProp(property, "selection", null, null);
        return eps;
    }

    /**
     * The display label is taken from the localized string table.
     */
    @Override
    public String toString() {
        return FlLocale.getString("Measure", true);
    }

    /**
     * Returns {min, max} pairs per space dimension, laid out as {min x, max x, min y, max y, ...}.
     * Starting each pair at +infinity and -infinity lets the first value seen replace both bounds.
     * A pair that receives no value keeps those infinite start values.
     */
    public double[] getBoundingBox() {
        // -1 means the selection has no dimension. In that case each dimension from
        // ArrayUtil.range(0, 1, sdim) is scanned, and each object's rows are generated from its
        // own entity count.
        int dim = -1;
        if (this.getMe().selection().dimension().length != 0) {
            dim = this.getMe().selection().dimension()[0];
        }
        final GeomSequence geom = (GeomSequence)this.getMe().getContainer();
        final int sdim = geom.getSDim();
        // Min/max pair per coordinate direction
        final double[] rval = new double[sdim * 2];
        for (int k = 0; k < rval.length; k += 2) {
            rval[k] = Double.POSITIVE_INFINITY;
            rval[k + 1] = Double.NEGATIVE_INFINITY;
        }
        final int resolution = 1;
        final List gobjs = this.getMe().selection().getGeomObjects();
        for (int i = 0; i < gobjs.size(); ++i) {
            if (!((GeomObject)gobjs.get(i)).exists()) {
                throw new FlException("Missing_geometry_object");
            }
        }
        int[][] checkEnts;
        if (dim >= 0) {
            checkEnts = this.getMe().selection().getEntities((DrawObject[])gobjs.toArray(new GeomObject[gobjs.size()]));
            // With no selected objects there are no rows, so the box is returned at its infinite
            // start values.
            if (checkEnts.length == 0) {
                return rval;
            }
        }
        else {
            // Rows stay null here and are filled for each dimension inside the loop before they
            // are read.
            checkEnts = new int[gobjs.size()][];
        }
        int[] dims = { dim };
        if (dim == -1) {
            dims = ArrayUtil.range(0, 1, sdim);
        }
        for (final int newDim : dims) {
            switch (newDim) {
                case 0: {
                    for (int j = 0; j < gobjs.size(); ++j) {
                        // Vertex extents come from the mesh vertex coordinates, indexed by 1-based
                        // vertex number.
                        final double[][] c = ((GeomObject)gobjs.get(j)).getVertexCoordMesh();
                        if (dim == -1) {
                            // Generates this object's vertex indices with ArrayUtil.range,
                            // starting at 1 and ending at its vertex count.
                            checkEnts[j] = ArrayUtil.range(1, 1, ((GeomObject)gobjs.get(j)).getNEntities()[newDim]);
                        }
                        for (final int selEnt : checkEnts[j]) {
                            for (int k = 0; k < sdim; ++k) {
                                if (c[k][selEnt - 1] < rval[2 * k]) {
                                    rval[2 * k] = c[k][selEnt - 1];
                                }
                                if (c[k][selEnt - 1] > rval[2 * k + 1]) {
                                    rval[2 * k + 1] = c[k][selEnt - 1];
                                }
                            }
                        }
                    }
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    // Edges, faces and domains take their extent from the RenderDraw bounding box.
                    // That box is read with the same min/max pair layout as rval, and each pair
                    // widens rval's pair only where it lies beyond it.
                    final RenderDraw[] rd = getRenderDraws(gobjs, geom, resolution);
                    for (int j = 0; j < gobjs.size(); ++j) {
                        if (dim == -1) {
                            checkEnts[j] = ArrayUtil.range(1, 1, ((GeomObject)gobjs.get(j)).getNEntities()[newDim]);
                        }
                        final double[] extent = rd[j].getBoundingBox(newDim, checkEnts[j]);
                        for (int l = 0; l < sdim; ++l) {
                            if (extent[2 * l] < rval[2 * l]) {
                                rval[2 * l] = extent[2 * l];
                            }
                            if (extent[2 * l + 1] > rval[2 * l + 1]) {
                                rval[2 * l + 1] = extent[2 * l + 1];
                            }
                        }
                    }
                    break;
                }
                default: {
                    throw new RuntimeException("Unexpected selection dimension");
                }
            }
        }
        return rval;
    }
}
