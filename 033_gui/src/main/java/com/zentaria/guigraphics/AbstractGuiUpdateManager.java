package com.zentaria.guigraphics;

import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.nativeutil.data.RenderDraw;

/**
 * The base of the managers that keep a graphics view's scene up to date with what it shows: its
 * update state, and the reset of the view to another geometry, mesh or kind of view.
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
    void setSequenceUpToDate(IGeomSequence geom, boolean upToDate);

    void setSequenceForAxis(IGeomSequence geom, String axis);

    int getSequenceBuildNumber(IGeomSequence geom);

    boolean isMeshUpToDate(MeshSequence mesh);

    void setMeshUpToDate(MeshSequence mesh, boolean built);

    int getMeshBuildNumber(MeshSequence mesh);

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

  public abstract UpdateState getUpdateState();

  public abstract void resetView(GuiInfo.GuiViewType viewType, IGeomSequence geom, boolean keepCamera,
      MeshSequence mesh, RestoreSelection restoreSelection);
}
