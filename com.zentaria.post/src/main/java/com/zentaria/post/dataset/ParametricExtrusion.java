/*
 * Builds a data set one dimension higher than its source by evaluating the source at a list of
 * parameter values and stacking the results as levels along a new last coordinate. refreshData
 * must run first: it executes the source and fixes whether levels come from solution numbers or
 * from interpolation values, which getParameterValues, getValues and evaluateData then read.
 * evaluateData evaluates each level with its own copy of the post arguments, scales the parameter
 * axis, and extrudes the levels into one PostData. Level evaluation results are always released,
 * whether extrusion succeeds or throws.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.plot.PlotBlocks2;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

public class ParametricExtrusion extends AbstractDataSetOperation
{
  /**
   * One-based solution numbers; exactly one of solnums and interpValues is non-null after
   * refreshData.
   */
  private int[] solnums;
  private double[] interpValues;
  private SOL_ANALYSIS_TYPES analysisType;
  private boolean separateLevels;
  private int outDim;
  
  public ParametricExtrusion(String name, int _sourceSDim)
  {
    super(name);
    this.sourceSDim = _sourceSDim;
    this.outDim = (this.sourceSDim + 1);
    // the data set's own space dimension (getSDim) is the extruded one: a Parametric extrusion 2D's 3
    this.sDim = this.outDim;
  }
  
  @Override
  protected PostBlock[] createBlocks()
  {
    return new PostBlock[] { new PlotBlocks2.ProbeBlock(new int[] { this.sourceSDim }), 
      new DatasetBlocks.ParametricSettingsBlock() };
  }
  
  public String getShortName()
  {
    return "par";
  }
  
  public int[] getCoordDims()
  {
    return new int[] { this.outDim };
  }
  
  public String getDescription()
  {
    return "Parametric_Extrusion_" + this.sourceSDim + "D";
  }
  
  @Override
  protected void refreshData()
  {
    DatasetFeature solu = DatasetUtil.getDataset(this.resultFeature);
    // Without a source data set the previous settings are kept unchanged.
    if (solu == null) {
      return;
    }
    this.source = ((AbstractDataSetOperation)solu.getOperation());
    this.source.execute(solu);
    
    this.analysisType = DatasetUtil.getAnalysisType(this.resultFeature);
    this.interpValues = null;
    this.solnums = null;
    if ("interp".equals(this.resultFeature.getString("innerinput"))) {
      this.interpValues = this.resultFeature.getDoubleArray("t");
    } else {
      this.solnums = SolnumProperties.resolveInnerSolnums(this.resultFeature, solu, 1);
    }
    // Exactly one array was set just above, so this counts the levels; an empty list aborts here
    // rather than later in evaluateData.
    if ((this.solnums != null ? this.solnums.length : this.interpValues.length) < 1)
    {
      FlException e = new FlException("At_least_one_parameter_value_must_be_specified");
      e.addParameterPair("Data_set", this.resultFeature.tag());
      throw e;
    }
    this.separateLevels = this.resultFeature.getBoolean("seplevels");
  }
  
  @Override
  public double[] getValues(int compIdx, PostArgs args)
  {
    checkDimensions(compIdx, compIdx);
    // The source returns its extent as min/max pairs, so for a 2D source inVal is {xmin, xmax,
    // ymin, ymax}; the parameter range is appended as the third pair.
    double[] inVal = this.source.getValues(compIdx - 1, args);
    double[] outVal = new double[2 * this.outDim];
    
    System.arraycopy(inVal, 0, outVal, 0, 2 * this.sourceSDim);
    
    double[] pvals = getParameterValues();
    outVal[(2 * this.sourceSDim)] = ArrayUtil.min(pvals);
    outVal[(2 * this.sourceSDim + 1)] = ArrayUtil.max(pvals);
    
    return outVal;
  }
  
  @Override
  public String[] getCoordNames(int i)
  {
    // The last coordinate name is "t" for time results, the parameter's own name when a parametric
    // result has exactly one parameter, and "par" otherwise.
    String[] input = this.source.getCoordNames(i - 1);
    String[] inputAndParam = new String[i];
    System.arraycopy(input, 0, inputAndParam, 0, i - 1);
    if (SOL_ANALYSIS_TYPES.TIME.equals(this.analysisType)) {
      inputAndParam[(i - 1)] = "t";
    } else {
      DatasetFeature solu = (DatasetFeature)this.resultFeature;
      if ((SOL_ANALYSIS_TYPES.PARAMETRIC.equals(this.analysisType)) && 
        (solu.getSolPNames(1).length == 1)) {
        inputAndParam[(i - 1)] = solu.getSolPNames(1)[0];
      } else {
        inputAndParam[(i - 1)] = "par";
      }
    }
    return inputAndParam;
  }
  
  @Override
  public String getExpressionFor(int solnumIdx)
  {
    return null;
  }
  
  @Override
  public double[] getSolTListReal(int ptestnum)
  {
    return new double[0];
  }
  
  @Override
  public double[] getSolTListImag(int ptestnum)
  {
    return new double[0];
  }
  
  @Override
  public SOL_ANALYSIS_TYPES getEMFAnalysisType()
  {
    return SOL_ANALYSIS_TYPES.STATIONARY;
  }
  
  @Override
  public String[] getSolnumDescriptions(int ptestnum)
  {
    return new String[0];
  }
  
  @Override
  public PostData evaluateData(ExpressionList elist, PostArgs postargs, int nComps, int sdim, int solTestNum, ArgStack args)
  {
    checkDimensions(sdim, nComps);
    double[] parray = getParameterValues();
    int np = parray.length;
    PostData[] pdata = new PostData[np];
    Arrays.fill(pdata, null);
    int origMaxDim = Math.min(nComps, this.sourceSDim);
    int origSDim = sdim - 1;
    boolean asParameter = false;
    // When the source cannot produce as many components as requested, one component is dropped and
    // the parameter supplies it instead; the second check decides failure on its own.
    if (!this.source.supportsDims(origSDim, origMaxDim))
    {
      boolean fail = false;
      if (nComps > this.sourceSDim) {
        fail = true;
      }
      if ((origMaxDim > 0) && (origMaxDim == nComps))
      {
        origMaxDim--;
        asParameter = true;
        fail = !this.source.supportsDims(origSDim, origMaxDim);
      }
      if (fail) {
        // The empty PostData signals that nothing can be plotted for these dimensions.
        return new PostData(nComps, sdim);
      }
    }
    PostData data = null;
    try
    {
      double zmax = 0.0D;
      for (int i = 0; i < np; i++)
      {
        PostArgs _postargs = new PostArgs(postargs);
        if (this.solnums != null)
        {
          // Each level selects its solution by zero-based solnum or by time, never both, so the
          // removed key cannot override the one just set.
          _postargs.remove("t");
          _postargs.set("solnum", new int[] { this.solnums[i] - 1 });
        }
        else
        {
          _postargs.set("t", new double[] { parray[i] });
          _postargs.remove("solnum");
        }
        pdata[i] = this.source.evaluateData(elist, _postargs, origMaxDim, origSDim, solTestNum, 
          args);
        // zmax ends as the largest extent over all in-plane coordinates of all levels.
        for (int j = 0; j < sdim - 1; j++) {
          zmax = Math.max(zmax, pdata[i].getMax(j) - pdata[i].getMin(j));
        }
      }
      double scale = this.resultFeature.getDouble("levelscale");
      // Automatic scaling stretches the parameter range to the data extent: zmax 2 with parameters
      // 0 to 10 gives scale 0.2, so levels span 0 to 2. If the range or extent is zero, the stored
      // levelscale is used.
      if (!this.resultFeature.getBoolean("levelscaleactive"))
      {
        double plen = parray[(parray.length - 1)] - parray[0];
        if ((zmax > 0.0D) && (plen > 0.0D))
        {
          scale = zmax / plen;
          this.resultFeature.set("levelscale", scale);
          this.resultFeature.set("levelscaleactive", false);
        }
      }
      ArrayUtil.scaleInPlace(parray, scale);
      
      data = new PostData(sdim, nComps);
      try
      {
        // For a combined extrusion the levels are joined with one extra component, then copied
        // into a fresh PostData of the requested size.
        if ((!this.separateLevels) && (!asParameter) && (nComps != sdim))
        {
          data.extrude(pdata, parray, nComps + 1);
          
          data.setFlags(false, true);
          PostData incrData = new PostData(sdim, nComps);
          incrData.copyStructure(data, false);
          incrData.copyValues(data);
          data.release();
          data = incrData;
        }
        else
        {
          data.extrude(pdata, parray, nComps);
        }
      }
      catch (FlException fe)
      {
        data.release();
        // The consistency error from extrude is reworded to say the levels need identical meshes;
        // other errors pass through.
        if ("Data_to_extrude_must_be_consistent".equals(fe.getMessage())) {
          throw new FlException("The_data_being_concatenated_by_the_parametric_data_set_must_come_from_identical_meshes");
        }
        throw fe;
      }
    }
    finally
    {
      for (int i = 0; i < pdata.length; i++) {
        if (pdata[i] != null) {
          pdata[i].release();
        }
      }
    }
    return data;
  }
  
  /**
   * Returns one value per level in list order: the interpolation value, or for solution numbers
   * the zero-based index, replaced by the solution's real time or parameter value when the
   * analysis is time-dependent or has one parameter.
   */
  private double[] getParameterValues()
  {
    DatasetFeature solu = (DatasetFeature)this.resultFeature;
    int np = this.solnums != null ? this.solnums.length : this.interpValues.length;
    double[] parray = new double[np];
    for (int i = 0; i < np; i++) {
      if (this.solnums != null)
      {
        int testnum = this.solnums[i] - 1;
        parray[i] = testnum;
        if ((SOL_ANALYSIS_TYPES.TIME.equals(this.analysisType)) || (
          (SOL_ANALYSIS_TYPES.PARAMETRIC.equals(this.analysisType)) && (solu.getSolPNames(1).length == 1))) {
          parray[i] = DatasetUtil.getDataset((PropFeature)solu)
            .getSolTListReal(1)[testnum];
        }
      }
      else
      {
        parray[i] = this.interpValues[i];
      }
    }
    return parray;
  }
  
  @Override
  public void fillDataInto(ExpressionList elist, PostData fillData, PostArgs args, int sdim2, ArgStack args2)
  {
    throw new FlException("Operation_cannot_be_performed_on_parametric_data_sets");
  }
}
