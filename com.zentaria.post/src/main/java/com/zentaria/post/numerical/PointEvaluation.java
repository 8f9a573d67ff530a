/*
 * Evaluates one expression at the selected points and reduces the result with
 * DataSeries.applyDataSeries. Real and imaginary parts are evaluated separately, and the imaginary
 * part is kept only when it has nonzero entries. As a result, complex results reach the reduction
 * as two PostData and real ones as one. An empty selection still produces a zero-valued result
 * with one row per inner solution, passed through the same reduction.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.plot.PlotBlocks;

import java.util.ArrayList;

/**
 * Performs a point evaluation for a given expression on the selected entities.
 *
 */

public class PointEvaluation extends BaseNumericalOperation implements INumericalOperation
{
   /**
    * Constructor.
    *
    * @param tagArg the tag for the node.
    */
   public PointEvaluation(String tagArg)
   {
      super(tagArg,0);

   }

    @Override
    protected PostBlock[] createBlocks () {

     selectionBlock = new SelectionBlock(new int[] { expressionDim},false);  
     
     ArrayList blocks = new ArrayList();

     int[] tablePoints = new int[1];

     blocks.add(new NumericalBuilder.TableBlock(tablePoints,0,false,null,true));
     blocks.add(selectionBlock);

     PlotBlocks.ExpressionBlock exprBlock =
               PlotBlocks.ExpressionBlock.create();

     exprBlock.setUnitDimension("m", 0);
     blocks.add(exprBlock);

     blocks.add(new NumericalBuilder.DataSeriesBlock(true));

     PostBlock[] pb = new PostBlock[blocks.size()];

     return (PostBlock []) blocks.toArray(pb);
   }

   public String getDescription()
   {
      return "Point_evaluation";
   }

   public String getShortName()
   {
      return "pev";
   }


   @Override
   protected PostData[] computeData
       (AbstractDataSetOperation operation, PostArgs params, String[] expressions, int outerIndex) {

       String ex = expressions[0];
       PostData pd = null;

       if (operation.exposesSelection()) {

          int[] map = DatasetUtil.getSelectedEntities(resultFeature,this.expressionDim,outerIndex);

          // With nothing selected, the result is a single-column zero row per inner solution of
          // this outer index. The data series output then has the same shape as for a real
          // selection.
          if (map.length < 1) {

              int[] innerIndices = SolnumProperties.resolveInnerSolnums(
                   this.resultFeature,DatasetUtil.getDataset(this.resultFeature),outerIndex);

             double [][] values = new double[innerIndices.length][1];

                 for (int i = 0; i < values.length; i++)
                     values[i][0] = 0.0;

                 PostData dummy = new PostData(getSDim(),-1);
                 dummy.setData(values);
                 return DataSeries.applyDataSeries(this.resultFeature,new PostData[] {dummy},params,outerIndex);
             }

         // The selected entity indices reach the evaluation through the "dl" argument.
         params.setInts("dl", map);
       }
       
       pd = operation.evaluate(new ExpressionList("real("+ex+")"), params,
                              this.expressionDim, operation.getSDim(), -100);

       PostData pd1 = operation.evaluate (new ExpressionList("imag("+ex+")"), params,
                              this.expressionDim, operation.getSDim(), -100);

       PostData[]  pds = null;

       // A zero imaginary part is released and dropped. That lets rms, stddev and variance run,
       // since DataSeries rejects them for two series.
       if (NumericalUtils.hasNonZeroData(pd1)) {
           pds = new PostData[] { pd, pd1 };

       } else {
           pd1.dispose();
           pds = new PostData[] { pd };
       }

       return DataSeries.applyDataSeries(this.resultFeature, pds,params, outerIndex);
   }
}
