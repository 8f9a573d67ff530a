/*
 * Turns dataset operation ids into new operation objects and reports which ids it can build.
 * create rejects any type other than DATASET, upper-cases the name into a DatasetOperationID
 * constant and switches on it. It passes the caller's own name to the constructor, and for the
 * numbered variants an integer that matches the digit in the id. The allowed-list method calls
 * create on each id and keeps the non-null results, so the list follows the switch; the db-layer
 * overload only converts its list and delegates.
 */
package com.zentaria.post;

import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.post.dataset.DataSetEvaluation;
import com.zentaria.post.dataset.ParameterizedSurface;
import com.zentaria.post.dataset.CutPlane;
import com.zentaria.post.dataset.ParticleDataSet;
import com.zentaria.post.dataset.ParameterizedCurve;
import com.zentaria.post.dataset.ParametricExtrusion;
import com.zentaria.post.dataset.IsosurfaceDataSet;
import com.zentaria.post.dataset.JoinDataset;
import com.zentaria.post.dataset.EdgeDataset;
import com.zentaria.post.dataset.MirrorDataset3D;
import com.zentaria.post.dataset.MirrorDataset2D;
import com.zentaria.post.dataset.ContourDataset;
import com.zentaria.post.dataset.CutPointDataset;
import com.zentaria.post.dataset.Revolution2DDataset;
import com.zentaria.post.dataset.Revolution1DDataset;
import com.zentaria.post.dataset.SolutionDataset;
import com.zentaria.post.dataset.FunctionDataset;
import com.zentaria.post.dataset.CutLine;
import com.zentaria.post.dataset.MeshDataset;
import com.zentaria.post.dataset.SurfaceDataset;

import java.util.Arrays;
import java.util.Locale;

public class DatasetOperationProvider
  implements IOperationProvider
{
  /** The datasets this provider makes; the other ids of the list are other modules' to allow. */
  public String[] getAllowedSequenceOperations(OperationType t, com.zentaria.model.internal.PropFeatureList seq)
  {
    // Each id in ALL() is trial-built through create, so an id without a case below drops out of
    // the list; seq is not read, and any type other than DATASET gets null rather than an empty
    // array.
    return t.equals(OperationType.DATASET) ? Arrays.stream(DatasetOperationID.ALL()).filter(id -> create(t, id) != null).toArray(String[]::new) : null;
  }

  /** The datasets are operations of the EMF layer: a list of the db layer is answered as its EMF view. */
  public String[] getAllowedSequenceOperations(OperationType t, com.zentaria.model.dbimodel.ModelEntityList<?> seq)
  {
    // EmfView.view turns the db-layer list into a PropFeatureList, so the call lands on the
    // overload above.
    return getAllowedSequenceOperations(t, EmfView.view(seq, PropFeatureList.class));
  }

  public IOperation create(OperationType opType, String name)
  {
    if (!opType.equals(OperationType.DATASET))
      return null;
    // Locale.ENGLISH keeps the upper-casing independent of the default locale, so "cutline2d"
    // becomes CUTLINE2D everywhere; a name that matches no constant makes valueOf throw
    // IllegalArgumentException instead of returning null.
    DatasetOperationID id = DatasetOperationID.valueOf(name.toUpperCase(Locale.ENGLISH));
    // Each constructor gets the name as passed, not the upper-cased form; an id with no case here
    // leaves the switch and ends in the null return.
    switch (id) {
    case SOLUTION:
      return new SolutionDataset(name);
    case MIRROR2D:
      return new MirrorDataset2D(name);
    case MIRROR3D:
      return new MirrorDataset3D(name);
    case REVOLVE1D:
      return new Revolution1DDataset(name);
    case REVOLVE2D:
      return new Revolution2DDataset(name);
    case CUTLINE2D:
      return new CutLine(name, 2);
    case CUTLINE3D:
      return new CutLine(name, 3);
    case CUTPLANE:
      return new CutPlane(name);
    case CUTPOINT1D:
      return new CutPointDataset(name, 1);
    case CUTPOINT2D:
      return new CutPointDataset(name, 2);
    case CUTPOINT3D:
      return new CutPointDataset(name, 3);
    case EDGE2D:
      return new EdgeDataset(name, 2);
    case EDGE3D:
      return new EdgeDataset(name, 3);
    // PARAMETRIC1D and PARAMETRIC2D both build a ParametricExtrusion, told apart only by the 1 or
    // 2, while the PARCURVE ids use ParameterizedCurve.
    case PARAMETRIC1D:
      return new ParametricExtrusion(name, 1);
    case PARCURVE2D:
      return new ParameterizedCurve(name, 2);
    case PARCURVE3D:
      return new ParameterizedCurve(name, 3);
    case PARAMETRIC2D:
      return new ParametricExtrusion(name, 2);
    case PARSURFACE:
      return new ParameterizedSurface(name);
    case PARTICLE:
      return new ParticleDataSet(name);
    case JOIN:
      return new JoinDataset(name);
    case GRID1D:
      return new FunctionDataset(name, 1);
    case GRID2D:
      return new FunctionDataset(name, 2);
    case GRID3D:
      return new FunctionDataset(name, 3);
    case ISOSURFACE:
      return new IsosurfaceDataSet(name);
    case CONTOUR:
      return new ContourDataset(name);
    case SURFACE:
      return new SurfaceDataset(name);
    case MESH:
      return new MeshDataset(name);
    // The four evaluation ids share DataSetEvaluation and differ only in the Type they pass.
    case MAXIMUM:
      return new DataSetEvaluation(name, DataSetEvaluation.Type.MAXIMUM);
    case MINIMUM:
      return new DataSetEvaluation(name, DataSetEvaluation.Type.MINIMUM);
    case AVERAGE:
      return new DataSetEvaluation(name, DataSetEvaluation.Type.AVERAGE);
    case INTEGRAL:
      return new DataSetEvaluation(name, DataSetEvaluation.Type.INTEGRAL);
    }return null;
  }
}
