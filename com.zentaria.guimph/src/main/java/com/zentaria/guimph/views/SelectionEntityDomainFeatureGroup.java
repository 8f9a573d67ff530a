package com.zentaria.guimph.views;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.events.DomainEvent;
import com.zentaria.guimph.events.DomainSelectionListener;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.prop.FeaturePropertyProvider;
import com.zentaria.guimph.selection.GraphicsSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.widgets.events.CsFocusEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The domain section of a feature that has a selection (a selection entity): while its selection
 * listeners are on, the entities selected in the graphics become the feature's selection, and the
 * section tells its focus listeners when it is worked on.
 */
public class SelectionEntityDomainFeatureGroup extends DomainFeatureGroup implements IGuiEventListener,
  DomainSelectionListener
{
  protected SelectionEntity selectionEntity;
  private final List<FocusHandlerListener> focusListeners = new ArrayList<FocusHandlerListener>();
  private GraphicsSelection graphicsSelection;
  private int box;

  public SelectionEntityDomainFeatureGroup(DomainGroupInfo info)
  {
    super(info);
  }

  @Override
  public MphDesktopWindow getDesktop()
  {
    return (MphDesktopWindow) super.getDesktop();
  }

  /** The section shows the selection of the feature whose properties it is bound to. */
  @Override
  public void setProperties(PropertyProvider properties)
  {
    super.setProperties(properties);
    selectionEntity = (SelectionEntity) ((FeaturePropertyProvider) properties).getFeature();
  }

  @Override
  public void clearProperties(PropertyProvider properties)
  {
    removeSelectionListeners();
    selectionEntity = null;
    super.clearProperties(properties);
  }

  @Override
  protected Selection getSelection()
  {
    return selectionEntity == null ? null : selectionEntity.selection();
  }

  /** Takes the selections in the graphics of the geometry of the feature's selection. */
  public void addSelectionListeners()
  {
    addSelectionListeners(selectionEntity.selection().getGeomSequence());
  }

  /** Takes the selections made in the graphics of the geometry: they become the feature's selection. */
  public void addSelectionListeners(GeomSequence sequence)
  {
    removeSelectionListeners();
    getDesktop().getSelectionManager().setGeomSequence(sequence);
    graphicsSelection = getDesktop().getSelectionManager().getGraphicsSelection();
    box = selectionEntity.selection().inputDimension();
    if (graphicsSelection != null)
      graphicsSelection.addDomainSelectionListener(this, box);
  }

  public void removeSelectionListeners()
  {
    if (graphicsSelection != null)
      graphicsSelection.removeDomainSelectionListener(this, box);
    graphicsSelection = null;
  }

  /** The graphics show the feature's selection. */
  public void setGuiSelection()
  {
    if (graphicsSelection == null)
      return;
    graphicsSelection.clearSelection(box, false);
    graphicsSelection.select(box, selectionEntity.selection().inputEntities(), true, true);
  }

  public void domainSelectionChanged(DomainEvent e)
  {
    selectionEntity.selection().set(graphicsSelection.getSelectedEntities(box));
    readValues();
  }

  public void postSelectionChangedHandled()
  {
  }

  public void finalSelectionChangedHandled()
  {
  }

  public void addFocusHandlerListener(FocusHandlerListener listener)
  {
    focusListeners.add(listener);
  }

  public void removeFocusHandlerListener(FocusHandlerListener listener)
  {
    focusListeners.remove(listener);
  }

  /** The section got (or lost) the focus: its focus listeners are told. */
  public void doOnFocus(boolean focus)
  {
    CsFocusEvent event = new CsFocusEvent(null);
    for (FocusHandlerListener l : new ArrayList<FocusHandlerListener>(focusListeners))
    {
      if (focus)
        l.focusGained(event);
      else
        l.focusLost(event);
    }
  }

  /** A new view in the graphics shows the feature's selection again. */
  public void handleGuiEvent(GuiEvent event)
  {
    if (event.getType() == GuiEvent.Type.GUIVIEWCHANGED)
      setGuiSelection();
  }
}
