package com.zentaria.guimph;

import com.zentaria.guigraphics.AbstractGuiUpdateManager;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.util.IShowExpandListener;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ShowExpandType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsIcon;

import org.eclipse.emf.ecore.EObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The GUI state of a desktop window's model: whether it has unsaved changes, the model tree node
 * worked on, the geometry, mesh and selection worked on and the selection dimension, the view the
 * graphics show (geometry, mesh, results) and the results table shown; and the update state of the
 * window's graphics: which builds of the geometry and mesh sequences they hold.
 */
public class GuiModel implements AbstractGuiUpdateManager.UpdateState
{
  /** The geometry sequences the GUI shows or has shown. */
  private final List<IGeomSequence> sequences = new ArrayList<IGeomSequence>();
  /** The sequences the graphics hold the drawing of their last build, and the meshes so held. */
  private final Set<Object> upToDate = new HashSet<Object>();
  /** The build number of the sequence or mesh whose build the graphics took (-1: none). */
  private final Map<Object, Integer> buildNumbers = new HashMap<Object, Integer>();
  /** The target axis whose graphics show the sequence. */
  private final Map<IGeomSequence, String> sequenceAxes = new HashMap<IGeomSequence, String>();
  private final GuiEventManager eventManager;
  private final GeomMap geomMap = new GeomMap();
  private boolean dirty;
  private String currentNode = "";
  /** The model object of the model tree's node worked on, or null. */
  private Object currentObject;
  private GeomSequence currentGeomSequence;
  private int geomSelectionDimension = -1;
  private MeshSequence currentMeshSequence;
  private Selection selection;
  private TableFeature currentTable;
  /** A model's graphics start in the draw mode (GuiViewType.getDrawMode), as ReportWriteAction's images expect a view. */
  private GuiInfo.GuiViewType guiView = GuiInfo.GuiViewType.DRAW.getDrawMode();
  private final Set<ShowExpandType> showExpand = EnumSet.noneOf(ShowExpandType.class);
  private final List<IShowExpandListener> showExpandListeners = new ArrayList<IShowExpandListener>();

  /** The logo the graphics show (null: none), and their 2D background and 3D gradient colors; an application's form sets them. */
  private static CsIcon logo;
  private static CsColor backgroundColor2D;
  private static CsColor topBackgroundColor3D;
  private static CsColor bottomBackgroundColor3D;

  public GuiModel(GuiEventManager eventManager)
  {
    this.eventManager = eventManager;
  }

  /** The graphics show the logo; null clears it. */
  public static synchronized void setLogo(CsIcon icon)
  {
    logo = icon;
  }

  public static synchronized CsIcon getLogo()
  {
    return logo;
  }

  public static synchronized void setBackgroundColor2D(CsColor color)
  {
    backgroundColor2D = color;
  }

  public static synchronized CsColor getBackgroundColor2D()
  {
    return backgroundColor2D;
  }

  /** The top color of the 3D graphics' background gradient. */
  public static synchronized void setTopBackgroundColor3D(CsColor color)
  {
    topBackgroundColor3D = color;
  }

  public static synchronized CsColor getTopBackgroundColor3D()
  {
    return topBackgroundColor3D;
  }

  /** The bottom color of the 3D graphics' background gradient. */
  public static synchronized void setBottomBackgroundColor3D(CsColor color)
  {
    bottomBackgroundColor3D = color;
  }

  public static synchronized CsColor getBottomBackgroundColor3D()
  {
    return bottomBackgroundColor3D;
  }

  public boolean isDirty()
  {
    return dirty;
  }

  public void setDirty(boolean dirty)
  {
    this.dirty = dirty;
  }

  /** The tag of the model tree node worked on; "" when none. */
  public String getCurrentNode()
  {
    return currentNode;
  }

  public void setCurrentNode(String currentNode)
  {
    this.currentNode = currentNode;
  }

  /** Sets the model object of the model tree's node worked on (an entity of the EMF layer, or a view of a db entity). */
  public void setCurrentObject(Object currentObject)
  {
    this.currentObject = currentObject;
  }

  /** The component (model node) of the node worked on, as a db-layer entity; null when there is none. */
  public com.zentaria.model.dbimodel.ModelNode getCurrentModelNode()
  {
    return currentEntity(com.zentaria.model.internal.ModelNode.class, com.zentaria.model.dbimodel.ModelNode.class);
  }

  /** The physics interface the node worked on is, or is in, as a db-layer entity; else null. */
  public com.zentaria.model.dbimodel.physics.Physics getCurrentPhysics()
  {
    return currentEntity(com.zentaria.model.internal.physics.Physics.class, com.zentaria.model.dbimodel.physics.Physics.class);
  }

  /** The plot group the node worked on is, or is in, as a db-layer entity; else null. */
  public com.zentaria.model.dbimodel.ResultFeature getCurrentPlotGroup()
  {
    return currentEntity(com.zentaria.model.internal.ResultFeature.class, com.zentaria.model.dbimodel.ResultFeature.class);
  }

  /** The study the node worked on is, or is in, as a db-layer entity; else null. */
  public com.zentaria.model.dbimodel.Study getCurrentStudy()
  {
    return currentEntity(com.zentaria.model.internal.Study.class, com.zentaria.model.dbimodel.Study.class);
  }

  /**
   * The db-layer entity of the type that the node worked on is or lies in: the first of its
   * containers (itself included) of the type, the db entity of a view through the db layer's
   * containers, an EMF entity through the EMF layer's and given as its db view.
   */
  private <T> T currentEntity(Class<?> emfType, Class<T> dbType)
  {
    Object entity = EmfView.entity(currentObject);
    if (entity != currentObject)
    {
      for (Object o = entity; o != null;
        o = o instanceof com.zentaria.model.dbimodel.PrimitiveModelEntity ? ((com.zentaria.model.dbimodel.PrimitiveModelEntity) o).getContainer() : null)
        if (dbType.isInstance(o))
          return dbType.cast(o);
      return null;
    }
    for (Object o = currentObject; o instanceof EObject; o = ((EObject) o).eContainer())
      if (emfType.isInstance(o))
        return EmfView.view(o, dbType);
    return null;
  }

  public GeomMap getGeomMap()
  {
    return geomMap;
  }

  public GeomSequence getCurrentGeomSequence()
  {
    return currentGeomSequence;
  }

  public void setCurrentGeomSequence(GeomSequence currentGeomSequence)
  {
    this.currentGeomSequence = currentGeomSequence;
  }

  public int getGeomSelectionDimension()
  {
    return geomSelectionDimension;
  }

  /** Sets the dimension (0 to 3) selected in the graphics; the window's listeners are told of a change. */
  public void setGeomSelectionDimension(int dimension)
  {
    if (dimension == geomSelectionDimension)
      return;
    geomSelectionDimension = dimension;
    eventManager.fireGeomSelectionDimensionChanged(dimension);
  }

  /** The view the graphics show (see getGuiView). */
  public GuiInfo.GuiViewType getViewType()
  {
    return guiView;
  }

  /** The geometry sequence worked on, as the db layer's. */
  public IGeomSequence getGeomSequence()
  {
    return EmfView.view(currentGeomSequence, com.zentaria.model.dbimodel.GeomSequence.class);
  }

  /** The mesh sequence worked on, as the db layer's. */
  public com.zentaria.model.dbimodel.MeshSequence getMeshSequence()
  {
    return EmfView.view(currentMeshSequence, com.zentaria.model.dbimodel.MeshSequence.class);
  }

  public MeshSequence getCurrentMeshSequence()
  {
    return currentMeshSequence;
  }

  public void setCurrentMeshSequence(MeshSequence currentMeshSequence)
  {
    this.currentMeshSequence = currentMeshSequence;
  }

  /** The selection the graphics show, or null. */
  public Selection getSelection()
  {
    return selection;
  }

  public void setSelection(Selection selection)
  {
    this.selection = selection;
  }

  /** The table the results table view shows, or null. */
  public TableFeature getCurrentTable()
  {
    return currentTable;
  }

  public void setCurrentTable(TableFeature currentTable)
  {
    this.currentTable = currentTable;
  }

  /** The view the graphics show; the draw mode until another is chosen. */
  public GuiInfo.GuiViewType getGuiView()
  {
    return guiView;
  }

  /** Shows the view in the graphics; the window's listeners are told of a change. */
  public void setGuiView(GuiInfo.GuiViewType guiView)
  {
    if (guiView == this.guiView)
      return;
    this.guiView = guiView;
    eventManager.fireGuiViewChanged(guiView);
  }

  /** Whether the show or expand option is on in the window; the options start off. */
  public synchronized boolean isShowExpand(ShowExpandType type)
  {
    return showExpand.contains(type);
  }

  /** Switches the option; the listeners that follow it are told of a change. */
  public void setShowExpand(ShowExpandType type, boolean on)
  {
    List<IShowExpandListener> told = new ArrayList<IShowExpandListener>();
    synchronized (this)
    {
      if (on == showExpand.contains(type))
        return;
      if (on)
        showExpand.add(type);
      else
        showExpand.remove(type);
      for (IShowExpandListener l : showExpandListeners)
        for (ShowExpandType t : l.getShowExpandTypes())
          if (t == type)
            told.add(l);
    }
    for (IShowExpandListener l : told)
      l.handleEvent(type, on);
  }

  public synchronized void addShowExpandListener(IShowExpandListener listener)
  {
    showExpandListeners.add(listener);
  }

  public synchronized void removeShowExpandListener(IShowExpandListener listener)
  {
    showExpandListeners.remove(listener);
  }

  /** Whether the GUI knows the geometry sequence (it shows or has shown it). */
  public synchronized boolean containsSequence(IGeomSequence sequence)
  {
    return sequences.contains(sequence);
  }

  public synchronized void addSequence(IGeomSequence sequence)
  {
    sequences.add(sequence);
  }

  public synchronized boolean isSequenceUpToDate(IGeomSequence geom)
  {
    return upToDate.contains(geom);
  }

  public synchronized void setSequenceUpToDate(IGeomSequence geom, boolean upToDate)
  {
    setUpToDate(geom, upToDate);
  }

  private void setUpToDate(Object sequence, boolean on)
  {
    if (on)
      upToDate.add(sequence);
    else
      upToDate.remove(sequence);
  }

  public synchronized void clearSequence(IGeomSequence geom)
  {
    buildNumbers.put(geom, geom.getBuildNumberFin());
  }

  public synchronized void setSequenceForAxis(IGeomSequence geom, String axis)
  {
    sequenceAxes.put(geom, axis);
  }

  public synchronized int getSequenceBuildNumber(IGeomSequence geom)
  {
    Integer number = buildNumbers.get(geom);
    return number == null ? -1 : number;
  }

  public synchronized boolean isMeshUpToDate(com.zentaria.model.dbimodel.MeshSequence mesh)
  {
    return upToDate.contains(mesh);
  }

  public synchronized void setMeshUpToDate(com.zentaria.model.dbimodel.MeshSequence mesh, boolean built)
  {
    setUpToDate(mesh, built);
  }

  public synchronized int getMeshBuildNumber(com.zentaria.model.dbimodel.MeshSequence mesh)
  {
    Integer number = buildNumbers.get(mesh);
    return number == null ? -1 : number;
  }

  public synchronized void clearMeshSequence(com.zentaria.model.dbimodel.MeshSequence mesh)
  {
    buildNumbers.put(mesh, mesh.getBuildNumber());
  }

  /** Whether the graphics show the entity: the geometry or mesh sequence worked on. */
  public boolean isSceneEntity(com.zentaria.model.dbimodel.ModelEntity entity)
  {
    return entity != null && (entity == getGeomSequence() || entity == getMeshSequence());
  }
}
