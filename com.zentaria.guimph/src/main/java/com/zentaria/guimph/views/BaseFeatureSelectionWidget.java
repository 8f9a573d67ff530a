package com.zentaria.guimph.views;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.events.DomainEvent;
import com.zentaria.guimph.events.DomainSelectionListener;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.selection.SelectionModel;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsListBox;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsToggleButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.menus.CsMenuManager;

/**
 * The input of a feature's selection: a list of the selection's entities with a toggle (the select
 * action) that lets the entities picked in the graphics of the input's axis become the selection;
 * the graphics show the selection while the input is active. The selection's changes in the model
 * update the list. The input is a view of its graphics axis' view container: the current view's
 * toggle is on.
 */
public abstract class BaseFeatureSelectionWidget implements ViewState, IEventHandler, DomainSelectionListener, IGuiEventListener
{
  protected final ViewHost host;
  private final CsContainer parent;
  private MphDesktopWindow desktop;
  private CsGridPanel panel;
  private CsListBox listWidget;
  /** The toggle that lets the graphics edit the selection. */
  protected CsAction guiSelectAction;
  private SelectionModel selectionModel;
  private SelectionModel boundModel;
  private FocusHandler focusHandler;
  private boolean focusListening;
  private boolean guiListening;

  /**
   * @param parent the container the input's panel is added to, or null when addToParent places it
   */
  public BaseFeatureSelectionWidget(ViewHost host, CsContainer parent)
  {
    this.host = host;
    this.parent = parent;
    this.guiSelectAction = new CsAction(host.getTag() + "_select", CsAction.ActionType.TOGGLE, "Activate_selection", new CsIcon("selection_active.png"),
        "Activate_selection")
    {
      protected void performAction()
      {
        if (isSelected())
          onSelected();
        else
          removeSelectionListeners();
      }

      public UndoType getUndoType()
      {
        return UndoType.NONE;
      }
    };
  }

  /** The selection the input edits, or null. */
  public abstract AbstractSelection findSelection();

  /** The feature whose selection the input edits. */
  public abstract PropFeature getFeature();

  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  public void setDesktop(DesktopWindow desktop)
  {
    this.desktop = (MphDesktopWindow) desktop;
  }

  /** The graphics axis the input selects in: its host's, else the window's main axis. */
  public String getTargetAxis()
  {
    if (host.getTargetAxis() != null)
      return host.getTargetAxis();
    return desktop == null ? null : desktop.getMainAxisTargetAxis();
  }

  /** The panel of the input, made and placed on first request. */
  public CsGridPanel getPanel()
  {
    if (panel == null)
    {
      panel = new CsGridPanel(host.getTag() + "_panel", null);
      addToParent(panel);
    }
    return panel;
  }

  /** Fills the panel and adds it to the parent. */
  protected void addToParent(CsWidget panel)
  {
    populatePanel((CsGridPanel) panel);
    if (parent instanceof CsGridPanel)
      ((CsGridPanel) parent).add(panel, ((CsGridPanel) parent).getRowCount(), 0);
  }

  /** Adds the input's widgets to the panel: the list of entities, the select toggle and the clear button, then the extra rows. */
  protected void populatePanel(CsGridPanel panel)
  {
    panel.add(getListWidget(), 0, 0);
    CsGridPanel buttons = new CsGridPanel(host.getTag() + "_buttons", null);
    CsToggleButton select = new CsToggleButton(host.getTag() + "_select", new CsIcon("selection_active.png"));
    select.addTriggerListener(new ICsTriggerListener()
    {
      public void triggerActivated(CsTriggerEvent evt)
      {
        guiSelectAction.setSelected(!guiSelectAction.isSelected());
        guiSelectAction.triggerAction();
      }
    });
    buttons.add(select, 0, 0);
    CsPushButton clear = new CsPushButton(host.getTag() + "_clear", "Clear_selection");
    clear.addTriggerListener(new ICsTriggerListener()
    {
      public void triggerActivated(CsTriggerEvent evt)
      {
        clearSelection();
        AbstractSelection selection = findSelection();
        if (selection != null)
          selection.clear();
      }
    });
    buttons.add(clear, 1, 0);
    panel.add(buttons, 0, 1);
    addExtraRows(panel, 1);
  }

  /** Adds rows below the list; returns the next free row. None by default. */
  protected int addExtraRows(CsGridPanel panel, int rowIndex)
  {
    return rowIndex;
  }

  /** Whether one entity at most may be selected. */
  protected boolean isSingleSelection()
  {
    return host.getFilter() != null && host.getFilter().singleSelection();
  }

  /** Whether the input is laid out in one row. */
  protected boolean useCompactLayout()
  {
    return false;
  }

  /** The list of the selection's entities. */
  public CsListBox getListWidget()
  {
    if (listWidget == null)
      listWidget = new CsListBox(host.getTag() + "_list", AbstractCsListBox.Size.MEDIUM, AbstractCsListBox.Size.MEDIUM);
    return listWidget;
  }

  /** Shows the selection's entities in the list. */
  public void updateSelectionList()
  {
    int[] entities = selectedEntities();
    String[] values = new String[entities.length];
    String[] texts = new String[entities.length];
    for (int i = 0; i < entities.length; i++)
    {
      values[i] = String.valueOf(entities[i]);
      texts[i] = "#" + entities[i];
    }
    getListWidget().setItems(values, texts);
  }

  private int[] selectedEntities()
  {
    AbstractSelection selection = findSelection();
    return selection instanceof Selection ? ((Selection) selection).entities(getEntityLevel()) : new int[0];
  }

  /** The dimension of the entities the input selects: its selection's input dimension, else its space dimension. */
  protected int getEntityLevel()
  {
    AbstractSelection selection = findSelection();
    return selection instanceof Selection ? ((Selection) selection).inputDimension() : host.getSDim();
  }

  /** Whether the graphics edit the selection now: the select toggle is on. */
  protected boolean isSelectionActive()
  {
    return guiSelectAction.isSelected();
  }

  /** The entities picked in the graphics are the selection's only while the toggle is on. */
  protected boolean allowsEmptySelection()
  {
    return true;
  }

  protected boolean supportsFeatureMode()
  {
    return true;
  }

  protected boolean supportsEntityPicking()
  {
    return true;
  }

  /** The select toggle was turned on: the graphics edit the selection, which they show. */
  protected void onSelected()
  {
    addSelectionListeners();
    setGuiSelection();
  }

  /** Shows the selection in the graphics when the input is active. */
  protected void applyGuiSelection()
  {
    if (isSelectionActive())
      setGuiSelection();
  }

  /** Which entities the list marks as picked by hand when the filter changes the selection; the source entities. */
  protected ISelectionFilter.StatusChange getStatusChange(Selection selection, boolean isFiltered, int[] sourceEntities)
  {
    return new ISelectionFilter.StatusChange(sourceEntities);
  }

  protected void onShow()
  {
  }

  protected void onHide()
  {
  }

  protected void setAllowed(boolean allowed)
  {
  }

  protected void addContextMenuActions(CsMenuManager menuManager, CsActionManager actionManager)
  {
  }

  /** The kind of selection model of the graphics the input selects in. */
  protected SelectionManager.SelectionModelType getDefaultModelType()
  {
    return SelectionManager.SelectionModelType.GEOMETRY;
  }

  /** The geometry of the selection, or null. */
  public IGeomSequence getGeomSequence()
  {
    AbstractSelection selection = findSelection();
    PropFeature feature = getFeature();
    if (selection == null || selection.geom() == null || feature == null)
      return null;
    Model model = feature.getModel();
    Object geometry = model.geom(selection.geom());
    return geometry instanceof IGeomSequence ? (IGeomSequence) geometry : null;
  }

  /** The graphics selection model the input selects in. */
  public void setSelectionModel(SelectionModel selectionModel)
  {
    this.selectionModel = selectionModel;
  }

  /** Moves the graphics listener to the present selection model. */
  public void updateSelectionBinding()
  {
    boolean listening = boundModel != null;
    removeSelectionListeners();
    if (listening)
      addSelectionListeners();
  }

  /** The selection's changes in the model update the input. */
  public void addSelectionHandler(EventManagerWrapper events)
  {
    AbstractSelection selection = findSelection();
    if (selection != null)
      events.addSelectionQueuedEventHandler(selection, "selectionChange", this, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
  }

  /** The entities picked in the graphics become the selection. */
  public void addSelectionListeners()
  {
    if (selectionModel != null && boundModel == null)
    {
      boundModel = selectionModel;
      boundModel.addDomainSelectionListener(this, getEntityLevel());
    }
  }

  public void removeSelectionListeners()
  {
    if (boundModel != null)
      boundModel.removeDomainSelectionListener(this, getEntityLevel());
    boundModel = null;
  }

  /** The graphics show the selection. */
  public void setGuiSelection()
  {
    if (selectionModel == null)
      return;
    selectionModel.clearSelection(getEntityLevel(), false);
    selectionModel.select(getEntityLevel(), selectedEntities(), true, true);
  }

  /** The graphics show no selection of the input. */
  public void clearSelection()
  {
    if (selectionModel != null)
      selectionModel.clearSelection(getEntityLevel(), true);
  }

  public void domainSelectionChanged(DomainEvent e)
  {
    AbstractSelection selection = findSelection();
    if (boundModel == null || !(selection instanceof Selection))
      return;
    int[] picked = boundModel.getSelectedEntities(getEntityLevel());
    if (picked.length == 0 && !allowsEmptySelection())
      return;
    if (isSingleSelection() && picked.length > 1)
      picked = new int[] { picked[picked.length - 1] };
    ((Selection) selection).set(picked);
  }

  public void postSelectionChangedHandled()
  {
  }

  public void finalSelectionChangedHandled()
  {
  }

  /** The selection changed in the model: the list shows it, and the graphics while the input is active. */
  public void handleEvent(NodeEvent event)
  {
    updateSelectionList();
    applyGuiSelection();
  }

  public PrimitiveModelEntity getOwner()
  {
    return null;
  }

  /** The handler through which the input becomes its container's current view. */
  public void attachFocusHandler(FocusHandler focusHandler)
  {
    this.focusHandler = focusHandler;
  }

  public void detachFocusHandler(FocusHandler focusHandler)
  {
    if (this.focusHandler == focusHandler)
      this.focusHandler = null;
  }

  /** Whether the input is its container's current view. */
  protected boolean isActiveWidget()
  {
    return focusHandler != null && focusHandler.hasFocus();
  }

  protected void makeActiveWidget()
  {
    requestFocus();
  }

  public void requestFocus()
  {
    if (focusHandler != null)
      focusHandler.requestFocus();
  }

  public void clearAllFocus()
  {
    if (focusHandler != null)
      focusHandler.clearFocus();
  }

  public boolean hasFocus()
  {
    return isActiveWidget();
  }

  /** The input's title: its tag. */
  public String getTitle()
  {
    return host.getTag();
  }

  public AbstractSelection getSelection()
  {
    return findSelection();
  }

  /** The handler through which the input becomes the container's current view; it is attached to the input. */
  public FocusHandler createFocusHandler(ViewContainer container, ViewState state)
  {
    FocusHandler handler = new FocusHandler(container, state);
    attachFocusHandler(handler);
    return handler;
  }

  /** The graphics stop showing the input's selection before another view becomes current. */
  public void preOnHide()
  {
    clearSelection();
  }

  /** Choosing an entity in the list makes the input the current view. */
  public void addFocusHandlerListener()
  {
    if (focusHandler != null && !focusListening)
    {
      getListWidget().addSelectionListener(focusHandler);
      focusListening = true;
    }
  }

  public void removeFocusHandlerListener()
  {
    if (focusHandler != null && focusListening)
      getListWidget().removeSelectionListener(focusHandler);
    focusListening = false;
  }

  /** The window's GUI events (a new view in the graphics) show the selection again. */
  public void addGuiEventListener()
  {
    if (desktop != null && !guiListening)
    {
      desktop.getGuiEventManager().addListener(this);
      guiListening = true;
    }
  }

  public void removeGuiEventListener()
  {
    if (desktop != null && guiListening)
      desktop.getGuiEventManager().removeListener(this);
    guiListening = false;
  }

  public void handleGuiEvent(GuiEvent event)
  {
    if (event.getType() == GuiEvent.Type.GUIVIEWCHANGED)
      applyGuiSelection();
  }

  /** The input's widgets are built: the list shows the selection. */
  public void doOnBuild()
  {
    updateSelectionList();
  }

  /** The input may become current by itself when it has a selection. */
  public boolean canAutoFocus()
  {
    return findSelection() != null;
  }

  /** The current view's select toggle is on; a hidden view's is off. */
  public void doOnFocus(boolean requested, boolean hidden)
  {
    guiSelectAction.setSelected(!hidden);
  }

  /** Whether the input is shown. */
  public boolean isVisible()
  {
    return panel != null && panel.isEffectivelyVisible();
  }
}
