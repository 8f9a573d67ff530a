/*
 * Draws particle trajectories from a particle data set in two forms: lines or tubes through the
 * positions up to a chosen time, and points at the evaluated time. It also builds tables from the
 * result. evaluate reads the feature's linetype and pointtype to choose what to draw, adds a flag
 * slot and optional radius expressions to the row expressions, then calls buildLineData and
 * buildPointData. Both of those evaluate the data set and divide coordinates by the geometry
 * scale. createDataSet turns the first data entry into either a per-particle summary or a row
 * table keyed by particle and time. It relies on the particle index sitting in the last data row.
 */
package com.zentaria.post.plot;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.post.PostBlock;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.dataset.ParticleDataSet;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;

public class ParticleTrajectoryPlot extends LinePointPlot {

  public ParticleTrajectoryPlot(String tag) { super(tag); }

@Override
protected PostBlock[] createPlotBlocks() {
  // Blocks are applied in list order: the solution block limits sources to PARTICLE operations,
  // and the inherit block lists which style properties may be inherited.
  ArrayList blocks = new ArrayList();
  blocks.add(new PlotBlocks.SolutionDataBlock(new int[] {1}, 0, true,
          new String[] {DatasetOperationID.PARTICLE.toString()}));
  blocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true).setShortTitle(true));
  blocks.add(new PlotBlocks3.ParticleStyle(this.getSDim(), false, true));
  PlotBlocks.InheritStyleBlock isb = new PlotBlocks.InheritStyleBlock();
  isb.addInherited("color");
  isb.addInherited("range");
  isb.addInherited("deformscale");
  isb.addInherited("spherescale");
  isb.addInherited("tubescale");
  blocks.add(isb);
  return (PostBlock[]) blocks.toArray(new PostBlock[0]);
}

  @Override
  public String getDescription()
  {
    return "Particle_trajectories";
  }

  public String getShortName() {
    return "traj";
  }

  @Override
  protected String[] getVariableNames(AbstractDataSetOperation dso) {
    // The license checkout comes before the data set type check.
    LicenseManager.checkOut(LicenseType.PARTICLE_TRACING);
    if (!dso.isParticleDataSet())
      throw new FlException(new StringBuilder().append("Operation_cannot_be_performed_on_data_set_X#").append(DatasetUtil.getDataset(this.resultFeature).tag()).append(" (").append(FlLocale.getString(dso.getDescription())).append(")").toString());
    ParticleDataSet pds = (ParticleDataSet)dso;
    FlStringList names = new FlStringList();
    names.addAll(super.getVariableNames(dso));
    // Names follow the base names as each position coordinate, then t, then each coordinate with t
    // appended, e.g. x, y, t, xt, yt for a 2D set.
    String[] coordNames = pds.getPosDof();
    for (String coordName : coordNames) names.add(coordName);
    names.add("t");
    for (String coordName : coordNames) names.add(new StringBuilder().append(coordName).append("t").toString());
    return names.toArray();
  }

  @Override
  protected int getSubIndex() {
    // Returns the space dimension negated, e.g. -3 for a 3D data set.
    return -getSDim();
  }

  @Override
  protected PostData[] evaluate(AbstractDataSetOperation operation, PostArgs fullArgs, PostExpression parametricRowExpressions)
  {
    boolean doline = false;
    boolean hasLine = !"none".equals(this.resultFeature.getString("linetype"));
    boolean hasPoints = "point".equals(this.resultFeature.getString("pointtype"));
    // With neither lines nor points nothing is evaluated and an empty array is returned.
    if ((!hasLine) && (!hasPoints)) return new PostData[0];

    ParticleDataSet pds = (ParticleDataSet)operation;
    int sDim = pds.getSDim();

    ExpressionList pain = new ExpressionList(parametricRowExpressions);
    int flagIndex;
    // The flag slot sits sDim places before the end of the list; without a first expression the
    // index is taken before a constant 0.0 expression is appended, so it still points inside the
    // original rows.
    if (parametricRowExpressions.hasFirstExpression()) {
      flagIndex = parametricRowExpressions.getExpressionCount() - sDim;
    } else {
      flagIndex = pain.size() - sDim;
      pain.add(String.valueOf(0.0D));
    }
    pain.setFlag(flagIndex);

    int[] indLine = { -1 };
    // Line and point expressions are separate clones of the same base list, and pain itself is
    // never extended, so indLine and pointIndex both come out as pain.size() - sDim.
    ExpressionList linePain = pain.clone();
    doline = LineBuilder.LineTypeBlock.isTube(this.resultFeature);
    if (doline) {
      // Stays -1 unless tubes are drawn, and addRenderLayers receives -1 for any absent tube or
      // point radius.
      indLine[0] = (pain.size() - sDim);
      linePain.addFlagged(NativeStrings.toNativeExpr(LineBuilder.LineTypeBlock.getRadiusExpr(this.resultFeature)), true);
    }

    int pointIndex = -1;
    ExpressionList pointPain = pain.clone();
    if (hasPoints) {
      String pointRadius = NativeStrings.toNativeExpr(this.resultFeature.getString("pointradiusexpr"));
      // Root names are removed from the native point radius expression before it is evaluated.
      pointRadius = NumericalTableBuilder.removeRootNames(this.resultFeature, new String[] { pointRadius })[0];
      pointIndex = pain.size() - sDim;
      pointPain.addFlagged(pointRadius, true);
    }

    addRenderLayers(this.resultFeature, flagIndex, indLine[0], pointIndex);

    ArrayList data = new ArrayList();
    if (hasLine)
    {
      PostData pd = buildLineData(this.resultFeature, pds, linePain, fullArgs);
      if (doline)
      {
        pd.initTubeData();
        // Tube data must be initialised before the tube radius scale is derived from the values at
        // indLine, with 0.004 passed as the default factor.
        autoScaleProperty(operation, fullArgs, pd, indLine[0], "tuberadiusscale", 0.004D);
      }
      data.add(pd);
    }
    if (hasPoints)
    {
      PostData pd = buildPointData(pds, pointPain, fullArgs);
      data.add(pd);

      // When the sphere radius scale is not set as active, a scale computed from the point count
      // is stored and the flag is written back as false, so each later evaluation recomputes it.
      if (!this.resultFeature.getBoolean("sphereradiusscaleactive")) {
        double scale = computeScaleFactor(operation, fullArgs, pd.getNumPoints());
        this.resultFeature.set("sphereradiusscale", scale);
        this.resultFeature.set("sphereradiusscaleactive", false);
      }
    }
    return (PostData[])data.toArray(new PostData[0]);
  }

  protected static PostData buildLineData(PropFeature plotFeature, ParticleDataSet pds, ExpressionList pain, PostArgs fullArgs) {
    int sDim = pds.getSDim();

    PostArgs args = new PostArgs(fullArgs);
    args.setFlag("solnum", false);
    args.setFlag("t", false);
    args.mark("outersolnum");

    // Reads the time list of solution number outersolnum + 1.
    double[] allt = pds.getSolTList(args.getInt("outersolnum") + 1);
    double maxT = 0.0D;
    // maxT comes from the fixed line time when active, else from the time of the first selected
    // solution number, else from the first requested time, and otherwise stays 0.
    if ((plotFeature.hasProperty("linetactive")) && (plotFeature.getBoolean("linetactive")))
    {
      maxT = plotFeature.getDouble("linet");
    }
    else if (args.has("solnum")) maxT = allt[args.getInts("solnum")[0]];
    else if (args.has("t")) maxT = args.getDoubles("t")[0];

    // Collect all times up to maxT; add maxT itself unless it is already one of the stored times
    DoubleList tlistd = new DoubleList();
    // skippedRight stays true only when every kept time is strictly below maxT, e.g. times {0,1,2}
    // with maxT 1.5 give {0,1,1.5} while maxT 1 gives {0,1}; with no time at or below maxT the
    // list is just {maxT}.
    boolean skippedRight = true;
    for (double t : allt) {
      if (t <= maxT) {
        tlistd.add(t);
        skippedRight = (skippedRight) && (t < maxT);
      }
    }
    if (skippedRight) tlistd.add(maxT);
    double[] tlist = tlistd.toArray();
    Arrays.sort(tlist);

    PostArgs particleArgs = new PostArgs(args);
    if (particleArgs.has("solnum")) particleArgs.remove("solnum");
    // solnum is removed so the evaluation is driven only by the explicit sorted time list.
    particleArgs.setDoubles("t", tlist);

    PostData res = pds.evaluateAll(pain, particleArgs);

    PostData oldRes = res;
    res = new PostData(sDim, 1);
    // Line data is built from the raw result using sDim and the number of time steps, and the raw
    // result is disposed afterwards.
    res.buildLines(oldRes, sDim, tlistd.size());
    oldRes.dispose();
    // Coordinates are divided by the geometry scale, e.g. a scale of 1000 turns 2000 into 2.
    res.scaleCoords(1.0D / pds.getGeomScale());
    return res;
  }

  private PostData buildPointData(ParticleDataSet pds, ExpressionList pain, PostArgs fullArgs) {
    int sDim = pds.getSDim();

    PostData res = pds.evaluateAll(pain, fullArgs);

    PostData oldRes = res;
    res = new PostData(sDim, 0);
    // Rows 0 through sDim-1 of the evaluated result become coordinates, and rows from sDim to the
    // last expression become data.
    res.copyCoords(oldRes, ArrayUtil.range(0, 1, sDim - 1));
    res.copyData(oldRes, ArrayUtil.range(sDim, 1, pain.size() - 1));

    oldRes.dispose();
    res.scaleCoords(1.0D / pds.getGeomScale());
    return res;
  }

  @Override
  public PlotFlags createOptions() {
    PlotFlags flags = super.createOptions();

    // Options are taken from the base class but disabled.
    flags.setEnabled(false);
    return flags;
  }

  @Override
  public PlotDataSet createDataSet(PostData[] data, boolean tableOnRequest) {
    // With no lines drawn only the first data entry, the point data, is passed to the base class.
    if ("none".equals(this.resultFeature.getString("linetype")))
      return super.createDataSet(new PostData[] { data[0] }, tableOnRequest);
    AbstractDataSetOperation operation = (AbstractDataSetOperation)DatasetUtil.getDataset(this.resultFeature)
      .getOperation();

    int sDim = data[0].getSDim();
    String[] names = operation.getCoordNames(operation.getSDim());
    if (tableOnRequest) {
      int nParticles = 0; int nMeas = 0;
      double[][] coords = data[0].getCoords();
      double[][] meas = data[0].getData();
      int nSteps = data[0].getNumPoints();
      if (nSteps > 0) {
        // The last value of the last data row plus one gives the particle count, and points are
        // laid out step by step with all particles per step, e.g. 3 particles over 4 times give 12
        // points and nMeas 4.
        nParticles = (int)meas[(meas.length - 1)][(meas[0].length - 1)] + 1;
        nMeas = nSteps / nParticles;
      }

      // With no points nParticles is 0, so both arrays have zero columns and the summary is empty.
      double[][] startCoords = new double[sDim][nParticles];
      double[][] shapeSpecificPainKil = new double[2 * sDim + 3][nParticles];

      for (int iParticle = 0; iParticle < nParticles; iParticle++) {
        int i0 = iParticle;
        // For particle p, i0 = p is its first point and i1 - nParticles = p + nParticles*(nMeas-1)
        // its last, e.g. p = 1 with 3 particles and 4 steps gives 1 and 10.
        int i1 = iParticle + nParticles * nMeas;
        for (int iDim = 0; iDim < sDim; iDim++) {
          startCoords[iDim][iParticle] = coords[iDim][i0];
          shapeSpecificPainKil[iDim][iParticle] = coords[iDim][(i1 - nParticles)];
          // Data row 0 holds time and rows 1 to sDim hold velocity components, matching the column
          // names set below.
          shapeSpecificPainKil[(iDim + sDim)][iParticle] = meas[(iDim + 1)][(i1 - nParticles)];
        }
        shapeSpecificPainKil[(2 * sDim)][iParticle] = meas[0][i0];
        shapeSpecificPainKil[(2 * sDim + 1)][iParticle] = meas[0][(i1 - nParticles)];
        // Trajectory length as the sum of the segment lengths
        double length = 0.0D;
        // Stepping by nParticles visits consecutive positions of the same particle; in the example
        // above i runs 1, 4, 7 and sums three segments.
        for (int i = i0; i < i1 - nParticles; i += nParticles) {
          double l2 = 0.0D;
          for (int iDim = 0; iDim < sDim; iDim++) {
            double dif = coords[iDim][(i + nParticles)] - coords[iDim][i];
            l2 += dif * dif;
          }
          length += Math.sqrt(l2);
        }
        shapeSpecificPainKil[(2 * sDim + 2)][iParticle] = length;
      }
      PostData startData = new PostData(sDim, 0);
      startData.setCoords(startCoords);
      startData.setData(shapeSpecificPainKil);
      // Start positions are named as coordinates, e.g. x start, while end positions, end
      // velocities, start and end time and length form the data columns.
      String[] lengthNames = new String[sDim]; String[] doubleNames = new String[shapeSpecificPainKil.length];
      for (int iDim = 0; iDim < sDim; iDim++) {
        lengthNames[iDim] = new StringBuilder(String.valueOf(names[iDim])).append(" start").toString();
        doubleNames[iDim] = new StringBuilder(String.valueOf(names[iDim])).append(" end").toString();
        doubleNames[(iDim + sDim)] = new StringBuilder(String.valueOf(names[iDim])).append("-velocity end").toString();
      }
      doubleNames[(2 * sDim)] = "Time start";
      doubleNames[(2 * sDim + 1)] = "Time end";
      doubleNames[(2 * sDim + 2)] = "Length";
      int[] numPainCols = ArrayUtil.range(0, 1, doubleNames.length - 1);
      return new PlotDataSet(new PostData[] { startData }, numPainCols, doubleNames, lengthNames, false, false);
    }

    PostData newData = new PostData(data[0]);
    int[] flagIndices = new int[sDim + 2];
    // The last data row, the particle index, becomes the first table column, followed by rows 0 to
    // sDim, i.e. time and the velocities.
    flagIndices[0] = (data[0].getNumDataRows() - 1);
    for (int i = 0; i < sDim + 1; i++) flagIndices[(i + 1)] = i;
    int[] flagValue = ArrayUtil.range(0, 1, sDim + 1);
    newData.copyDataRows(data[0], flagIndices, flagValue);
    FlStringList tableNames = new FlStringList();
    tableNames.add("Particle");
    tableNames.add("Time");
    for (int i = 0; i < sDim; i++) tableNames.add(new StringBuilder(String.valueOf(names[i])).append("-velocity").toString());
    int[] numPainCols = ArrayUtil.range(0, 1, sDim + 1);
    return new PlotDataSet(new PostData[] { newData }, numPainCols, tableNames.toArray(), names, false, false);
  }

  @Override
  protected String getFormattedDescription() {
    // An explicit title is used as is; otherwise the localized type name is used when the group's
    // title type is auto or typeintitle is set, and an empty string otherwise.
    String title = PlotBlocks2.TitleBlock.titleFromFeature(this.resultFeature);
    if (title == null) {
      ResultFeature grp = ((ResultFeature)this.resultFeature).getPlotGroup();
      boolean type = ("auto".equals(grp.getString("titletype"))) || 
        (grp.getBoolean("typeintitle"));
      title = type ? FlLocale.getString(getTypeName()) : "";
    }
    return title;
  }

}
