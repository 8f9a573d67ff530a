/*
 * An arrow plot of principal values and directions for stress or strain, chosen by the result
 * feature's "type" string. createPlotBlocks assembles the settings blocks, and getVariableNames
 * lists the principal value expressions ahead of the direction expressions. The index overrides
 * and setupRenderInfo together tell the arrow base which data columns hold scale factors and which
 * hold the nine BASE entries.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.ResultFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData.PlotType;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.data.RenderPostDataInfo.InfoType;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;

public class PrincipalPlot extends ArrowPlot {
   public PrincipalPlot(String tag, int dim) {
      super(tag, dim);
   }

   @Override
   protected PostBlock[] createPlotBlocks() {
      // Positioning is switched on only when the space dimension equals the evaluation entity
      // dimension; it is not switched off here, so an earlier true value stays.
      if(this.sDim == this.getEvalEDim()) {
         this.positioningEnabled = true;
      }

      ArrayList blocks = new ArrayList();
      blocks.add(PlotBlocks.SolutionDataBlock.create(new int[]{this.getSDim()}, this.getEvalEDim()));
      blocks.add(new PlotBlocks.PrincipalDataBlock(this.sDim, this.getEvalEDim()));
      blocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));
      // The position block is added only with positioning enabled, and the style block's second
      // flag is the opposite of that setting.
      if(this.positioningEnabled) {
         blocks.add(new ArrowBlocks.ArrowPositionBlock(this.sDim, "Positioning"));
      }

      blocks.add(new ArrowBlocks.ArrowStyleBlock(false, !this.positioningEnabled));
      // These three properties are listed as inherited by the plot.
      PlotBlocks.InheritStyleBlock infoBlock = new PlotBlocks.InheritStyleBlock();
      infoBlock.addInherited("arrowscale");
      infoBlock.addInherited("color");
      infoBlock.addInherited("deformscale");
      blocks.add(infoBlock);
      return (PostBlock[])blocks.toArray(new PostBlock[0]);
   }

   // Principal values followed by principal directions.
   @Override
   protected String[] getVariableNames(AbstractDataSetOperation operation) {
      // For example, type "stress" reads expressions "princvalstress" and "princdirstress"; with
      // three values and nine directions the result has twelve entries, values first.
      String type = this.resultFeature.getString("type");
      String[] values = PlotBlocks.ExpressionBlock.getExpressions(this.resultFeature, "princval" + type);
      String[] directions = PlotBlocks.ExpressionBlock.getExpressions(this.resultFeature, "princdir" + type);
      String[] expressions = new String[values.length + directions.length];
      System.arraycopy(values, 0, expressions, 0, values.length);
      System.arraycopy(directions, 0, expressions, values.length, directions.length);
      return expressions;
   }

   @Override
   protected int getComponentCount() {
      return 3;
   }

   @Override
   protected int[] getBaseIndices() {
      // Base indices 3, 4 and 5 with stride 3 visit 3, 6, 9 / 4, 7, 10 / 5, 8, 11, so the first
      // visits the columns setupRenderInfo names BASE_00, BASE_10 and BASE_20.
      return new int[]{3, 4, 5};
   }

   @Override
   protected int[] getStrides() {
      return new int[]{3, 3, 3};
   }

   @Override
   protected int[] getScaleIndices() {
      // Columns 0 to 2 are read as scale factors, the positions setupRenderInfo registers under X,
      // Y and Z.
      return new int[]{0, 1, 2};
   }

   @Override
   protected void setupRenderInfo(PostExpression expression) {
      RenderPostDataInfo info = new RenderPostDataInfo(InfoType.X, 0);
      info.add(InfoType.Y, 1);
      info.add(InfoType.Z, 2);
      info.add(InfoType.BASE_00, 3);
      info.add(InfoType.BASE_01, 4);
      info.add(InfoType.BASE_02, 5);
      info.add(InfoType.BASE_10, 6);
      info.add(InfoType.BASE_11, 7);
      info.add(InfoType.BASE_12, 8);
      info.add(InfoType.BASE_20, 9);
      info.add(InfoType.BASE_21, 10);
      info.add(InfoType.BASE_22, 11);
      // The auxiliary column is registered only when the expression has a first expression, at the
      // index that expression reports.
      if(expression.hasFirstExpression()) {
         info.add(InfoType.a, expression.getAuxiliaryIndex());
      }

      this.renderInfo.setInfo(info);
      // Any space dimension other than 2 gets the 3D plot type.
      if(this.sDim == 2) {
         this.renderInfo.setPlotType(PlotType.fromDimension(2));
      } else {
         this.renderInfo.setPlotType(PlotType.fromDimension(3));
      }

   }

   @Override
   protected void applyScale(PostData data, double scale) {
      // The scale goes to the data columns selected by ArrayUtil.range(3, 1, 11); setupRenderInfo
      // places the nine BASE entries at 3 through 11.
      data.a(ArrayUtil.range(3, 1, 11), scale);
   }

   @Override
   public String getShortName() {
      // Evaluation entity dimension 2 picks the surface names, and any other value picks the
      // volume names.
      return this.getEvalEDim() == 2?"pris":"priv";
   }

   @Override
   public String getDescription() {
      return this.getEvalEDim() == 2?"Principal_stress_surface":"Principal_stress_volume";
   }

   @Override
   protected String getTypeName() {
      // Any type other than "strain" is named as stress.
      return "strain".equals(this.resultFeature.getString("type"))?"Principal_strain":"Principal_stress";
   }

   @Override
   protected String getFormattedDescription() {
      // An explicit title wins; otherwise the type name appears when the plot group's "titletype"
      // is "auto" or "typeintitle" is true, and the title is empty in all other cases, never null.
      String title = PlotBlocks2.TitleBlock.titleFromFeature(this.resultFeature);
      if(title == null) {
         ResultFeature plotGroup = ((ResultFeature)this.resultFeature).getPlotGroup();
         boolean showType = "auto".equals(plotGroup.getString("titletype")) || plotGroup.getBoolean("typeintitle");
         if(showType) {
            title = FlLocale.getString(this.getTypeName());
         } else {
            title = "";
         }
      }

      return title;
   }
}
