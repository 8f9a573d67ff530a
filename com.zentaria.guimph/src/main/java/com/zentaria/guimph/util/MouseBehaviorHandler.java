package com.zentaria.guimph.util;

import com.zentaria.guigraphics.GraphicsHost;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;
import com.zentaria.renderer.interfaces.IMouseActionGuiContainer;
import com.zentaria.renderer.interfaces.IMouseHandler;
import com.zentaria.renderer.server.mouse.MouseActionGuiHandler;
import com.zentaria.renderer.server.mouse.MouseActionKey;
import com.zentaria.renderer.server.mouse.MouseBehaviorData;
import com.zentaria.renderer.server.mouse.MouseBehaviorParameterData;
import com.zentaria.renderer.server.mouse.MouseBehaviorType;

/**
 * Picks a point of the geometry shown in a graphics axis into the coordinates of a feature (a probe's
 * point, a point of an application's form): a click in the graphics gives a ray through the scene,
 * whose first hit of the geometry (in 3D) or whose near point (in 1D and 2D) is the picked point;
 * the handler follows changes of the coordinates made in the feature's settings.
 */
public abstract class MouseBehaviorHandler extends NonEntityModelEventHandler implements IMouseHandler, IMouseActionGuiContainer
{
  /** The feature whose coordinates are picked. */
  protected PropFeature propFeature;
  /** The operation of the picking: a probe's point on boundaries or in domains. */
  protected String operationId;
  /** The space dimension of the scene. */
  protected int sceneDim;
  /** The dimension of the entities the points are picked on. */
  protected int dimension;
  /** The property of the feature that holds the coordinates. */
  protected String propKey = "";
  /** The coordinates the feature holds, as last read. */
  protected double[] coords;
  private MphDesktopWindow desktop;
  private final MouseActionGuiHandler mouseActionHandler =
    new MouseActionGuiHandler(new MouseActionKey(MouseBehaviorType.CutPoint), this, this);

  public void setDesktop(MphDesktopWindow desktop)
  {
    this.desktop = desktop;
  }

  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  /** The target axis of the graphics the points are picked in. */
  protected abstract String getAxisTag();

  /** Sets up the picking for the properties of the widget it serves (the operation, dimensions and property). */
  protected abstract void setupWidget(IPropertyContext properties);

  /** The graphics the mouse behavior acts in: those of the axis, in an application's form or a plot window. */
  public ICsOnScreenContext3d getCanvas3d()
  {
    GraphicsHost host = desktop.getGraphicsWindowManager().getHostWithTargetAxis(getAxisTag());
    if (host != null)
      return host.getMainAxisView(getAxisTag());
    return desktop.getGraphicsWindowManager().getWindowWithTargetAxis(getAxisTag()).getMainAxisView(getAxisTag());
  }

  /** Sets up the picking and follows the feature's coordinates. */
  public void install(IPropertyContext properties)
  {
    setupWidget(properties);
    addEventHandlers();
    coords = readCoords(propFeature);
  }

  public void uninstall(IPropertyContext properties)
  {
    removeEventHandlers();
  }

  /** Clicks in the graphics pick points. */
  public void activate()
  {
    mouseActionHandler.installMouseBehavior();
  }

  public void deactivate()
  {
    mouseActionHandler.removeMouseBehavior();
  }

  /** The handler is told of changes of the feature's coordinates. */
  protected void addEventHandlers()
  {
    new EventManagerWrapper(desktop.getModel()).addPropertyQueuedEventHandler(propFeature, "MouseBehavior_" + getPropKey(),
      this, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, new String[] { getPropKey() });
  }

  protected void removeEventHandlers()
  {
    new EventManagerWrapper(desktop.getModel()).removePropertyQueuedEventHandler(propFeature, "MouseBehavior_" + getPropKey(),
      this, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, new String[] { getPropKey() });
  }

  @Override
  protected void handleEvent(EventWrapper event)
  {
    onPropChanged(event.getPropName());
  }

  /** A property of the feature changed: the coordinates are read again. */
  protected void onPropChanged(String propName)
  {
    coords = readCoords(propFeature);
  }

  /** The property that holds the coordinates. */
  protected String getPropKey()
  {
    return propKey;
  }

  protected double[] readCoords(PropFeature feature)
  {
    return feature.getDoubleArray(getPropKey());
  }

  protected void storeCoords(double[] coords)
  {
    propFeature.set(getPropKey(), coords);
  }

  /** The fraction of the way from the near end of a ray to its far end that a point in 3D lies at, without a hit. */
  protected double getDepth(PropFeature feature)
  {
    return 0;
  }

  /** The point picked (a hit of the geometry, or the near end of the ray in 1D and 2D). */
  protected void setFirstPoint(double[] point)
  {
    storeCoords(point);
  }

  /** A ray through the scene that hits no geometry: the point at the feature's depth along it. */
  protected void setSecondPoint(double[] first, double[] second)
  {
    storeCoords(pointAlong(first, second, getDepth(propFeature)));
  }

  /** The point at the fraction of the way from one point to the other. */
  private static double[] pointAlong(double[] from, double[] to, double fraction)
  {
    double[] point = new double[from.length];
    for (int i = 0; i < point.length; i++)
      point[i] = (1 - fraction) * from[i] + fraction * to[i];
    return point;
  }

  /** Moves the picked point onto the geometry (its nearest vertex, say); by default it stays. */
  protected void applyGeomCoords(double[] coords)
  {
  }

  /** The geometry the axis shows. */
  protected IGeomSequence getGeomSequence()
  {
    return desktop.getGuiModelInfo(getAxisTag()).getGeomSequence();
  }

  /** The drawing of the geometry, for picking on it. */
  protected RenderGeom getRenderGeom()
  {
    IGeomSequence geom = getGeomSequence();
    return geom == null ? null : geom.getRenderGeom(Preferences.getRenderLevel(), 0);
  }

  /**
   * Picks the point of the click: in 3D the ray's nearest hit of the geometry (moved onto it by
   * applyGeomCoords), or the point along the ray; else the ray's near end.
   *
   * @return whether a point was picked
   */
  protected boolean handleMouse(MouseBehaviorData data)
  {
    if (!(data instanceof MouseBehaviorParameterData) || propFeature == null)
      return false;
    MouseBehaviorParameterData params = (MouseBehaviorParameterData) data;
    double[] near = { params.getDouble("xnear"), params.getDouble("ynear"), params.getDouble("znear") };
    double[] far = { params.getDouble("xfar"), params.getDouble("yfar"), params.getDouble("zfar") };
    if (sceneDim < 3)
    {
      double[] point = new double[Math.max(sceneDim, 1)];
      System.arraycopy(near, 0, point, 0, point.length);
      setFirstPoint(point);
      return true;
    }
    RenderGeom geom = getRenderGeom();
    double[][] hits = geom == null ? new double[0][] : geom.intersect(near, far);
    double nearest = Double.POSITIVE_INFINITY;
    for (double[] hit : hits)
      nearest = Math.min(nearest, hit[0]);
    if (nearest == Double.POSITIVE_INFINITY)
    {
      setSecondPoint(near, far);
      return true;
    }
    double[] point = pointAlong(near, far, nearest);
    setFirstPoint(point);
    applyGeomCoords(point);
    return true;
  }

  public void handleMouseActionData(MouseBehaviorData data)
  {
    handleMouse(data);
  }

  public void mouseBehaviorCompleted()
  {
  }

  public void mouseBehaviorAborted()
  {
  }
}
