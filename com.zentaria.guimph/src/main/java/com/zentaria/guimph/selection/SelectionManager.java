package com.zentaria.guimph.selection;

import com.zentaria.guigraphics.GeometryIdManager;
import com.zentaria.guigraphics.selection.FocusMode;
import com.zentaria.guigraphics.selection.SelectionState;
import com.zentaria.guimph.GuiModel;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The selections of a desktop window: the selection model of the geometry being worked on, and the
 * selection made in the graphics.
 */
public class SelectionManager
{
  private final GuiModel guiModel;
  private SelectionModel selectionModel;
  private GraphicsSelection graphicsSelection;
  private boolean selectionHighlight = true;
  private FocusMode focusMode = FocusMode.NONE;
  /** The geometries that have selection models by id, numbered in the order they got one, and their models. */
  private final List<IGeomSequence> geometries = new ArrayList<IGeomSequence>();
  private final Map<String, SelectionModel> selectionModels = new HashMap<String, SelectionModel>();

  /** What a geometry's selection model selects: the entities of the geometry, or those of the geometry its mesh defines. */
  public enum SelectionModelType
  {
    GEOMETRY, MESH
  }

  public SelectionManager(GuiModel guiModel)
  {
    this.guiModel = guiModel;
  }

  public SelectionModel getSelectionModel()
  {
    return selectionModel;
  }

  public void setSelectionModel(SelectionModel selectionModel)
  {
    this.selectionModel = selectionModel;
  }

  /** The geometry whose entities are selected in the graphics: a new, empty graphics selection (none for no geometry, a grid data set's). */
  public void setGeomSequence(GeomSequence geomSequence)
  {
    graphicsSelection = geomSequence == null ? null : new GraphicsSelection(guiModel.getGeomMap().getIndex(geomSequence), geomSequence.getNEntities());
  }

  /** The selection in the graphics, or null before a geometry was set and while the graphics select nothing (getSettings, setSelectionTypes). */
  public GraphicsSelection getGraphicsSelection()
  {
    if (!settings.isEnabled() || selectionTypes.length == 0
      || (selectionTypes.length == 1 && selectionTypes[0] == SelectionModel.SelectionType.NONE))
      return null;
    return graphicsSelection;
  }

  /** Whether the graphics highlight the selection. */
  public boolean isSelectionHighlight()
  {
    return selectionHighlight;
  }

  public void setSelectionHighlight(boolean selectionHighlight)
  {
    this.selectionHighlight = selectionHighlight;
  }

  /** The selection model of the geometry of the id, or null when the window's selection model is of another. */
  public SelectionModel findSelectionModel(int geomId)
  {
    return selectionModel != null && selectionModel.getGeomId() == geomId ? selectionModel : null;
  }

  /** Whether the graphics select at all. */
  public static class Settings
  {
    private boolean enabled = true;

    public boolean isEnabled()
    {
      return enabled;
    }

    public void setEnabled(boolean enabled)
    {
      this.enabled = enabled;
    }
  }

  private final Settings settings = new Settings();
  private SelectionModel.SelectionType[] selectionTypes = { SelectionModel.SelectionType.GEOMETRY };

  public Settings getSettings()
  {
    return settings;
  }

  /** What the graphics' selections are for (picking geometry entities, a feature's selection, highlighting, none). */
  public SelectionModel.SelectionType[] getSelectionTypes()
  {
    return selectionTypes;
  }

  public void setSelectionTypes(SelectionModel.SelectionType[] selectionTypes)
  {
    this.selectionTypes = selectionTypes;
  }

  /** How the graphics show the selection: whether they highlight it, and how they show their focus. */
  public SelectionState getSelectionState()
  {
    return selectionState;
  }

  private final SelectionState selectionState = new SelectionState()
  {
    public void setHighlightEnabled(boolean enabled)
    {
      setSelectionHighlight(enabled);
    }

    public void setFocusMode(FocusMode mode)
    {
      focusMode = mode;
    }
  };

  /** The ids of the selection models of the geometries that the GUI shows: a geometry's number and the model's type. */
  public GeometryIdManager getIdManager()
  {
    return idManager;
  }

  private final GeometryIdManager idManager = new GeometryIdManager()
  {
    public boolean contains(IGeomSequence geometry)
    {
      return guiModel.containsSequence(geometry);
    }

    public String getId(IGeomSequence geometry, Enum<?> modelType)
    {
      synchronized (SelectionManager.this)
      {
        int i = geometries.indexOf(geometry);
        if (i < 0)
        {
          geometries.add(geometry);
          i = geometries.size() - 1;
        }
        return i + "_" + modelType.name().toLowerCase(Locale.ROOT);
      }
    }
  };

  /**
   * The selection model of the id that the id manager gave, made on first request: of the
   * geometry's entities or of its mesh's; null for an id the manager did not give.
   */
  public synchronized SelectionModel getSelectionModel(String id)
  {
    SelectionModel model = selectionModels.get(id);
    int sep = id.indexOf('_');
    if (model == null && sep > 0)
    {
      int i = Integer.parseInt(id.substring(0, sep));
      SelectionModelType type = SelectionModelType.valueOf(id.substring(sep + 1).toUpperCase(Locale.ROOT));
      if (i < geometries.size())
      {
        IGeomSequence geometry = geometries.get(i);
        model = new SelectionModel(i, type == SelectionModelType.MESH ? geometry.getNEntitiesMesh() : geometry.getNEntities());
        selectionModels.put(id, model);
      }
    }
    return model;
  }
}
