/*
 * Base for data sets that lie on a flat cut through a higher-dimensional source, described by an
 * offset point and a basis whose columns span the cut. Subclasses create the geometry through
 * buildData, typically using evaluateAtPoint and buildSweep, while this class moves data between
 * source coordinates x and cut coordinates u = Bᵀ(x − offset). Cut coordinate names are bound to
 * matching expressions in a pushed ArgStack scope, so expressions that mention them can be filled
 * by the source. Each pushScope is paired with a popScope in a finally block, so those definitions
 * never outlive the call.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;

public abstract class PlaneDataSetBase extends AbstractDataSetOperation
  implements IDatasetOperation
{
  protected double[] offset;
  /**
   * Indexed [source coordinate][cut coordinate]: each column is one direction of the cut.
   */
  protected double[][] basis;
  protected int outDim;
  
  protected PlaneDataSetBase(String name, int sDim, int basisDim)
  {
    super(name);
    this.sourceSDim = sDim;
    this.outDim = basisDim;
    // the data set's own space dimension (getSDim) is the plane's: a cut line's 1
    this.sDim = basisDim;
    
    this.offset = new double[sDim];
    this.basis = new double[sDim][basisDim];
  }
  
  @Override
  public double[] getValues(int compIdx, PostArgs args)
  {
    int pdim = getSDim();
    checkDimensions(compIdx, pdim);
    PostData data;
    // Asking for the cut's own dimension gives the bounding box in cut coordinates, through
    // evaluate and its transform; otherwise the extent is in source coordinates.
    if (compIdx == this.outDim)
    {
      data = evaluate(new ExpressionList("1"), args, pdim, compIdx, -100);
      double[] values = data.getBoundingBox();
      data.release();
      return values;
    }
    data = buildData(null, pdim, -100, args, new ArgStack());
    double[] values = data.getBoundingBox();
    data.release();
    return values;
  }
  
  @Override
  public PostData evaluateData(ExpressionList elist, PostArgs args, int nComps, int sdim, int solTestNum, ArgStack args2)
  {
    checkDimensions(sdim, nComps);
    // Expressions referring to the plane coordinates are evaluated on the source afterwards
    boolean needsData = false;
    String[] coordNames = getCoordNames(sdim);
    for (String exprStr : elist.getExpressionArray()){
      String[] vars = ParseUtil.getVariablesAndFunctions(exprStr)[0];
      for (String var : vars) {
        if (OperationUtil.contains(coordNames, var)) {
          needsData = true;
        }
      }
    }
    ExpressionList omitList = elist.clone();
    if (needsData)
    {
      omitList = new ExpressionList();
      for (int i = 0; i < elist.size(); i++) {
        // One placeholder per expression keeps the component count of the built data unchanged
        // until the real values are filled in.
        omitList.add("0");
      }
    }
    PostData data = null;
    try
    {
      args2.pushScope();
      addCoordinateDefinitions(args2);
      data = buildData(omitList, nComps, solTestNum, args, args2);
    }
    finally
    {
      args2.popScope();
    }
    if ((needsData) && (data.getNumVertices() > 0)) {
      try
      {
        args2.pushScope();
        addCoordinateDefinitions(args2);
        this.source.fillDataInto(elist, data, args, this.sourceSDim, args2);
      }
      finally
      {
        args2.popScope();
      }
    }
    // Data is built in source coordinates; for the cut dimension each point x becomes Bᵀx −
    // Bᵀoffset, which is Bᵀ(x − offset).
    if (sdim == this.outDim)
    {
      double[][] map = ArrayUtil.transpose(this.basis);
      double[] offsetInMap = ArrayUtil.multiply(map, this.offset);
      double origOrigin = -1.0D;
      ArrayUtil.scaleInPlace(offsetInMap, origOrigin);
      data.transform(map, offsetInMap);
    }
    return data;
  }
  
  @Override
  public void fillDataInto(ExpressionList elist, PostData fillData, PostArgs args, int nComps, ArgStack args2)
  {
    checkDimensions(nComps, nComps);
    // Points to fill must be given in cut coordinates; they are mapped to source coordinates as x
    // = B·u + offset on a copy before the source evaluates them.
    if (fillData.getSpaceDim() != this.outDim) {
      throw new FlException("Internal_error_post_processing");
    }
    PostData newData = new PostData(fillData);
    newData.transform(this.basis, this.offset);
    try
    {
      args2.pushScope();
      addCoordinateDefinitions(args2);
      this.source.fillDataInto(elist, newData, args, this.sourceSDim, args2);
      fillData.copyValues(newData);
      // Coordinates are copied back only when the caller asked for source dimensions; otherwise
      // fillData keeps its cut coordinates.
      if (nComps == this.sourceSDim) {
        fillData.copyCoordinates(newData);
      }
    }
    finally
    {
      args2.popScope();
      newData.release();
    }
  }
  
  /**
   * Each cut coordinate becomes the projection of the source position onto one basis column: with
   * column (1, 0), offset (2, 0) and names x, y the text is "+1.0*(x-2.0)+0.0*(y-0.0)" before
   * simplification.
   */
  public String[] getBasisExpressions()
  {
    String[] expressions = new String[this.outDim];
    String[] sourceCoordNames = this.source.getCoordNames(this.sourceSDim);
    for (int i = 0; i < this.outDim; i++)
    {
      StringBuffer buf = new StringBuffer();
      for (int j = 0; j < this.sourceSDim; j++) {
        buf.append('+').append(this.basis[j][i]).append('*').append('(').append(sourceCoordNames[j]).append('-').append(this.offset[j])
          .append(')');
      }
      expressions[i] = NativeStrings.simplify(buf.toString());
    }
    return expressions;
  }
  
  protected void addCoordinateDefinitions(ArgStack coordvars)
  {
    String[] names = getCoordNames(this.outDim);
    String[] exprs = getBasisExpressions();
    for (int i = 0; i < this.outDim; i++) {
      coordvars.addArg(names[i], exprs[i]);
    }
  }
  
  public int[] getCoordDims()
  {
    return new int[] { this.sourceSDim, this.outDim };
  }
  
  @Override
  public String[] getCoordNames(int pdim)
  {
    if (pdim == this.outDim) {
      return buildCoordNames("cut");
    }
    return this.source.getCoordNames(pdim);
  }
  
  protected abstract PostData buildData(ExpressionList elist, int nComps, int solTestNum, PostArgs args, ArgStack args2);
  
  protected PostData evaluateAtPoint(ExpressionList elist, double[] sliceCoord, double[] posOnPlane, int nComps, PostArgs postargs, ArgStack args)
  {
    // The level is the dot product of the point with the normal, multiplied by the source's
    // geometry scale when it is not 1.
    double[] relpnt = { ArrayUtil.dot(posOnPlane, sliceCoord) };
    double scale = this.source.getGeomScale();
    if (scale != 1.0D) {
      relpnt = ArrayUtil.scale(relpnt, scale);
    }
    String[] exprs = null;
    if (elist != null) {
      exprs = elist.getExpressionArray();
    }
    PostData data = NumericalTableBuilder.evaluateIsoData(this.source, exprs, 
      this.sourceSDim, this.sourceSDim, sliceCoord, relpnt, nComps, 
      postargs, args);
    data.setFlags(false, false);
    return data;
  }
  
  /**
   * Gram–Schmidt over the columns in order: column j loses its components along the already
   * normalized earlier columns, then is divided by its length. Columns must be linearly
   * independent, or a length of zero is divided by.
   */
  protected void orthonormalizeBasis()
  {
    double[] basevec = new double[this.sourceSDim];
    for (int j = 0; j < this.outDim; j++)
    {
      for (int i = 0; i < j; i++)
      {
        double d = 0.0D;
        for (int k = 0; k < this.sourceSDim; k++) {
          d += this.basis[k][j] * this.basis[k][i];
        }
        for (int k = 0; k < this.sourceSDim; k++) {
          this.basis[k][j] -= d * this.basis[k][i];
        }
      }
      for (int k = 0; k < this.sourceSDim; k++) {
        basevec[k] = this.basis[k][j];
      }
      double len = ArrayUtil.norm(basevec);
      for (int k = 0; k < this.sourceSDim; k++) {
        this.basis[k][j] /= len;
      }
    }
  }
  
  @Override
  public double[][] evaluateGrid(ExpressionList elist, PostArgs args, int nComps, int pdim, boolean safeMode)
  {
    if (!safeMode) {
      return super.evaluateGrid(elist, args, nComps, pdim, safeMode);
    }
    // Safe mode fills the cut's points through the source and then averages per cell, instead of
    // the default grid evaluation.
    PostData pntdata = buildData(null, nComps, 0, args, new ArgStack());
    PostData basedata = new PostData(this.sourceSDim, 0);
    basedata.copyPoints(pntdata, pdim);
    ArgStack stack = new ArgStack();
    try
    {
      stack.pushScope();
      addCoordinateDefinitions(stack);
      this.source.fillDataInto(elist, basedata, args, this.sourceSDim, stack);
    }
    catch (RuntimeException e)
    {
      pntdata.release();
      basedata.release();
      throw e;
    }
    finally
    {
      stack.popScope();
    }
    // Cell values are multiplied by the geometry scale raised to the cut's dimension, a length
    // factor for lines and an area factor for planes.
    double sscale = Math.pow(this.source.getGeomScale(), this.outDim);
    
    double[] cellVal = basedata.computeCellValues(pntdata, ArrayUtil.range(0, 1, 
      basedata.getNumValues() - 1), pdim);
    pntdata.release();
    
    // cellVal is interleaved by point, so with 2 expressions and 3 points its 6 entries go to
    // out[expression][point].
    int nPnts = basedata.getNumValues() / elist.size();
    basedata.release();
    double[][] out = new double[elist.size()][nPnts];
    int i = 0;
    for (int k = 0; k < nPnts; k++) {
      for (int j = 0; j < elist.size(); j++) {
        out[j][k] = (sscale * cellVal[(i++)]);
      }
    }
    return out;
  }
  
  /**
   * Hook called for each swept level with its displacement from the offset; here the data is
   * returned unchanged.
   */
  protected PostData adjustData(PostData data, double[] deltas)
  {
    return data;
  }
  
  protected PostData buildSweep(PostData data, double[] d0, double[] deltas, ExpressionList elist, int nComps, PostArgs postargs, ArgStack args)
  {
    PostData[] sweepdat = new PostData[deltas.length + 1];
    sweepdat[0] = data;
    double[] coord = new double[this.sourceSDim];
    double[] orig = new double[this.sourceSDim];
    // Level i is evaluated on the plane through offset + deltas[i]·d0, with d0 as normal; data
    // itself is level 0.
    for (int i = 0; i < deltas.length; i++)
    {
      for (int j = 0; j < this.sourceSDim; j++)
      {
        orig[j] = (deltas[i] * d0[j]);
        coord[j] = (this.offset[j] + orig[j]);
      }
      sweepdat[(i + 1)] = evaluateAtPoint(elist, d0, coord, nComps, 
        postargs, args);
      sweepdat[(i + 1)] = adjustData(sweepdat[(i + 1)], orig);
    }
    int[] listOfCells = new int[sweepdat.length];
    PostData combinedData = new PostData(this.sourceSDim, 1);
    combinedData.concatenate(sweepdat);
    int nverts = 0;
    for (int i = 0; i < sweepdat.length; i++)
    {
      // Cell offsets are running vertex counts: levels with 4, 4 and 5 vertices give offsets {0,
      // 4, 8}.
      listOfCells[i] = nverts;
      nverts += sweepdat[i].getNumVertices();
      // sweepdat[0] is data, so this also releases data.
      sweepdat[i].release();
    }
    combinedData.setCellOffsets(listOfCells);
    return combinedData;
  }
}
