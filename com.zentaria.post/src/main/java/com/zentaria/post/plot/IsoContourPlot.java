/*
 * Builds iso-surface, iso-line and 2D contour plots from one expression over a data set. evaluate
 * computes the levels, evaluates the data set on elements one dimension above the level sets and
 * optionally smooths the result. It then either returns the raw field for interactive surfaces or
 * extracts iso levels or filled bands, split into a list of PostData. The result feature is shared
 * state: evaluate reads options such as smooth, interactive, labelprec and actuallevels. It writes
 * back isoexprmin, isoexprmax, shiftminmax, actuallevels and labels. applyRenderInfo picks the
 * render plot type from the evaluation dimension and sDim.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.post.PostDataCopier;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlNumberUtil;

/**
 * Iso line/surface and contour plot.
 */
public class IsoContourPlot extends PlotOperation {
  //--------------------------------------------------------------------------
  public IsoContourPlot(String name, int blockType) {
    super(name, blockType);
  }

  //--------------------------------------------------------------------------
  @Override
  protected PostBlock[] createPlotBlocks() {
    PlotBlocks.InheritStyleBlock inherit = new PlotBlocks.InheritStyleBlock();
    inherit.addInherited("color");
    inherit.addInherited("range");
    inherit.addInherited("deformscale");
    // The solution data block gets an element dimension one above the level-set dimension,
    // matching computeEDim; the quality block's second flag is set only for surfaces (evaluation
    // dimension 2).
    return new PostBlock[] { PlotBlocks.SolutionDataBlock.create(new int[] { sDim },getEvalEDim()+1),
                             PlotBlocks.ExpressionBlock.create(),
                             new PlotBlocks2.TitleBlock().setSimpleTitle(true),
                             IsoContourPlots.IsoLevelBlock.create(getEvalEDim()),
                             IsoContourPlots.ContourBlock.create(getEvalEDim()),
                             PlotBlocks.QualityBlock.create(true,getEvalEDim()==2),
                             inherit };
  }
  
  //--------------------------------------------------------------------------
  public String getShortName() {
    // Evaluation dimension 1 (lines or contours) gives "con"; any other value, such as 2 for
    // surfaces, gives "iso".
    switch(getEvalEDim()) {
    case 1: return "con";
    default: return "iso";
    }
  }
  
  //--------------------------------------------------------------------------
  @Override
  protected int computeEDim(ResultFeature feature) {
    // Level sets are cut from elements one dimension higher: a surface (2) from volumes (3), a
    // line (1) from surfaces (2).
    return getEvalEDim()+1;
  }

  //------------------------------------------------------------------------
  @Override
  protected PostData[] evaluate(AbstractDataSetOperation dso,PostArgs pa,PostExpression pe) {
    PostArgs pa2 = new PostArgs(pa);
    // Only the first expression defines the level set.
    String expr = pe.getExpressions()[0];
    boolean isFilled = IsoContourPlots.ContourBlock.isFilled(resultFeature);
    // Interactive mode needs all three: 3D space, surface plots and interactive set to "on"; it
    // returns the evaluated field rather than extracted surfaces.
    boolean isInteractive = sDim==3 && (getEvalEDim()==2) &&
      "on".equals(resultFeature.getString("interactive"));
    NumericalTableBuilder.RangeData rdata = IsoContourPlots.IsoLevelBlock.computeLevels(resultFeature,expr,dso,pa2);
    // always have feature access expression min/max
    double[] evals = rdata.values;
    // Min and max are stored even in interactive mode; a null bound leaves the feature value
    // untouched.
    if(rdata.min!=null) resultFeature.set("isoexprmin",rdata.min.doubleValue());
    if(rdata.max!=null) resultFeature.set("isoexprmax",rdata.max.doubleValue());
    // only needed if we are doing an actual evaluation
    if(!isInteractive) {
      // Only non-interactive evaluation passes the expression and levels on to the data set
      // evaluation.
      pa2.setString("isoexpr",expr);
      pa2.setDoubleArray("isolevels",evals);
    }
    // get the refinement flag
    int rl = PlotBlocks.QualityBlock.getRefineLevel(resultFeature);

    // Add derivative expressions if requested
    ExpressionList pe2 = new ExpressionList(pe);
    int[] der = null;
    // Gradient components are appended only for surfaces on a base data set; der records the index
    // of each in pe2, e.g. if pe2 holds 2 expressions, der becomes {2,3,4}.
    if(getEvalEDim()==2 && resultFeature.getBoolean("useder") && dso.isBaseDataSet()) {
      der = new int[3];
      String[] names = dso.getCoordNames(3);
      for(int i=0; i<3; i++) {
        der[i] = pe2.size();
        pe2.add("d("+expr+","+names[i]+")");
      }
    }
    // Receives pe rather than pe2, so the recorded expression count excludes the appended
    // derivatives.
    applyRenderInfo(pe,isFilled,isInteractive,der);
    // With no levels, the evaluation below is skipped and an empty array (and, for lines, empty
    // labels) results.
    PostData[] pd = new PostData[0];
    
    // Compute the data
    String[] labels = new String[0];
    if(evals.length>0) {
      // possible smoothing
      int edim = pe2.size();
      String smooth = resultFeature.getString("smooth");
      pe2.setIndexMaps(pe.getFirstIndices(),pe.getExtraIndices());
      if("internal".equals(smooth)) pe2.addFlagged("dom",true);

      PostData pdo = dso.evaluate(pe2,pa2,getEvalEDim()+1,sDim,rl);
      double gscl = dso.getGeomScale(); // scale up derivatives
      // Derivative columns are multiplied by the geometry scale only when it differs from 1.
      if(gscl!=1.0 && der!=null) pdo.scaleValues(der,gscl);

      // possible smoothing
      if(!"none".equals(smooth)) {
        int[] edims = new int[0];
        if("internal".equals(smooth)) edims = new int[] { edim };
        pdo.prepareSmoothing(edims);
        pdo.smooth(false,false);
        if("internal".equals(smooth)) pdo.removeExpression(edim);
      }
      
      if(isInteractive) {
        pd = new PostData[] { pdo };
        double[] levels = resultFeature.getDoubleArray("actuallevels");
        double maxlev = ArrayUtil.max(levels);
        double minlev = ArrayUtil.min(levels);
        double[] minmax = pdo.getRange(0);
        // Offsets of the data range from the extreme levels, e.g. range [0,10] and levels {2,8}
        // give {-2,2}.
        double[] shifted = { minmax[0]-minlev, minmax[1]-maxlev };
        resultFeature.set("shiftminmax",shifted);
      }
      else {
        PostDataCopier pdc = new PostDataCopier(pdo);
        PostData pdf;
        if(isFilled) {
          // Map 0 selects the first expression, the one the levels were computed for.
          int map = 0;
          pdf = pdc.computeFilled(evals,map,der);
          
          // update actual levels if we are filling
          double[] minmax = pdo.getRange(map);
          double[] actuallevels = resultFeature.getDoubleArray("actuallevels");
          double[] newactuallevels = new double[actuallevels.length+1];
          newactuallevels[0] = minmax[0];
          System.arraycopy(actuallevels,0,newactuallevels,1,actuallevels.length);
          resultFeature.set("actuallevels",newactuallevels);
        }
        else {
          pdf = pdc.computeIsoLevels(evals,0,der);
        }
        // The copier has already produced pdf, so the source data is released before splitting.
        pdo.dispose(); // done with isosurface source
        pd = pdf.split(); // extract data in list of postdata's
        // Only unfilled lines get labels: each piece is labeled with its first value at labelprec
        // precision, and empty pieces get "".
        if(!isFilled && getEvalEDim()==1) {
          labels = new String[pd.length];
          for(int i=0; i<labels.length; i++) {
            labels[i] = "";
            if(pd[i].getElementCount()>0) {
              double[][] p = pd[i].extractValues(0,1);
              int prec = resultFeature.getInt("labelprec");
              labels[i] = FlNumberUtil.format(p[0][0],prec);
            }
          }
        }
      }
    }
    // Labels are written for every line or contour plot, empty when nothing was extracted.
    if(getEvalEDim()==1) resultFeature.set("labels",labels);
    // Interactive data is returned unfinished; ties are removed only from unfilled line data
    // before finishing.
    if(!isInteractive)
      for(PostData d:pd) {
        if(getEvalEDim()==1 && !isFilled) d.removeTies();
        d.finish(true,false,true,der);
      }
    return pd;
  }

  //------------------------------------------------------------------------
  @Override
  public String[] getDefaultSubOperations() {
    return new String[] { PostOperationID.COLOR.toString(),
                          PostOperationID.DEFORM.toString(),
                          PostOperationID.FILTER.toString() };
  }

  //--------------------------------------------------------------------------
  // Set render options for plot
  private void applyRenderInfo(PostExpression expr,boolean isFilled,boolean isInteractive,int[] der) {
    RenderPostData.PlotType ptype;
    // Surfaces map to interactive or plain iso surfaces; lines map to ISO_LINES in 3D and CONTOUR
    // in 2D.
    if(getEvalEDim()==2) { // surfaces (2D)
      if(isInteractive) ptype = RenderPostData.PlotType.ISO_SURFACE_INTERACTIVE;
      else ptype = RenderPostData.PlotType.ISO_SURFACE;
    }
    else if(sDim==3) ptype = RenderPostData.PlotType.ISO_LINES; // lines (1D) in 3D
    else ptype = RenderPostData.PlotType.CONTOUR;              // contour plot (1D) in 2D
    renderInfo.setPlotType(ptype);

    RenderPostDataInfo pdi = new RenderPostDataInfo(RenderPostDataInfo.InfoType.DEFAULT,0);     
    // The expression count is recorded only when a first expression exists.
    if(expr.hasFirstExpression()) {
      pdi.put(RenderPostDataInfo.InfoType.EXPRESSION_COUNT,expr.getExpressionCount());
    }
    // Derivative indices reach the renderer only in interactive mode, where it receives the
    // unextracted field.
    if(isInteractive&&der!=null) { // Record derivative expression indices
      pdi.put(RenderPostDataInfo.InfoType.DERIVATIVE_X,der[0]);
      pdi.put(RenderPostDataInfo.InfoType.DERIVATIVE_Y,der[1]);
      pdi.put(RenderPostDataInfo.InfoType.DERIVATIVE_Z,der[2]);
    }

    renderInfo.addInfo(pdi);
  }
}
