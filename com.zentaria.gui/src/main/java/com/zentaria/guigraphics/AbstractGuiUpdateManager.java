package com.zentaria.guigraphics;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.nativeutil.data.ClearRenderDataEvent;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.nativeutil.data.RenderDraw;

/**
 * The base of the managers that keep a graphics view's scene up to date with what it shows: its
 * update state, and the drawing of its geometry and mesh sequences (render data events to the
 * view's target axis), after a reset of the view to another geometry, mesh or kind of view.
 */
public abstract class AbstractGuiUpdateManager
{
  /** Which selection a reset of the view keeps. */
  public enum RestoreSelection
  {
    NONE, KEEP
  }

  /** What the view shows, with the build state of its geometry and mesh sequences. */
  public interface UpdateState extends GuiModelInfo
  {
    boolean isSequenceUpToDate(IGeomSequence geom);

    void setSequenceUpToDate(IGeomSequence geom, boolean upToDate);

    /** The view took the sequence's last build: it holds its build number. */
    void clearSequence(IGeomSequence geom);

    void setSequenceForAxis(IGeomSequence geom, String axis);

    int getSequenceBuildNumber(IGeomSequence geom);

    boolean isMeshUpToDate(MeshSequence mesh);

    void setMeshUpToDate(MeshSequence mesh, boolean built);

    int getMeshBuildNumber(MeshSequence mesh);

    /** The view took the mesh's last build: it holds its build number. */
    void clearMeshSequence(MeshSequence mesh);

    boolean isSceneEntity(ModelEntity entity);

    /**
     * Whether the geometry or mesh sequence was built again since the view took its build: the
     * view holds another build number than the sequence's last one.
     */
    default boolean isRebuilt(ModelEntity entity)
    {
      if (entity instanceof IGeomSequence)
        return getSequenceBuildNumber((IGeomSequence)entity) != ((IGeomSequence)entity).getBuildNumberFin();
      if (entity instanceof MeshSequence)
        return getMeshBuildNumber((MeshSequence)entity) != ((MeshSequence)entity).getBuildNumber();
      return false;
    }

    /**
     * Keeps the drawing data of the geometry for the view (null drops it); a state that keeps none
     * of its own has nothing to drop.
     */
    default void setRenderData(IGeomSequence geom, RenderDraw renderData)
    {
    }
  }

  /** The model whose sequences the view shows; its render data events go through its manager. */
  protected Model model;

  /** What the last updateView asked the view to show, drawn by update(). */
  private IGeomSequence shownGeom;
  private MeshSequence shownMesh;
  private boolean autoView;

  public void setModel(Model model)
  {
    this.model = model;
  }

  public abstract UpdateState getUpdateState();

  /** The target axis of the view whose scene this manager keeps. */
  protected abstract String getTargetAxisName();

  protected void setTargetAxisOnEvent(RenderDataEvent evt)
  {
    evt.setTargetAxis(getTargetAxisName());
  }

  private void fireRenderData(RenderDataEvent evt)
  {
    setTargetAxisOnEvent(evt);
    model.getRenderingDataEventManager().fireRenderingEvent(evt);
  }

  /**
   * Whether the view must be drawn again to show the kind of view, geometry and mesh: it shows
   * others, or an older build of them.
   */
  public boolean isUpdateRequired(UpdateState state, GuiInfo.GuiViewType viewType, IGeomSequence geom, MeshSequence mesh)
  {
    if (state.getViewType() != viewType || state.getGeomSequence() != geom || state.getMeshSequence() != mesh)
      return true;
    if (geom != null && state.getSequenceBuildNumber(geom) != geom.getBuildNumberFin())
      return true;
    return mesh != null && !state.isMeshUpToDate(mesh);
  }

  /**
   * The view is to show the geometry (and the mesh) as the kind of view; update() draws them. A
   * view that does not keep its camera fits it to what it shows.
   */
  public void updateView(GuiInfo.GuiViewType viewType, IGeomSequence geom, boolean keepCamera, MeshSequence mesh,
      RestoreSelection restoreSelection)
  {
    if (geom != null)
      getUpdateState().setSequenceForAxis(geom, getTargetAxisName());
    shownGeom = geom;
    shownMesh = mesh;
    autoView = !keepCamera;
  }

  /**
   * Shows another geometry, mesh or kind of view: the scene drawn so far is cleared and the
   * sequences are drawn anew by update().
   */
  public void resetView(GuiInfo.GuiViewType viewType, IGeomSequence geom, boolean keepCamera, MeshSequence mesh,
      RestoreSelection restoreSelection)
  {
    UpdateState state = getUpdateState();
    if (geom != null)
    {
      fireRenderData(new ClearRenderDataEvent(RenderDataEvent.TargetType.GEOMETRY, geom.getSDim()));
      state.setSequenceUpToDate(geom, false);
    }
    if (mesh != null)
      state.setMeshUpToDate(mesh, false);
    updateView(viewType, geom, keepCamera, mesh, restoreSelection);
  }

  /** Draws the geometry sequence (under its mesh in a mesh view). */
  public void updateSequence(IGeomSequence geom, boolean underMesh)
  {
    RenderDataEvent evt = new RenderDataEvent(geom, RenderDataEvent.EventType.UPDATE);
    evt.setAutoView(autoView && !underMesh);
    fireRenderData(evt);
    if (!underMesh)
    {
      getUpdateState().setSequenceUpToDate(geom, true);
      getUpdateState().clearSequence(geom);
    }
  }

  /** Draws the geometry with its selected entities (the entities whose flag is set in applySelectionOn). */
  public void updateGeometry(GeomSequence geom, int[] selection, boolean[] applySelectionOn)
  {
    updateSequence(geom, false);
  }

  /** Draws the mesh sequence. */
  public void updateMesh(MeshSequence mesh, boolean doMerge)
  {
    RenderDataEvent evt = new RenderDataEvent(mesh, RenderDataEvent.EventType.UPDATE);
    evt.setAutoView(autoView);
    fireRenderData(evt);
    getUpdateState().setMeshUpToDate(mesh, true);
    getUpdateState().clearMeshSequence(mesh);
  }

  /** The updates are drawn: the view repaints. */
  public void finishUpdate()
  {
    fireRenderData(new RenderDataEvent(null, RenderDataEvent.EventType.REPAINT));
  }

  /** Draws what the last updateView asked for and is not drawn yet, then repaints the view. */
  public void update()
  {
    UpdateState state = getUpdateState();
    if (shownGeom != null && (!state.isSequenceUpToDate(shownGeom)
        || state.getSequenceBuildNumber(shownGeom) != shownGeom.getBuildNumberFin()))
      updateSequence(shownGeom, shownMesh != null);
    if (shownMesh != null && !state.isMeshUpToDate(shownMesh))
      updateMesh(shownMesh, false);
    finishUpdate();
  }
}
