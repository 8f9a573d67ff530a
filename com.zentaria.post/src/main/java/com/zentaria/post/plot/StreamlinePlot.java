/*
 * Traces streamlines through a vector field and turns the traced lines into plot data.
 * createPlotBlocks builds the property blocks and keeps three of them in fields that evaluate
 * reads, so it has to run first. evaluate builds the expression list (vector components, plus a
 * radius or a width with three curl components for tubes and ribbons), evaluates it, optionally
 * evaluates seed points, and hands both to StreamlineTracer. It also sets the render info.
 * createDataSet splits the traced result into one part per streamline and builds either a
 * per-streamline start/end/length table or a per-point streamline index.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.post.StreamlineTracer;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;

public class StreamlinePlot extends PlotOperation
{
  /**
   * Kept so that evaluate can collect their masked property names.
   */
  private PostBlock primaryBlock;
  private PostBlock secondaryBlock;
  private PostBlock tertiaryBlock;

  public StreamlinePlot(String quantity)
  {
    super(quantity, 1);
  }

  @Override
  protected PostBlock[] createPlotBlocks() {
    // The selection covers entities of dimension sDim - 1.
    selectionBlock = new SelectionBlock(new int[] { this.sDim - 1 }, true);

    // Copies these four style settings from the surface plot.
    PlotBlocks.InheritStyleBlock inheritFromSurface = new PlotBlocks.InheritStyleBlock();
    inheritFromSurface.addInherited("color");
    inheritFromSurface.addInherited("deformscale");
    inheritFromSurface.addInherited("range");
    inheritFromSurface.addInherited("tubescale");

    this.primaryBlock = new PlotBlocks.SolutionDataBlock(new int[] { this.sDim }, this.sDim, true, null);

    this.secondaryBlock = PlotBlocks.ComponentExpressionBlock.create(this.sDim);

    this.tertiaryBlock = PlotBlocks.QualityBlock.create(false, false);

    return new PostBlock[] { 
      this.primaryBlock, 
      this.secondaryBlock, 
      new PlotBlocks2.TitleBlock().setSimpleTitle(true).setHideExpression(true), 
      this.selectionBlock, 
      StreamlinePlotBlocks.StreamlinePositioningBlock.create(this.sDim), 
      new StreamlinePlotBlocks.StreamlineStyleBlock(this.sDim), 
      this.tertiaryBlock, 
      StreamlinePlotBlocks.AdvancedStreamlineBlock.create(getSDim()), 
      inheritFromSurface };
  }

  public String getShortName() {
    return "str";
  }

  @Override
  protected int computeEDim(ResultFeature feature) {
    return getSDim();
  }

  @Override
  protected PostData[] evaluate(AbstractDataSetOperation op, PostArgs args, PostExpression curExpr)
  {
    boolean isTube = LineBuilder.LineTypeBlock.isTube(this.resultFeature);
    boolean isRibbon = LineBuilder.LineTypeBlock.isRibbon(this.resultFeature);

    // An empty first expression is replaced with "0", so the list always has a first entry.
    if (!curExpr.hasFirstExpression()) {
      curExpr.setFirstExpression("0");
    }

    ExpressionList expressions = new ExpressionList(curExpr);

    // The flagged extra expression sits after the vector components: a radius for tubes, a width
    // for ribbons.
    if (isTube)
      expressions.addFlagged(
        LineBuilder.LineTypeBlock.getRadiusExpr(this.resultFeature), true);
    else if (isRibbon) {
      expressions.addFlagged(LineBuilder.LineTypeBlock.getWidthExpr(this.resultFeature), true);

      String[] coordNames = op.getCoordNames(3);

      // Curl components of the vector field, one per coordinate direction
      for (int i = 0; i < 3; i++) {
        StringBuffer expr = new StringBuffer();
        // For component i, dims holds ((i+1)%3, (i+2)%3). For i = 0, dims is (1, 2), and the loop
        // builds d(E2,c1)-d(E1,c2), where E are the first three expressions and c the coordinate
        // names. Because it calls getCoordNames(3), the ribbon path always uses three coordinates.
        int[] dims = new int[2];
        for (int k = 0; k < 2; k++) {
          dims[k] = ((i + k + 1) % 3);
        }

        for (int k = 0; k < 2; k++) {
          if (k > 0)
          {
            expr.append('-');
          }
          expr.append(new StringBuilder().append("d(").append(expressions.getExpression(dims[(1 - k)])).append(",").append(coordNames[dims[k]]).append(")").toString());
        }

        expressions.add(expr.toString());
      }
    }

    ArrayList removedProps = new ArrayList();
    removedProps.addAll(this.primaryBlock.getMaskedProps());
    removedProps.addAll(this.secondaryBlock.getMaskedProps());
    removedProps.addAll(this.tertiaryBlock.getMaskedProps());

    int qualityLevel = PlotBlocks.QualityBlock.getRefineLevel(this.resultFeature) - 2;

    expressions.setIndexMaps(ArrayUtil.concat(new int[][] { 
      curExpr.getFirstIndices(), new int[1] }), ArrayUtil.concat(new int[][] { 
      curExpr.getExtraIndices(), new int[] { 1 } }));

    PostData data = op.evaluate(expressions, args, getSDim(), getSDim(), qualityLevel);

    data.prepare();
    data.setIndices(new int[0]);
    data.setOptions(false, false);

    curExpr.setExpressions((String[])null);

    // Set before the empty check, so an empty result still carries a plot type.
    setRenderInfo(isTube, isRibbon, curExpr.getAllExpressionCount());

    // With no elements, the raw evaluation is returned without tracing.
    if (data.getNumElements() == 0) {
      return new PostData[] { data };
    }

    PostData adaptPoints = null;

    String posMethod = this.resultFeature.getString("posmethod");

    // Only "uniform" and "magnitude" evaluate extra seed points; every other method passes null
    // seeds to the tracer.
    if (("uniform".equals(posMethod)) || ("magnitude".equals(posMethod)))
    {
      PostArgs addargs = new PostArgs(args);

      if (op.isBaseDataSet()) {
        addargs.setValue("dl", op.getSourceCoordDims(addargs));
      }

      addargs.setInt("refineadd", 0);

      int initRef;

      // The initial refinement comes from "uinitref" or "minitref", depending on the method.
      if (posMethod.equals("uniform"))
        initRef = this.resultFeature.getInt("uinitref");
      else {
        initRef = this.resultFeature.getInt("minitref");
      }

      addargs.setInt("refine", initRef);

      addargs.setBoolean("refine", false);

      ExpressionList refineExpressions = new ExpressionList();
      // The magnitude is built from the first sDim expressions. With components u and v it reads
      // "sqrt((u)^2+(v)^2)". For "uniform" the refine list stays empty.
      if (posMethod.equals("magnitude")) {
        StringBuffer expr = new StringBuffer();
        expr.append("sqrt(");
        for (int i = 0; i < getSDim(); i++) {
          if (i > 0)
          {
            expr.append('+');
          }
          expr.append('(').append(expressions.getExpression(i)).append(")^2");
        }
        expr.append(")");
        refineExpressions.addFlagged(expr.toString(), true);
        addargs.setInt("allowpostevalthrow", 0);
      }
      adaptPoints = op.evaluate(refineExpressions, addargs, getSDim() - 1, getSDim(), -100);

      adaptPoints.setIndices(new int[0]);
      adaptPoints.setOptions(false, false);
    }

    // The tracer consumes the evaluated field and the optional seeds. The inputs are released once
    // trace returns.
    StreamlineTracer s = new StreamlineTracer(data, adaptPoints);
    PostData streamlineData = s.trace(args);

    data.release();
    if (adaptPoints != null)
      adaptPoints.release();
    // Tubes and ribbons load the result and auto-scale "tuberadiusscale" or "widthscale",
    // respectively, with 0.004 passed as the last argument.
    if (isRibbon || isTube) {
      streamlineData.load();

      String scaleName = isRibbon ? "widthscale" : "tuberadiusscale";

      autoScaleProperty(op, args, streamlineData, curExpr.getAllExpressionCount(), scaleName, 0.004D);
    }
    return new PostData[] { streamlineData };
  }

  /**
   * Color reads column 0, and the other channels are offset by numExprs. For a ribbon with
   * numExprs = 1: size is 1, rotation x/y/z are 2–4, and direction x/y/z are 5–7. The size and
   * rotation columns match the order in which evaluate appended the width and the curl components.
   */
  private void setRenderInfo(boolean isTube, boolean isRibbon, int numExprs) {
    RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.COLOR, 0);

    if (isTube) {
      info.setIndex(RenderPostDataInfo.InfoType.SIZE, numExprs);

      if (getSDim() == 2) {
        this.renderInfo.setPlotType(RenderPostData.PlotType.TUBE_2D);
      }
      else {
        this.renderInfo.setPlotType(RenderPostData.PlotType.TUBE_3D);
      }
    } else if (isRibbon) {
      info.setIndex(RenderPostDataInfo.InfoType.SIZE, numExprs);
      info.setIndex(RenderPostDataInfo.InfoType.ROTATION_X, numExprs + 1);
      info.setIndex(RenderPostDataInfo.InfoType.ROTATION_Y, numExprs + 2);
      info.setIndex(RenderPostDataInfo.InfoType.ROTATION_Z, numExprs + 3);
      info.setIndex(RenderPostDataInfo.InfoType.DIRECTION_X, numExprs + 4);
      info.setIndex(RenderPostDataInfo.InfoType.DIRECTION_Y, numExprs + 5);
      info.setIndex(RenderPostDataInfo.InfoType.DIRECTION_Z, numExprs + 6);
      this.renderInfo.setPlotType(RenderPostData.PlotType.RIBBON);
    } else {
      this.renderInfo.setPlotType(RenderPostData.PlotType.forDims(this.sDim, getEvalEDim()));
    }
    this.renderInfo.setInfo(info);
  }

  @Override
  public String[] getDefaultSubOperations() {
    return new String[] { PostOperationID.COLOR.toString(), 
      PostOperationID.DEFORM.toString() };
  }

  @Override
  protected ArrayList<DatasetFeature> getDatasetFeatures()
  {
    ArrayList features = super.getDatasetFeatures();

    // The start dataset counts as an input only when seeds come from start points given by
    // "number" and a dataset other than "none" is referenced.
    if (("start".equals(this.resultFeature.getString("posmethod"))) && 
      ("number".equals(this.resultFeature.getString("startmethod"))) && 
      (!"none".equals(this.resultFeature.getString("startdata")))) {
      features.add((DatasetFeature)this.resultFeature.getReference("startdata"));
    }

    return features;
  }

  @Override
  public PlotDataSet createDataSet(PostData[] rawData, boolean hasGenerated) {
    AbstractDataSetOperation op = DatasetUtil.getEvaluableOperation(DatasetUtil.getDataset(this.resultFeature));

    String[] coordNames = op.getCoordNames(op.getSDim());

    // One PostData part per traced streamline.
    PostData[] streams = new PostData(rawData[0]).splitParts();

    int numStreams = streams.length;
    int numPoints = 0;

    // Prefix offsets of each stream's points, with the total in the last slot. Streams of 3 and 4
    // points give {0, 3, 7}.
    int[] lengthList = new int[numStreams + 1];
    double[] arcLengths = new double[numStreams];

    double[][] senders = new double[this.sDim][numStreams];
    double[][] targets = new double[this.sDim][numStreams];

    for (int i = 0; i < numStreams; i++) {
      streams[i].setOptions(false, false);

      streams[i].load();
      arcLengths[i] = streams[i].getLength();
      lengthList[i] = numPoints;
      int curPoints = streams[i].getNumPoints();
      double[][] streamPoints = streams[i].getCoordinates();
      // An empty stream leaves its start and end coordinates at 0.
      if (streamPoints[0].length > 0) {
        for (int k = 0; k < this.sDim; k++) {
          senders[k][i] = streamPoints[k][0];
          targets[k][i] = streamPoints[k][(curPoints - 1)];
        }
      }
      numPoints += curPoints;
    }
    lengthList[numStreams] = numPoints;
    PlotDataSet result;
    // Builds one row per streamline. The start point is the row's position, and the end
    // coordinates plus arc length are its values, named like "x start", "x end" and "Length".
    if (hasGenerated) {
      double[][] points = new double[getSDim()][numStreams];
      double[][] values = new double[getSDim() + 1][numStreams];

      for (int i = 0; i < numStreams; i++) {
        for (int k = 0; k < getSDim(); k++) {
          points[k][i] = senders[k][i];
          values[k][i] = targets[k][i];
        }
        values[this.sDim][i] = arcLengths[i];
      }
      PostData posDataSet = new PostData(getSDim(), 0);

      posDataSet.setCoordinates(points);
      posDataSet.setData(values);

      String[] posNames = new String[getSDim()];
      String[] valNames = new String[getSDim() + 1];

      for (int i = 0; i < getSDim(); i++) {
        posNames[i] = new StringBuilder().append(coordNames[i]).append(" start").toString();
        valNames[i] = new StringBuilder().append(coordNames[i]).append(" end").toString();
      }
      valNames[getSDim()] = "Length";
      int[] resultMap = ArrayUtil.range(0, 1, getSDim());
      result = new PlotDataSet(new PostData[] { posDataSet }, resultMap, valNames, posNames, false, false);
    } else {
      // Tags each point with the index of its streamline. With the offsets {0, 3, 7}, this gives
      // {0, 0, 0, 1, 1, 1, 1}.
      double[] parameters = new double[numPoints];
      for (int i = 0; i < numStreams; i++) {
        for (int k = lengthList[i]; k < lengthList[(i + 1)]; k++) {
          parameters[k] = i;
        }
      }
      PostData streamDataSet = new PostData(0, 0);
      streamDataSet.setParts(streams);
      streamDataSet.setData(new double[][] { parameters });

      int[] resultMap = new int[1];
      String[] valNames = { "Streamline" };
      result = new PlotDataSet(new PostData[] { streamDataSet }, resultMap, valNames, coordNames, false, false);
    }
    // The split parts are released after the result dataset has been built.
    for (PostData s : streams) {
      s.release();
    }
    return result;
  }
}
