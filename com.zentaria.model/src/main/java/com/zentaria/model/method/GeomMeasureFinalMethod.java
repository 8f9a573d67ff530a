/*
 * Measures a selection made on the containing geometry sequence: counts, lengths, areas or
 * volumes, boundary sizes, vertex positions, distances and bounding boxes. Every measure reads the
 * selection's single dimension through getSelectionDim and the sequence's space dimension.
 * Vertices and edges are measured directly from sequence data where possible. Otherwise, and for
 * higher dimensions, a measurement rendering is built through renderGeometry. Entity numbers are
 * 1-based, and failures surface as FlException with message keys.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomMeasureFinal;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSelection;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.NoSelectionSelectionFilter;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

public class GeomMeasureFinalMethod extends ModelEntityMethod
{
  public GeomMeasureFinalMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }

  @Override
  public GeomMeasureFinal getMe()
  {
    return (GeomMeasureFinal)getEntity();
  }

  /**
   * Returns the vertex count for dimension 0, the summed edge length for 1, and the area or volume
   * for 2 and 3.
   */
  public double getVolume()
  {
    int dim = getSelectionDim();
    GeomSequence sequence = getContainerSequence();
    Geom meshGeom = null;
    double[] edgeLengths = null;
    int sDim = sequence.getSDim();
    MeshSelection selection = getMe().selection();
    int[] entities = selection.entitiesExisting(dim);
    switch (dim)
    {
    case 0:
      return getNumSelectedVtx();
    case 1:
      double length = 0.0D;
      if (sDim == 1)
      {
        double[][] vertexCoord = sequence.getVertexCoord();
        int[][] startEnd = sequence.getStartEnd();
        for (int edge : entities) {
          // In 1D the edge length is the absolute difference of the end and start coordinates;
          // edge and vertex numbers are 1-based.
          length = length + Math.abs(vertexCoord[0][(startEnd[1][(edge - 1)] - 1)] - vertexCoord[0][(startEnd[0][(edge - 1)] - 1)]);
        }
        return length;
      }
      // For edges of 2D or 3D geometry not defined by a mesh, an edge under mesh control takes its
      // length from the mesh-controlled geometry, and any other edge uses the sequence's own edge
      // length.
      if (!sequence.isDefinedByMesh()) {
        // An empty mesh tag means no mesh, so no edge uses mesh control.
        Mesh mesh = "".equals(selection.mesh()) ? null : getModel().mesh(selection.mesh()).getMesh();

        for (int edge : entities) {
          if ((mesh != null)&&(sequence.isMeshControl(1, edge))) {
            // Geometry with mesh control applied is built only once, when first needed
            if (meshGeom == null)
              meshGeom = sequence.getGeom().applyMeshControl(mesh.getMeshControl(sequence.getGeom()));
            if (edgeLengths == null)
              edgeLengths = meshGeom.getEdgeLengths();
            length += edgeLengths[(edge - 1)];
          }
          else {
            length += sequence.getEdgeLength(edge);
          }
        }
        return length;
      }
      // Geometry defined by a mesh has its edges measured on the rendered geometry.
      length = renderGeometry(sequence, selection).measure(1, entities);
      return length;
    case 2:
    case 3:
      // An empty selection gives 0 without rendering; a zero result for a non-empty selection is
      // treated as a failed measurement.
      if (entities.length == 0) {
        return 0.0D;
      }
      double volume = renderGeometry(sequence, selection).measure(dim, entities);
      if (volume == 0.0D) {
        throw new FlException("Failed_to_measure_selected_geometry");
      }
      return volume;
    }
    // Reached for any dimension outside 0 to 3.
    throw new RuntimeException("Unexpected selection dimension");
  }

  /**
   * Returns the size of the selection's boundary: vertices and edges give 0, faces of a 3D
   * sequence are rejected, and faces or domains otherwise use the rendered geometry.
   */
  public double getBoundaryVolume()
  {
    int dim = getSelectionDim();
    GeomSequence sequence = getContainerSequence();
    MeshSelection selection = getMe().selection();
    if ((sequence.getSDim() == 3)&&(dim == 2)) {
      throw new FlException("Perimeter_for_3D_face_selection_is_not_supported");
    }

    switch (dim)
    {
    case 0:
      return 0.0D;
    case 1:
      return 0.0D;
    case 2:
    case 3:
      RenderGeom renderGeom = renderGeometry(sequence, selection);
      int[] entities = selection.entitiesExisting(dim);
      if (entities.length == 0) {
        return 0.0D;
      }

      // A zero boundary for a non-empty selection is reported as a missing rendering mesh.
      double d = renderGeom.measureBoundary(dim, entities);
      if (d == 0.0D) {
        throw new FlException("Entity_has_no_rendering_mesh");
      }
      return d;
    }

    throw new RuntimeException("Unexpected selection dimension");
  }

  /**
   * Renders at measure level for the selection's mesh; a cancellation becomes its own message, and
   * other errors are rethrown unchanged.
   */
  private RenderGeom renderGeometry(GeomSequence sequence, MeshSelection selection)
  {
    RenderLevel renderLevel = RenderLevel.MEASURE;
    try {
      return sequence.getRenderGeom(renderLevel, 0, null, selection.mesh(), "Analyzing_geometry", true, true);
    }
    catch (FlException e) {
      if (e.isCancelException()) {
        throw new FlException("Cancel_button_clicked_while_measuring");
      }
      throw e;
    }
  }

  /**
   * Returns the coordinates of one selected vertex, or the mean position of several. Coordinates
   * come from the named mesh's current vertices only when the selection names a mesh and the
   * sequence is defined by a mesh; otherwise they come from the sequence itself.
   */
  public double[] getVtxCoord()
  {
    if (getNumSelectedVtx() < 1) {
      throw new FlException("You_must_specify_one_vertex_in_the_selection");
    }
    GeomSequence sequence = getContainerSequence();
    int i = sequence.getSDim();

    double[] coord = new double[i];
    MeshSelection selection = getMe().selection();
    double[][] vertexCoords;
    if ((selection.mesh().isEmpty())||(!sequence.isDefinedByMesh())) {
      vertexCoords = sequence.getVertexCoordMesh();
    }
    else
    {
      vertexCoords = getModel().mesh(selection.mesh()).getMeshCurrent().getVertexCoords();
    }
    if (getNumSelectedVtx() == 1) {
      int j = selection.entitiesExisting(0)[0];
      // vertexCoords is indexed [coordinate][vertex-1], so a vertex number above the column count
      // is rejected.
      if (j > vertexCoords[0].length) {
        throw new FlException("Illegal_selection_definition");
      }
      for (int k = 0; k < i; k++) {
        coord[k] = vertexCoords[k][(j - 1)];
      }
      return coord;
    }

    // Several vertices: return their mean position
    int i1 = 0;
    int[] vertices = selection.entitiesExisting(0);
    for (int n : vertices) {

      i1++;
      for (int i2 = 0; i2 < i; i2++) {
        coord[i2] += vertexCoords[i2][(n - 1)];
      }

    }

    // Example: vertices at (0,0) and (2,4) sum to (2,4), and dividing by the count 2 gives (1,2).
    for (int k = 0; k < i; k++) {
      coord[k] /= i1;
    }
    return coord;
  }

  /**
   * Result layout: element 0 is the Euclidean distance, and elements 1 to sDim are the coordinate
   * differences, second vertex minus first. From (1,1) to (4,5) this gives {5,3,4}.
   */
  public double[] getVtxDistance()
  {
    if (getNumSelectedVtx() != 2) {
      throw new FlException("You_must_specify_two_vertices_in_the_selection");
    }
    GeomSequence sequence = getContainerSequence();
    int i = sequence.getSDim();

    MeshSelection selection = getMe().selection();
    double[] distance = new double[i + 1];
    int[] vertices = selection.entitiesExisting(0);
    double[][] vertexCoords;
    if ((selection.mesh().isEmpty())||(!sequence.isDefinedByMesh())) {
      vertexCoords = sequence.getVertexCoordMesh();
    }
    else
    {
      vertexCoords = getModel().mesh(selection.mesh()).getMeshCurrent().getVertexCoords();
    }
    if ((vertices[0] > vertexCoords[0].length)||(vertices[1] > vertexCoords[0].length)) {
      throw new FlException("Illegal_selection_definition");
    }

    for (int j = 0; j < i; j++) {
      distance[(j + 1)] = (vertexCoords[j][(vertices[1] - 1)] - vertexCoords[j][(vertices[0] - 1)]);
    }

    double d = 0.0D;
    for (int k = 0; k < i; k++) {
      d += distance[(k + 1)] * distance[(k + 1)];
    }
    distance[0] = Math.sqrt(d);

    return distance;
  }

  /**
   * Counts vertices only when the selection has dimension 0 alone; any other selection gives 0, so
   * getVtxCoord and getVtxDistance reject it.
   */
  public int getNumSelectedVtx() {
    int[] dims = getMe().selection().dimension();
    if ((dims.length == 1)&&(dims[0] == 0))
      return getMe().selection().entitiesExisting(0).length;
    return 0;
  }

  /**
   * Selection is offered only when the geometry is finalized or defined by a mesh, with dimensions
   * 0 through sDim, so sDim 3 gives {0,1,2,3}.
   */
  public ISelectionFilter getSelectionFilter(AbstractSelection selection)
  {
    GeomSequence sequence = getContainerSequence();
    if ((sequence.hasFinalizedGeometry())||(sequence.isDefinedByMesh())) {
      int j = sequence.getSDim();
      int[] dims = new int[j + 1];
      for (int k = 0; k < j + 1; k++) {
        dims[k] = k;
      }
      GeometrySelectionFilter filter = new GeometrySelectionFilter(sequence, dims)
      {
        @Override
        public boolean allowMesh(MeshSequence meshSequence)
        {
          // A mesh sequence is accepted only when it is null or its geometry is this same
          // sequence.
          return ((meshSequence != null)&&(meshSequence.getGeom() != sequence)) ? false : true;
        }
      };
      filter.setAllowEntireGeometry(true);
      return filter;
    }
    // Otherwise nothing can be selected.
    return new NoSelectionSelectionFilter();
  }

  private GeomSequence getContainerSequence()
  {
    return (GeomSequence)getMe().getContainer();
  }

  /**
   * Exactly one selection dimension is required by every measure that calls this.
   */
  private int getSelectionDim() {
    int[] dims = getMe().selection().dimension();
    if (dims.length != 1) {
      throw new FlException("You_must_specify_an_entity_selection");
    }
    return dims[0];
  }

  @Override
  public String toString()
  {
    // The label is the localized "Measure" string.
    return FlLocale.getString("Measure", true);
  }

  /**
   * Adds nothing to the batch key.
   */
  @Override
  public void appendToBatchKey(StringBuilder builder)
  {
  }

  /**
   * Returns (min, max) pairs per coordinate, for example {xmin, xmax, ymin, ymax} in 2D. An empty
   * selection leaves every min at +infinity and every max at -infinity.
   */
  public double[] getBoundingBox()
  {
    int i = getSelectionDim();
    GeomSequence sequence = getContainerSequence();
    int j = sequence.getSDim();

    // Pairs of (min, max) per coordinate
    double[] box = new double[j*2];

    for (int k = 0; k < box.length; k+=2) {
      box[k] = Double.POSITIVE_INFINITY;
      box[(k+1)] = Double.NEGATIVE_INFINITY;
    }

    MeshSelection selection = getMe().selection();
    int[] entities = selection.entitiesExisting(i);

    if (entities.length == 0)
      return box;
    switch (i)
    {
    case 0:
      // Vertices are always boxed using the sequence's own vertex coordinates, whichever mesh the
      // selection names.
      double[][] vertexCoords = sequence.getVertexCoordMesh();
      for (int vertex : entities) {
        for (int m = 0; m < j; m++) {
          if (vertexCoords[m][(vertex-1)] < box[(2*m)])
            box[(2*m)] = vertexCoords[m][(vertex-1)];
          if (vertexCoords[m][(vertex-1)] > box[(2*m+1)])
            box[(2*m+1)] = vertexCoords[m][(vertex-1)];
        }
      }
      return box;
    case 1:
    case 2:
    case 3:
      // Edges, faces and domains take their box from the rendered geometry.
      return renderGeometry(sequence, selection).boundingBox(i, entities);
    }
    throw new RuntimeException("Unexpected selection dimension");
  }
}
