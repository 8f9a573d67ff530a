package com.zentaria.guimph.util;

import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.nativeutil.data.RenderPostData;

/**
 * Picks the cut point of a plot group's plot: where a ray through the graphics (its near and far
 * points) first hits the plotted data, with the value plotted there.
 */
public class CutPointPicker
{
  /** A point of a plot that a ray hit: its coordinates and the value plotted there. */
  public static class CutPoint
  {
    private final double[] coordinates;
    public final double value;

    public CutPoint(double[] coordinates, double value)
    {
      this.coordinates = coordinates;
      this.value = value;
    }

    public double[] getCoordinates()
    {
      return coordinates;
    }
  }

  /** The plot group whose plot the points are picked on, or null. */
  protected ResultFeature plotGroup;
  /** The space dimension of the plot group's plots. */
  protected int dimension;
  /** The cut point picked last, or null. */
  protected CutPoint cutPoint;
  /** The data picked against; null for the plot group's own render data. */
  private RenderPostData[][] renderData;

  /** Picks on the plots of the plot group, in its space dimension. */
  public void bindFeature(ResultFeature plotGroup)
  {
    this.plotGroup = plotGroup;
    this.dimension = ((IPostOperation) plotGroup.getOperation()).getSDim();
  }

  /** The data the points are picked on; null for the plot group's render data. */
  public void setRenderData(RenderPostData[][] renderData)
  {
    this.renderData = renderData;
  }

  /**
   * The cut point of the ray: the nearest hit of the data's elements, or null when the ray hits
   * none.
   *
   * @param ray the near point (row 0) and the far point (row 1) of the ray
   */
  public CutPoint computeCutPoint(double[][] ray)
  {
    RenderPostData[][] data = renderData != null ? renderData : plotGroup == null ? null : plotGroup.getGroupRenderPostData();
    double nearest = Double.POSITIVE_INFINITY;
    cutPoint = null;
    if (data == null)
      return null;
    for (RenderPostData[] group : data)
      for (int i = 0; group != null && i < group.length; i++)
      {
        double[][] hits = group[i] == null ? new double[2][0] : group[i].intersect(ray[0], ray[1]);
        for (int hit = 0; hit < hits[0].length; hit++)
          if (hits[0][hit] < nearest)
          {
            nearest = hits[0][hit];
            double[] point = new double[ray[0].length];
            for (int d = 0; d < point.length; d++)
              point[d] = (1 - nearest) * ray[0][d] + nearest * ray[1][d];
            cutPoint = new CutPoint(point, hits[1][hit]);
          }
      }
    return cutPoint;
  }

  /** Forgets the cut point picked last. */
  public void clearCutPoint()
  {
    cutPoint = null;
  }

  /** The picker no longer picks on the plot group's plots. */
  public void release()
  {
    plotGroup = null;
    renderData = null;
    cutPoint = null;
  }
}
