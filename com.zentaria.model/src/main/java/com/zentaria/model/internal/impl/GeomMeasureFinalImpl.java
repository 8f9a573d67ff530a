/*
 * Measures the entities of one local selection on the GeomSequence that contains this entity: it
 * gives a vertex count, edge length, face area, domain volume, boundary measure, one vertex's
 * coordinates, or the distance between two vertices. getVolume and getBoundaryVolume log a warning
 * if the cs.validate property is set and validation fails. When a connected client manager exists,
 * they hand the call to the server; otherwise they compute the value locally. Local results are
 * rounded by RoundingUtil at precision 4 with a tolerance scaled from the sequence's geometry
 * scale. The selection is created on first access, and clear resets state directly or inside a
 * transaction.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomMeasureFinal;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.RoundingUtil;

import org.eclipse.emf.ecore.EClass;

public class GeomMeasureFinalImpl
extends ModelEntityImpl
implements GeomMeasureFinal {

    protected GeomMeasureFinalImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.GEOM_MEASURE_FINAL;
    }

    /**
     * Creates the selection lazily. The new selection is attached through setSelection before
     * initialize runs, so every later call returns that same stored instance.
     */
    public LocalSelection getSelection() {
        if (getSelectionGen() == null) {
            LocalSelection newSelection = ModelFactory.eINSTANCE.createLocalSelection();
            this.setSelection(newSelection);
            ((LocalSelectionImpl)newSelection).initialize();
        }
        return getSelectionGen();
    }

    /**
     * Reads the raw feature value with proxy resolution on. Unlike getSelection, this can return
     * null before the selection is first created.
     */
    public LocalSelection getSelectionGen() {
        return (LocalSelection)eGet(ModelPackage.Literals.GEOM_MEASURE_FINAL__SELECTION, true);
    }

    public void setSelection(LocalSelection newSelection) {
        eSet(ModelPackage.Literals.GEOM_MEASURE_FINAL__SELECTION, newSelection);
    }

    /**
     * Counts come from the containing sequence's info for each dimension, independent of what is
     * selected.
     */
    public int[] getNEntities() {
        return findContainingModel();
    }

    int[] findContainingModel() {
        return getSequence().info().getNEntities();
    }

    public LocalSelection selection() {
        return getModifiedBy();
    }

    LocalSelection getModifiedBy() {
        return getSelection();
    }

    public double getVolume() {
        // A failed validation is only logged; the measure is still returned.
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomMeasureFinal.getVolume()");
        }
        ClientManager clMan = ClientServerUtil.getClientManager();
        if (clMan != null && clMan.isConnected()) {
            // The server returns the result as an Object, which is cast to Double and unboxed;
            // ModelPackage's double data type is passed in the argument array.
            return (Double)clMan.runServerJob(this, "getVolume", new Object[]{ModelPackage.eINSTANCE.getDouble()});
        }
        return this.currentTag();
    }

    double currentTag() {
        // getSelectionDim throws unless the selection lists exactly one dimension, so mixed
        // selections never reach the switch.
        int selDim = getSelectionDim();
        GeomSequence sequence = getSequence();
        int geomDim = sequence.getSdim();
        int roundPrec = 4;
        double tolerance = this.getTolerance();
        RenderLevel dim = RenderLevel.DEFAULT;
        int[] selection = this.selection().entities(selDim);
        switch (selDim) {
            case 0: {
                // For points the measure is the number of selected vertices, returned as a double
                // without rounding.
                return this.getNumSelectedVtx();
            }
            case 1: {
                double totLen = 0.0;
                // In 1D an edge length is the absolute value of end x minus start x. With start 2.0 and end 5.5
                // the length is 3.5. The length does not depend on the edge direction.
                if (geomDim == 1) {
                    double[][] vtxCoord = sequence.getVertexCoord();
                    int[][] edVtx = sequence.getStartEnd();
                    // Entity and vertex indices are 1-based
                    for (int ent : selection) {
                        // Row 0 of vtxCoord holds x, edVtx[0] holds start vertex ids and edVtx[1]
                        // end vertex ids. With edges {1,2}, starts {1,2}, ends {2,3} and x {0, 2,
                        // 5.5}, the lengths are 2 and 3.5, giving 5.5.
                        totLen = totLen + Math.abs(vtxCoord[0][edVtx[1][ent - 1] - 1] - vtxCoord[0][edVtx[0][ent - 1] - 1]);
                    }
                } else if (!sequence.isDefinedByMesh()) {
                    for (int ent : selection) {
                        totLen += sequence.getEdgeLength(ent);
                    }
                } else {
                    totLen = sequence.getRenderGeom(dim, 0).computeMeasure(selDim, selection);
                }
                // All three edge branches are rounded the same way.
                return RoundingUtil.round(totLen, roundPrec, tolerance);
            }
            case 2: 
            case 3: {
                // Faces and domains are always measured on the render geometry; this method has no
                // analytic path for them.
                return RoundingUtil.round(sequence.getRenderGeom(dim, 0).computeMeasure(selDim, selection), roundPrec, tolerance);
            }
        }
        // Only a dimension outside 0 to 3 reaches this point.
        throw new RuntimeException("Unexpected selection dimension");
    }

    public double getBoundaryVolume() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomMeasureFinal.getBoundaryVolume()");
        }
        ClientManager clMan = ClientServerUtil.getClientManager();
        if (clMan != null && clMan.isConnected()) {
            return (Double)clMan.runServerJob(this, "getBoundaryVolume", new Object[]{ModelPackage.eINSTANCE.getDouble()});
        }
        return this.computeBoundaryVolume();
    }

    double computeBoundaryVolume() {
        int selDim = this.getSelectionDim();
        GeomSequence sequence = this.getSequence();
        int roundPrec = 4;
        double tolerance = this.getTolerance();
        RenderLevel dim = RenderLevel.DEFAULT;
        // A face selection in 3D space is rejected before the switch, so only 2D faces and domains
        // ever reach computeBoundaryMeasure.
        if (sequence.getSDim() == 3 && selDim == 2) {
            throw new FlException("Perimeter_for_3D_face_selection_is_not_supported");
        }
        switch (selDim) {
            case 0: 
            case 1: {
                // Points and edges have no boundary measure, so the result is 0 without touching
                // the geometry.
                return 0.0;
            }
            case 2: 
            case 3: {
                return RoundingUtil.round(sequence.getRenderGeom(dim, 0).computeBoundaryMeasure(selDim, this.selection().entities(selDim)), roundPrec, tolerance);
            }
        }
        throw new RuntimeException("Unexpected selection dimension");
    }

    public double[] getVtxCoord() {
        return getXmeshScopeDot();
    }

    double[] getXmeshScopeDot() {
        // getNumSelectedVtx returns 0 for any non-vertex selection, so edge, face or mixed
        // selections also fail here.
        if (this.getNumSelectedVtx() != 1) {
            throw new FlException("You_must_specify_one_vertex_in_the_selection");
        }
        GeomSequence sequence = this.getSequence();
        double[][] vtxCoord = sequence.getVertexCoord();
        int vtxId = this.selection().entities(0)[0];
        int nEdge = sequence.getSdim();
        int roundPrec = 4;
        double tolerance = this.getTolerance();
        double[] out = new double[nEdge];
        for (int i = 0; i < nEdge; ++i) {
            // Coordinates are stored one row per space dimension and one column per vertex, so
            // vertex id 3 reads column 2 of each row.
            out[i] = RoundingUtil.round(vtxCoord[i][vtxId - 1], roundPrec, tolerance);
        }
        return out;
    }

    public double[] getVtxDistance() {
        return postLoadMigrateRecursive();
    }

    double[] postLoadMigrateRecursive() {
        // The difference is the second selected vertex minus the first, in selection order, so
        // swapping the selection flips the signs.
        if (this.getNumSelectedVtx() != 2) {
            throw new FlException("You_must_specify_two_vertices_in_the_selection");
        }
        GeomSequence sequence = this.getSequence();
        int nEdge = sequence.getSdim();
        // Index 0 holds the distance, the rest the coordinate differences
        double[] out = new double[nEdge + 1];
        int roundPrec = 4;
        double tolerance = this.getTolerance();
        double[][] vtxCoord = sequence.getVertexCoord();
        int[] vtxId = this.selection().entities(0);
        for (int i = 0; i < nEdge; ++i) {
            out[i + 1] = vtxCoord[i][vtxId[1] - 1] - vtxCoord[i][vtxId[0] - 1];
        }
        double rad = 0.0;
        for (int i = 0; i < nEdge; ++i) {
            rad += out[i + 1] * out[i + 1];
        }
        // The distance uses the unrounded differences. For vertices (1,1) and (4,5) the
        // differences are 3 and 4, the distance is 5, and the result is {5, 3, 4}.
        out[0] = Math.sqrt(rad);
        for (int i = 0; i < nEdge + 1; ++i) {
            out[i] = RoundingUtil.round(out[i], roundPrec, tolerance);
        }
        return out;
    }

    public int getNumSelectedVtx() {
        return getShortXmeshScopeDot();
    }

    int getShortXmeshScopeDot() {
        int[] selDims = this.selection().dimension();
        // The count applies only when vertices are the sole selected dimension; anything else
        // gives 0.
        if (selDims.length != 1 || selDims[0] != 0) {
            return 0;
        }
        return this.selection().entities(0).length;
    }

    public void clear() {
        ClientManager clMan = ClientServerUtil.getClientManager();
        // When there is no client manager or the object is writable, the reset runs directly;
        // otherwise it runs through modify as a transactional operation.
        if (clMan == null || clMan.isWritable(this)) {
            this.resetState();
        } else {
            clMan.modify(this, new ClientManager.TransactionalOperation<GeomMeasureFinalImpl>(){

                @Override
                public Object execute(GeomMeasureFinalImpl instance) {
                    MethodCall logEntry = null;
                    History history = instance.getModel().hist();
                    // The history entry is built before the reset and logged only after resetState
                    // returns without throwing.
                    if (history.shouldLog()) {
                        logEntry = new MethodCall(GeomMeasureFinalImpl.this, "clear");
                    }
                    instance.resetState();
                    if (history.shouldLog()) {
                        ((HistoryImpl)history).log(logEntry);
                    }
                    return null;
                }
            });
        }
    }

    void resetState() {
        // dispose runs before defaults, so the defaults are applied to already released state.
        this.dispose();
        this.defaults();
    }

    public ISelectionFilter getSelectionFilter(AbstractSelection selectionSource) {
        return this.createSelectionFilter(selectionSource);
    }

    ISelectionFilter createSelectionFilter(AbstractSelection selectionSource) {
        GeomSequence sequence = this.getSequence();
        int nDim = sequence.getSDim();
        // Every dimension from 0 to the space dimension is allowed; for a 3D sequence this is
        // {0,1,2,3}. The entire geometry can also be selected.
        int[] allowed = new int[nDim + 1];
        for (int i = 0; i < nDim + 1; ++i) {
            allowed[i] = i;
        }
        GeometrySelectionFilter filter = new GeometrySelectionFilter(this.getSequence(), allowed);
        filter.setAllowEntireGeometry(true);
        return filter;
    }

    @Override
    public ModelEntityPropSet createEntityPropSet() {
        ModelEntityPropSet eps = new ModelEntityPropSet(this, "geomfin_statistics", "Geometry_statistics", true);
        // The selection property uses this entity's own filter, built with no selection source.
        SelectionProperty selProp = new SelectionProperty("input_statfin", "Input", this.getSelectionFilter(null));
        eps.registerEntityProp(selProp, 19, null, null);
        return eps;
    }

    // Coordinate tolerance relative to the geometry scale
    private double getTolerance() {
        GeomSequence geomSeq = this.getSequence();
        // With no containing sequence the tolerance is 0.
        if (geomSeq == null) {
            return 0.0;
        }
        double coordEps = geomSeq.getGScale() * 1.0E-10;
        // With a geometry scale of 2.0 the tolerance is 2e-10. The 1e-60 floor keeps it positive
        // when the scale is 0.
        coordEps = Math.max(coordEps, 1.0E-60);
        return coordEps;
    }

    private GeomSequence getSequence() {
        // The container is cast without a check; a container that is not a GeomSequence throws
        // ClassCastException.
        return (GeomSequence)this.getContainer();
    }

    private int getSelectionDim() {
        int[] selDims = this.selection().dimension();
        // An empty selection also has a dimension count other than 1, so it throws here as well.
        if (selDims.length != 1) {
            throw new FlException("You_must_specify_an_entity_selection");
        }
        return selDims[0];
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
