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

/**
 * Arrow plot of principal values together with principal directions.
 */
public class PrincipalPlot extends ArrowPlot {
   public PrincipalPlot(String tag, int dim) {
      super(tag, dim);
   }

   @Override
   protected PostBlock[] createBlocks() {
      // Set here only and never reset. When positioning is off, the style block is told so through
      // its second argument instead.
      if(this.dim == this.getEvalEDim()) {
         this.positioningEnabled = true;
      }

      ArrayList blocks = new ArrayList();
      blocks.add(CommonBlocks.ModelInfo.create(new int[]{this.getSDim()}, this.getEvalEDim()));
      blocks.add(new CommonBlocks.ReportPostBlock(this.dim, this.getEvalEDim()));
      blocks.add((new TitleBlocks.ModelBlock()).withTitle(true).withTypeInTitle(true));
      if(this.positioningEnabled) {
         blocks.add(new ArrowBlocks.ArrowPositionBlock(this.dim, "Positioning"));
      }

      blocks.add(new ArrowBlocks.ArrowStyleBlock(false, !this.positioningEnabled));
      CommonBlocks.StudyInfoBlock infoBlock = new CommonBlocks.StudyInfoBlock();
      infoBlock.addProperty("arrowscale");
      infoBlock.addProperty("color");
      infoBlock.addProperty("deformscale");
      blocks.add(infoBlock);
      return (PostBlock[])blocks.toArray(new PostBlock[0]);
   }

   // Principal values followed by principal directions.
   @Override
   protected String[] getPrincipalExpressions(AbstractDataSetOperation operation) {
      String type = this.feature.getString("type");
      String[] values = CommonBlocks.ColorBlock.getExpressions(this.feature, "princval" + type);
      String[] directions = CommonBlocks.ColorBlock.getExpressions(this.feature, "princdir" + type);
      // Values fill the low indices and directions follow. With 3 values and 9 direction
      // components, that gives entries 0-2 and 3-11.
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
      // Direction components start at 3, right after the three values, and step by 3 as getStrides
      // gives.
      return new int[]{3, 4, 5};
   }

   @Override
   protected int[] getStrides() {
      return new int[]{3, 3, 3};
   }

   @Override
   protected int[] getScaleIndices() {
      return new int[]{0, 1, 2};
   }

   @Override
   protected void setupRenderInfo(PostExpression expression) {
      // Info indices 0 through 11 follow the same expression order. The color index comes from the
      // expression.
      RenderPostDataInfo info = new RenderPostDataInfo(InfoType.r, 0);
      info.a(InfoType.s, 1);
      info.a(InfoType.t, 2);
      info.a(InfoType.i, 3);
      info.a(InfoType.j, 4);
      info.a(InfoType.k, 5);
      info.a(InfoType.l, 6);
      info.a(InfoType.m, 7);
      info.a(InfoType.n, 8);
      info.a(InfoType.o, 9);
      info.a(InfoType.p, 10);
      info.a(InfoType.q, 11);
      if(expression.hasColorExpression()) {
         info.a(InfoType.a, expression.getColorIndex());
      }

      this.evalMethod.setInfo(info);
      if(this.dim == 2) {
         // dim 2 selects one plot type; every other dim selects the other.
         this.evalMethod.setPlotType(PlotType.t);
      } else {
         this.evalMethod.setPlotType(PlotType.u);
      }

   }

   @Override
   protected void applyScale(PostData data, double scale) {
      data.a(ArrayUtil.range(3, 1, 11), scale);
   }

   @Override
   public String getShortName() {
      return this.getEvalEDim() == 2?"pris":"priv";
   }

   @Override
   public String getDescription() {
      return this.getEvalEDim() == 2?"Principal_stress_surface":"Principal_stress_volume";
   }

   @Override
   protected String getTypeName() {
      return "strain".equals(this.feature.getString("type"))?"Principal_strain":"Principal_stress";
   }

   @Override
   protected String getTitle() {
      String title = TitleBlocks.ModelBlock.getTitle(this.feature);
      if(title == null) {
         ResultFeature plotGroup = ((ResultFeature)this.feature).getPlotGroup();
         // The type is shown when titletype is "auto" or typeintitle is set. Otherwise the title
         // is empty, not null.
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
