/*
 * Samples a user-defined function on a regular grid over parameter bounds. refreshData copies the
 * referenced function's list into a local model and switches off "defvars" on the copies. It also
 * reads the parameter names, bounds and per-axis resolution. evaluateData builds the grid, and
 * fillDataInto binds each coordinate column to its parameter name, plus a zero-filled "dom"
 * column, in a new arg-stack scope before evaluating. The local model exists only after
 * refreshData with a function other than "none", and canBeEvaluated and getXmesh depend on it.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.post.PostBlock;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;

public class FunctionDataset extends AbstractDataSet
{
  private Model localModel = null;
  private String[] paramNames = new String[0];
  private double[] lowerBounds;
  private double[] upperBounds;
  private int fillValue;
  private int dim;

  public FunctionDataset(String tag, int dim)
  {
    super(tag);
    this.dim = dim;
    this.sDim = dim;
  }

  @Override
  protected PostBlock[] createBlocks()
  {
    int i;
    // Default points per axis shrink as dimension grows: 1000 for 1D, 100 for 2D, 30 otherwise.
    // For 2D that is a 100 by 100 grid of 10000 points.
    switch (getSDim()) {
    case 1:
      i = 1000;
      break;
    case 2:
      i = 100;
      break;
    default:
      i = 30;
    }

    return new PostBlock[] {new DatasetBlocks.FunctionBlock(), new DatasetBlocks.ParameterBoundsBlock(getSDim()), new DatasetBlocks.ResolutionBlock(i) };
  }

  @Override
  public boolean isDefaultVisible()
  {
    return false;
  }

  @Override
  protected void preInitialize(PropFeature feature)
  {
  }

  @Override
  protected void refreshData()
  {
    // Resetting first means a "none" function leaves the dataset unevaluable and getXmesh
    // throwing.
    this.localModel = null;
    String functionTag = this.resultFeature.getString("function");
    if ("none".equals(functionTag)) {
      return;
    }
    this.localModel = ModelInternalUtil.createLocalEMFModel();
    FunctionFeature function = (FunctionFeature)this.resultFeature.getReference("function");
    ModelPostUtil.makeFunctionCopies((FunctionFeatureList)function.getContainer(), this.localModel);

    for (PropFeature copy : this.localModel.func()) {
      if (copy.hasProperty("defvars")) {
        copy.set("defvars", false);
      }
    }
    // Dropping the cached mesh makes getXmesh rebuild it from the new local model.
    this.xmesh = null;
    this.paramNames = DatasetBlocks.ParameterBoundsBlock.readParamNames(this.resultFeature, getSDim());
    this.lowerBounds = DatasetBlocks.ParameterBoundsBlock.readParamMins(this.resultFeature, getSDim());
    this.upperBounds = DatasetBlocks.ParameterBoundsBlock.readParamMaxs(this.resultFeature, getSDim());
    this.fillValue = DatasetBlocks.ResolutionBlock.readResolution(this.resultFeature);
  }

  @Override
  public int getSDim()
  {
    return this.sDim;
  }

  @Override
  public String[] getCoordNames(int coorddim)
  {
    return DatasetBlocks.ParameterBoundsBlock.readParamNames(this.resultFeature, getSDim());
  }

  public String getDescription()
  {
    return "Function_" + this.dim + "D";
  }

  public String getShortName()
  {
    return "fun";
  }

  @Override
  public double[] getValues(int cDim, PostArgs postArgs)
  {
    // Bounds are interleaved per parameter. With 2 parameters, the array is {min0, max0, min1,
    // max1}.
    double[] bounds = new double[2 * getSDim()];
    for (int i = 0; i < getSDim(); ++i) {
      bounds[(2 * i)] = this.lowerBounds[i];
      bounds[(2 * i + 1)] = this.upperBounds[i];
    }
    return bounds;
  }

  @Override
  public double getGeomScale() {
    return 1.0D;
  }
  @Override
  public PostData evaluateData(ExpressionList expressions, PostArgs postArgs, int eDim, int cDim, int evalParam, ArgStack dataArgStack) {
    // The caller's postArgs are not used; evaluation always starts from empty arguments.
    PostArgs freshArgs = new PostArgs();

    checkDimensions(cDim, eDim);
    PostData grid = new PostData(getSDim(), eDim);

    int[] resolution = new int[this.sDim];
    Arrays.fill(resolution, this.fillValue);
    grid.createGrid(this.lowerBounds, this.upperBounds, eDim, resolution);
    // Grids whose element dimension is below the parameter dimension get both flags cleared.
    if (eDim < this.sDim) {
      grid.setFlags(false, false);
    }
    fillDataInto(expressions, grid, freshArgs, cDim, dataArgStack);
    return grid;
  }

  @Override
  public void fillDataInto(ExpressionList expressions, PostData pdata, PostArgs postArgs, int sliceDim, ArgStack dataArgStack)
  {
    PostArgs freshArgs = new PostArgs();
    checkDimensions(sliceDim, sliceDim);

    int i = pdata.getNumPoints();
    // An empty target returns before any scope is pushed, so the arg stack is untouched.
    if (i == 0) {
      return;
    }
    try
    {
      // Popping in finally keeps the parameter bindings from leaking into the caller's scope, even
      // when evaluation throws.
      dataArgStack.pushScope();
      for (int j = 0; j < this.sDim; ++j)
      {
        PostData coordColumn = new PostData(0, 0);
        coordColumn.setNumPoints(i);
        coordColumn.copyCoords(pdata, new int[] { j });
        // Each parameter name is bound to a one-coordinate column copied from grid axis j.
        dataArgStack.addData(this.paramNames[j], coordColumn);
      }

      PostData domData = new PostData(0, 0);
      domData.setNumPoints(i);
      // new int[1] selects coordinate 0. The column is then filled with 0.0 to act as the "dom"
      // value at every point.
      domData.copyCoords(pdata, new int[1]);
      domData.fillValues(0.0D, 0);
      dataArgStack.addData("dom", domData);

      PostData sliceData = evaluateSliceWith(expressions, i, freshArgs, dataArgStack);
      pdata.appendData(sliceData);
      sliceData.release();
    }
    finally
    {
      dataArgStack.popScope();
    }
  }

  @Override
  public Xmesh getXmesh(int variant) {
    // Without a local model from refreshData, there is nothing to build a mesh from.
    if (this.localModel == null) throw new FlException("No_evaluation_context_exists");

    if (this.xmesh == null) {
      this.xmesh = this.localModel.meshextendLocal();
    }

    return this.xmesh;
  }

  @Override
  public boolean canBeEvaluated() {
    if (this.localModel != null) return true;

    return false;
  }

  @Override
  public boolean isFunction() {
    return true;
  }

  @Override
  public GeomSequence getEMFGeomSequence() {
    GeomSequence geom = null;
    FunctionFeature function = (FunctionFeature)this.resultFeature.getReference("function");
    if (function != null) {
      GeomList geoms = function.getModel().geom();
      // A geometry is returned only when the function's model has exactly one geometry; with zero
      // or several, the result is null.
      if (geoms.size() == 1) {
        String[] tags = geoms.tags();
        geom = geoms.get(tags[0]);
      }
    }
    return geom;
  }

  @Override
  public String getExpressionFor(int sdim) {
    return null;
  }
}
