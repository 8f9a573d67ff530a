/*
 * Measures a selection that can span several geometry objects of the containing GeomSequence: a
 * vertex count, edge length, area or volume, boundary measure, one vertex's coordinates, or a
 * two-vertex distance. The selection lists GeomObjects and the selected entity ids of each, so
 * every measure sums over the objects before a single rounding at precision 4. For faces and
 * domains, each object is located by its index in its GeomObjectList and by its feature's index in
 * the sequence's feature list. A render draw is then requested for that object alone. The
 * tolerance comes from the largest absolute bounding-box coordinate of the selected objects.
 * Server delegation, validation logging and clear work as in the local-selection measure.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomMeasure;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.GeomObjectSelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativemph.cache.RenderCache;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.RoundingUtil;

import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class GeomMeasureImpl
extends ModelEntityImpl
implements GeomMeasure {

    protected GeomMeasureImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.GEOM_MEASURE;
    }

    /**
     * Creates the selection lazily. The new selection is stored before initialize runs, so later
     * calls return the same instance.
     */
    public GeomObjectSelection getSelection() {
        if (getSelectionGen() == null) {
            GeomObjectSelection newSelection = ModelFactory.eINSTANCE.createGeomObjectSelection();
            this.setSelection(newSelection);
            ((GeomObjectSelectionImpl)newSelection).initialize();
        }
        return getSelectionGen();
    }

    public GeomObjectSelection getSelectionGen() {
        return (GeomObjectSelection)eGet(ModelPackage.Literals.GEOM_MEASURE__SELECTION, true);
    }

    public void setSelection(GeomObjectSelection newSelection) {
        eSet(ModelPackage.Literals.GEOM_MEASURE__SELECTION, newSelection);
    }

    public int[] getNEntities() {
        // Entity counts are summed over the selected objects, not taken from the whole sequence.
        return getShortXmeshScopeDot();
    }

    public GeomObjectSelection selection() {
        return ensureSelection();
    }

    public double getVolume() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomMeasure.getVolume()");
        }
        ClientManager clMan = ClientServerUtil.getClientManager();
        if (clMan != null && clMan.isConnected()) {
            return (Double)clMan.runServerJob(this, "getVolume", new Object[]{ModelPackage.eINSTANCE.getDouble()});
        }
        // The local computation runs only when no connected client manager is present.
        return this.findContainingModel();
    }

    public double getBoundaryVolume() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomMeasure.getBoundaryVolume()");
        }
        ClientManager clMan = ClientServerUtil.getClientManager();
        if (clMan != null && clMan.isConnected()) {
            return (Double)clMan.runServerJob(this, "getBoundaryVolume", new Object[]{ModelPackage.eINSTANCE.getDouble()});
        }
        return this.getModifiedBy();
    }

    double findContainingModel() {
        // At least one dimension is required, but only the first listed dimension is used.
        if (this.selection().dimension().length == 0) {
            throw new FlException("You_must_specify_an_entity_selection");
        }
        int selDim = this.selection().dimension()[0];
        List<GeomObject> goList = this.selection().getGeomObjects();
        GeomSequence geomSeq = (GeomSequence)this.getContainer();
        int geomDim = geomSeq.getSdim();
        int roundPrecision = 4;
        double tolerance = this.getTolerance();
        int drawType = 2;
        switch (selDim) {
            case 0: {
                // For points the result is the total number of selected vertices across all
                // objects, returned without rounding.
                return this.getNumSelectedVtx();
            }
            case 1: {
                double totLen = 0.0;
                // In 1D each edge's length is the absolute value of end x minus start x, summed over all objects.
                if (geomDim == 1) {
                    for (GeomObject go : goList) {
                        // Each object keeps its own coordinate and edge tables, and entity ids are
                        // looked up in the tables of the object that owns them.
                        double[][] vtxCoord = go.getVertexCoord();
                        int[][] edVtx = go.getStartEnd();
                        // Entity and vertex indices are 1-based
                        for (int ent : this.selection().getEntities(go)) {
                            totLen = totLen + Math.abs(vtxCoord[0][edVtx[1][ent - 1] - 1] - vtxCoord[0][edVtx[0][ent - 1] - 1]);
                        }
                    }
                } else {
                    // Outside 1D, each object reports its own edge lengths; there is no
                    // mesh-defined branch as in the local-selection measure.
                    for (GeomObject go : goList) {
                        for (int ent : this.selection().getEntities(go)) {
                            totLen += go.getEdgeLength(ent);
                        }
                    }
                }
                return RoundingUtil.round(totLen, roundPrecision, tolerance);
            }
            case 2: 
            case 3: {
                double area = 0.0;
                for (GeomObject go : goList) {
                    // The object's container must be a GeomObjectList, and that list's container a
                    // GeomFeature; order is the object's position in its list.
                    GeomObjectList heap = (GeomObjectList)go.getContainer();
                    int order = heap.index(go.tag());
                    GeomFeature feature = (GeomFeature)heap.getContainer();
                    int ofs = geomSeq.feature().index(feature.tag());
                    int nFeat = geomSeq.feature().size();
                    // Render only this object of the owning feature
                    int[][] inpIndices = new int[nFeat][];
                    // With 3 features, the object's feature at index 1 and the object at position
                    // 2, inpIndices becomes {null, {2}, null}, so only that object is drawn.
                    inpIndices[ofs] = new int[]{order};
                    // Draw type 2 is used with the render level taken from the shared RenderCache;
                    // only the first returned draw is measured.
                    RenderDraw[] renderDraw = geomSeq.getRenderDrawArray(inpIndices, drawType, RenderCache.getInstance().getRenderLevel());
                    int[] inpEntities = this.selection().getEntities(go);
                    // Each object is measured with its own selected entity ids, and the areas are
                    // summed before one final rounding.
                    area += renderDraw[0].computeMeasure(selDim, inpEntities);
                }
                return RoundingUtil.round(area, roundPrecision, tolerance);
            }
        }
        throw new RuntimeException("Unexpected selection dimension");
    }

    double getModifiedBy() {
        if (this.selection().dimension().length == 0) {
            throw new FlException("You_must_specify_an_entity_selection");
        }
        int selDim = this.selection().dimension()[0];
        List<GeomObject> goList = this.selection().getGeomObjects();
        GeomSequence geomSeq = (GeomSequence)this.getContainer();
        int roundPrecision = 4;
        double tolerance = this.getTolerance();
        int drawType = 2;
        // A face selection in 3D space is rejected before any object is drawn.
        if (geomSeq.getSdim() == 3 && selDim == 2) {
            throw new FlException("Perimeter_for_3D_face_selection_is_not_supported");
        }
        switch (selDim) {
            case 0: 
            case 1: {
                // Points and edges have no boundary measure, so the result is 0.
                return 0.0;
            }
            case 2: 
            case 3: {
                double length = 0.0;
                for (GeomObject go : goList) {
                    GeomObjectList heap = (GeomObjectList)go.getContainer();
                    int order = heap.index(go.tag());
                    GeomFeature feature = (GeomFeature)heap.getContainer();
                    int ofs = geomSeq.feature().index(feature.tag());
                    int nFeat = geomSeq.feature().size();
                    int[][] inpIndices = new int[nFeat][];
                    inpIndices[ofs] = new int[]{order};
                    // Each object is drawn on its own, in the same way as in the area computation.
                    RenderDraw[] renderDraw = geomSeq.getRenderDrawArray(inpIndices, drawType, RenderCache.getInstance().getRenderLevel());
                    int[] inpEntities = this.selection().getEntities(go);
                    // Boundary measures are summed over objects and rounded once after the loop.
                    length += renderDraw[0].computeBoundaryMeasure(selDim, inpEntities);
                }
                return RoundingUtil.round(length, roundPrecision, tolerance);
            }
        }
        throw new RuntimeException("Unexpected selection dimension");
    }

    public double[] getVtxCoord() {
        return currentTag();
    }

    double[] currentTag() {
        // A selection that is not vertex-only counts as 0 vertices and fails here.
        if (this.getNumSelectedVtx() != 1) {
            throw new FlException("You_must_specify_one_vertex_in_the_selection");
        }
        GeomObjectSelection sel = this.selection();
        List<GeomObject> goList = sel.getGeomObjects();
        // With exactly one vertex selected, it must belong to the first listed object.
        GeomObject go = goList.get(0);
        double[][] vtxCoord = go.getVertexCoord();
        // The space dimension is read from the eContainer field directly, and it sets how many
        // coordinates are returned.
        int nDim = ((GeomSequence)this.eContainer).getSdim();
        int roundPrecision = 4;
        double tolerance = this.getTolerance();
        double[] out = new double[nDim];
        for (int i = 0; i < nDim; ++i) {
            // The selected vertex id is 1-based, so id 4 reads column 3 of each coordinate row.
            out[i] = RoundingUtil.round(vtxCoord[i][sel.getEntities(goList.get(0))[0] - 1], roundPrecision, tolerance);
        }
        return out;
    }

    public double[] getVtxDistance() {
        return postLoadMigrateRecursive();
    }

    public int getNumSelectedVtx() {
        return getXmeshScopeDot();
    }

    public void clear() {
        ClientManager clMan = ClientServerUtil.getClientManager();
        if (clMan == null || clMan.isWritable(this)) {
            // No client manager or a writable object resets directly; otherwise the reset runs in
            // a transaction with optional history logging.
            this.getHelpText();
        } else {
            clMan.modify(this, new ClientManager.TransactionalOperation<GeomMeasureImpl>(){

                @Override
                public Object execute(GeomMeasureImpl instance) {
                    MethodCall logEntry = null;
                    History history = instance.getModel().hist();
                    // The history entry is created before the reset and logged only after
                    // getHelpText returns.
                    if (history.shouldLog()) {
                        logEntry = new MethodCall(GeomMeasureImpl.this, "clear");
                    }
                    instance.getHelpText();
                    if (history.shouldLog()) {
                        ((HistoryImpl)history).log(logEntry);
                    }
                    return null;
                }
            });
        }
    }

    void getHelpText() {
        // dispose runs before defaults restores default values.
        this.dispose();
        this.defaults();
    }

    int getXmeshScopeDot() {
        GeomObjectSelection sel = this.selection();
        List<GeomObject> goList = sel.getGeomObjects();
        int[] selDims = sel.dimension();
        // Only a selection whose sole dimension is 0 is counted; otherwise the result is 0 even if
        // objects are listed.
        if (selDims.length != 1 || selDims[0] != 0) {
            return 0;
        }
        int out = 0;
        for (GeomObject go : goList) {
            // Selected vertex ids are summed over every selected object.
            out += sel.getEntities(go).length;
        }
        return out;
    }

    double[] postLoadMigrateRecursive() {
        // Two vertices may come from one object or from two objects; both layouts are handled
        // below.
        if (this.getNumSelectedVtx() != 2) {
            throw new FlException("You_must_specify_two_vertices_in_the_selection");
        }
        int nDim = ((GeomSequence)this.eContainer).getSdim();
        // Index 0 holds the distance, the rest the coordinate differences
        double[] out = new double[nDim + 1];
        GeomObjectSelection sel = this.selection();
        List<GeomObject> goList = sel.getGeomObjects();
        int roundPrecision = 4;
        double tolerance = this.getTolerance();
        // With one object, both vertices are its first and second selected ids, and the difference
        // is second minus first.
        if (goList.size() == 1) {
            GeomObject go = goList.get(0);
            double[][] vtxCoord = go.getVertexCoord();
            int vtx0 = sel.getEntities(goList.get(0))[0] - 1;
            int vtx1 = sel.getEntities(goList.get(0))[1] - 1;
            for (int i = 0; i < nDim; ++i) {
                out[i + 1] = vtxCoord[i][vtx1] - vtxCoord[i][vtx0];
            }
        } else {
            // With more than one object and a total of 2 vertices, each of the first two objects
            // holds one vertex, and the first vertex is subtracted from the second.
            GeomObject go0 = goList.get(0);
            GeomObject go1 = goList.get(1);
            double[][] vtxCoord0 = go0.getVertexCoord();
            double[][] vtxCoord1 = go1.getVertexCoord();
            int vtx0 = sel.getEntities(goList.get(0))[0] - 1;
            int vtx1 = sel.getEntities(goList.get(1))[0] - 1;
            for (int i = 0; i < nDim; ++i) {
                out[i + 1] = vtxCoord1[i][vtx1] - vtxCoord0[i][vtx0];
            }
        }
        double rad = 0.0;
        for (int i = 0; i < nDim; ++i) {
            rad += out[i + 1] * out[i + 1];
        }
        // The distance is computed before rounding. A difference of (3, 4) gives 5, so out is {5,
        // 3, 4} in 2D.
        out[0] = Math.sqrt(rad);
        for (int i = 0; i < nDim + 1; ++i) {
            out[i] = RoundingUtil.round(out[i], roundPrecision, tolerance);
        }
        return out;
    }

    int[] getShortXmeshScopeDot() {
        GeomSequence geomSeq = (GeomSequence)this.eContainer;
        GeomObjectSelection sel = this.selection();
        List<GeomObject> goList = sel.getGeomObjects();
        int geomDim = geomSeq.getSdim();
        // The result has one slot for each dimension from 0 to the space dimension; each object's
        // counts for those dimensions are added in.
        int[] nEnt = new int[geomDim + 1];
        for (GeomObject go : goList) {
            int[] nGoEnt = go.info().getNEntities();
            for (int i = 0; i <= geomDim; ++i) {
                nEnt[i] = nEnt[i] + nGoEnt[i];
            }
        }
        return nEnt;
    }

    GeomObjectSelection ensureSelection() {
        return this.getSelection();
    }

    public ISelectionFilter getSelectionFilter(AbstractSelection selectionSource) {
        GeomSequence geomSeq = (GeomSequence)this.getContainer();
        // The filter is built on the containing sequence, with dimensions from ArrayUtil.range
        // over 0 to the space dimension and a true flag.
        return new GeomObjectSelectionFilter(geomSeq, ArrayUtil.range(0, 1, geomSeq.getSdim()), true);
    }

    @Override
    public ModelEntityPropSet createEntityPropSet() {
        ModelEntityPropSet entityPropSet = new ModelEntityPropSet(this, "geom_measurements", "Geometric_measure", true);
        // The property's filter is this entity's own filter, built with no selection source.
        SelectionProperty selProp = new SelectionProperty("input_stat", "Input", this.getSelectionFilter(null));
        entityPropSet.registerEntityProp(selProp, 19, null, null);
        return entityPropSet;
    }

    // Coordinate tolerance relative to the largest bounding box coordinate
    private double getTolerance() {
        // Boxes with coordinates from -8 to 3 give maxCrd 8 and a tolerance of 8e-10. With no
        // selected objects, maxCrd stays 0 and the 1e-60 floor applies.
        double maxCrd = 0.0;
        List<GeomObject> goList = this.selection().getGeomObjects();
        int n = goList.size();
        if (n > 0) {
            for (int i = 0; i < n; ++i) {
                double[] box = goList.get(i).getBoundingBox();
                for (double coord : box) {
                    maxCrd = Math.max(maxCrd, Math.abs(coord));
                }
            }
        }
        double coordEps = 1.0E-10 * maxCrd;
        coordEps = Math.max(coordEps, 1.0E-60);
        return coordEps;
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

    @Override
    protected String getOwnModel() {
        return null;
    }

}
