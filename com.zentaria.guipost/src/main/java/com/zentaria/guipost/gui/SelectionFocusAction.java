/*
 * Toggle action that switches the GUI to the geometry view so a plot's selection can be edited
 * there, and back to a replot. setup binds it to a desktop and selection entity, re-registers it
 * as a focus listener on the feature group and as a model handler for each property name, then
 * syncs the toggle with the current view. release unregisters it and clears the entity. Focus
 * gain, trigger, selection change and mouse click on the group call activate, and the toggle
 * itself picks activate or deactivate from its selected state.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.guimph.views.FocusHandlerListener;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.CsTriggerEvent;

import java.util.ArrayList;

public class SelectionFocusAction
  extends DesktopAction
  implements FocusHandlerListener, IPropertyEventHandler
{
  /**
   * Set by setup and null after release. It is cast to PropFeature and ResultFeature where used.
   */
  protected SelectionEntity selectionEntity;
  protected PostPlotDomainFeatureGroup featureGroup;
  /**
   * Guard against reentry. While activate or deactivate runs, any nested call to either returns at
   * once.
   */
  private boolean running = false;
  
  public SelectionFocusAction(PostPlotDomainFeatureGroup featureGroup)
  {
    // A TOGGLE action, so isSelected in doAction reports the state after the user's click.
    super("post_selection_focus", CsAction.ActionType.TOGGLE, "Activate", new CsIcon("onoff.png"), 0, "Activate_selection");
    this.featureGroup = featureGroup;
  }
  
  /**
   * Requires setup to have set the desktop and entity first.
   */
  public void attach()
  {
    this.featureGroup.addFocusHandlerListener(this);
    
    ModelEventManager modelEMgr = getDesktop().getEMFModel().getModelEventManager();
    
    // Subclasses widen the watched properties by overriding getPropertyNames. The same list drives
    // attach and detach, so each registration is removed.
    for (String pName : getPropertyNames()) {
      modelEMgr.addPropertyClientEventHandler((PropFeature)this.selectionEntity, PROPERTY_EVENT_TYPES.PROPERTY, pName, this);
    }
  }
  
  public void detach()
  {
    this.featureGroup.removeFocusHandlerListener(this);
    
    ModelEventManager modelEMgr = getDesktop().getEMFModel().getModelEventManager();
    
    for (String pName : getPropertyNames()) {
      modelEMgr.removePropertyClientEventHandler((PropFeature)this.selectionEntity, PROPERTY_EVENT_TYPES.PROPERTY, pName, this);
    }
  }
  
  protected ArrayList<String> getPropertyNames()
  {
    ArrayList<String> list = new ArrayList<>();
    list.add("data");
    return list;
  }
  
  protected void doAction()
  {
    if (isSelected()) {
      activate();
    } else {
      deactivate();
    }
  }
  
  public void activate()
  {
    if (!this.running) {
      this.running = true;
      try {
          this.setSelected(true);
          this.featureGroup.doOnFocus(true);
          // start of event queuing
          getDesktop().getGuiEventManager().queueEvents();
          try
          {
              // change view to geometry
              PropFeature context = (PropFeature) getDesktop().getModelTreeView().getContext();
              DatasetFeature dataset = DatasetUtil.getDataset(context);
              // Stays null unless the data set exposes a selection and a base data set exists, and
              // in that case a null sequence is set.
              GeomSequence goem = null;
              if (dataset != null) {
                  AbstractDataSetOperation dataOp = (AbstractDataSetOperation)dataset.getOperation();
                  if (dataOp.exposesSelection()) {
                      DatasetFeature baseDataset = DatasetUtil.getBaseDataset(context);
                      if (baseDataset != null) {
                          goem = ((AbstractDataSetOperation)baseDataset.getOperation()).getEMFGeomSequence();
                      }
                  }
              }
              getDesktop().getGuiModel().setCurrentGeomSequence(goem);
              getDesktop().getGuiModel().setGuiView(GuiInfo.GuiViewType.GEOM);
          }
          finally {
              // stop and send queued events
              getDesktop().getGuiEventManager().sendQueuedEvents();
              this.featureGroup.setGuiSelection();
              this.featureGroup.addSelectionListeners();
              getDesktop().getGuiEventManager().fireRenderIfDirty();
          }
      
      } finally {
        this.running = false;
      }
    }
  }
  
  public void deactivate()
  {
    if (!this.running) {
      this.running = true;
      try {
          setSelected(false);
          this.featureGroup.doOnFocus(false);
          // Assumes the bound entity is a ResultFeature with a plot group.
          ResultFeature resultFeature = (ResultFeature)this.selectionEntity;
          ResultFeature plotGroupFeature = resultFeature.getPlotGroup();
          // Replot; stay selected unless the plot group plots in the "graphics" window
          getDesktop().getActionManager().getAction(new CsActionInfo("post_execute")).triggerAction();


          // The constant is on the left, so a missing "window" value counts as not "graphics" and
          // leaves the toggle on.
          if (!"graphics".equals(plotGroupFeature.getString("window"))) {
              setSelected(true);
          }
      }
      finally {
        this.running = false;
      }
    }
  }
  
  public void setup(MphDesktopWindow desktop, SelectionEntity selectionEntity)
  {
    this.selectionEntity = selectionEntity;
    setDesktop(desktop);
    // The entity is set before detach, so detaching first keeps a repeated setup with the same
    // entity from registering twice.
    detach();
    attach();
    refreshState();
  }
  
  public void release()
  {
    detach();
    this.selectionEntity = null;
  }
  
  public void focusGained(CsFocusEvent aEvent)
  {
    activate();
  }
  
  /**
   * Focus loss and the other mouse events do nothing. Only focus gain, trigger, selection change
   * and a single click activate.
   */
  public void focusLost(CsFocusEvent aEvent) {}
  
  public void onMouseReleased(CsMouseEvent aEvent) {}
  
  public void onMouseEntered(CsMouseEvent aEvent) {}
  
  public void onMouseExited(CsMouseEvent aEvent) {}
  
  public void triggerActivated(CsTriggerEvent aEvent)
  {
    activate();
  }
  
  public void selectionChanged(CsSelectionEvent aEvent)
  {
    activate();
  }
  
  public void onMouseDragged(CsMouseEvent aEvent) {}
  
  public void onMouseClicked(CsMouseEvent aEvent)
  {
    activate();
  }
  
  public void onMouseDoubleClicked(CsMouseEvent aEvent) {}
  
  public void onMouseMoved(CsMouseEvent aEvent) {}
  
  public void onMouseWheel(CsMouseWheelEvent aEvent) {}
  
  public void handleEvent(PropertyEvent aEvent)
  {
    refreshState();
  }
  
  public boolean disposeOnUndoRedo()
  {
    return true;
  }
  
  public boolean triggerDuringUndoRedo()
  {
    return true;
  }
  
  private void refreshState()
  {
    // The toggle mirrors the current view: it is selected only in the geometry view.
    boolean selected = GuiInfo.GuiViewType.GEOM.equals(getDesktop().getGuiModel().getGuiView());
    



    setSelected(selected);
    this.featureGroup.doOnFocus(selected);
    // The group is shown only when a geometry sequence is found, and its selection listeners
    // follow that sequence.
    GeomSequence sequence = findGeomSequence();
    boolean visible = sequence != null;
    this.featureGroup.setVisible(visible);
    if (visible) {
      this.featureGroup.addSelectionListeners(sequence);
      
    } else {
      this.featureGroup.removeSelectionListeners();
    }
  }
  
  /**
   * Returns null when the entity has no data set, when that data set exposes no selection, or when
   * there is no base data set. Otherwise it returns the base data set's geometry sequence.
   */
  protected GeomSequence findGeomSequence()
  {
    GeomSequence sequence = null;
    DatasetFeature dataset = DatasetUtil.getDataset((PropFeature)this.selectionEntity);
    if ((dataset != null) && (((AbstractDataSetOperation)dataset.getOperation()).exposesSelection()))
    {
      dataset = DatasetUtil.getBaseDataset((PropFeature)this.selectionEntity);
      if (dataset != null) {
        sequence = ((AbstractDataSetOperation)dataset.getOperation()).getEMFGeomSequence();
      }
    }
    return sequence;
  }
  
  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
