/*
 * Feature group for a frame player that exports frames as its slider moves. setProperties shows
 * every PlayerAction in the main axis toolbar, and readValues hooks the "showframe_slider" slider
 * to valueAdjusted. clearProperties undoes both before calling super. Each slider adjustment
 * triggers the "export_execute" action while the slider is marked busy. Adjustments that arrive
 * while the desktop is blocked only set pendingUpdate, and valueAdjusted reads that flag to export
 * again after the current export.
 */
package com.zentaria.guipost.gui;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.PlayerAction;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.propwidgets.SliderWidget;
import com.zentaria.propwidgets.WidgetSection;
import com.zentaria.widgets.CsSlider;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.events.CsAdjustmentEvent;
import com.zentaria.widgets.events.ICsAdjustmentListener;

import java.util.Iterator;

public class PlayerFeatureGroup
  extends FeatureGroup
  implements ICsAdjustmentListener
{
  /**
   * Set when an adjustment could not be handled at once. It is cleared at the start of each export
   * and after valueAdjusted ends.
   */
  private boolean pendingUpdate;
  private boolean updatesSuppressed = false;
  
  public PlayerFeatureGroup(String aTag, String aName, CsWidget aWidget, boolean aVisibleFlag, boolean aCollapsableFlag)
  {
    super(aTag, aName, aWidget, aVisibleFlag, aCollapsableFlag);
  }
  
  /**
   * Returns the slider widget used for listener registration, while findFrameSlider returns the
   * property widget used for the busy state and refresh.
   */
  private CsSlider getFrameSlider()
  {
    return getContentPanel().getSlider("showframe_slider");
  }
  
  /**
   * Scans the widgets of every section in order and returns the first one tagged
   * "showframe_slider". With no sections, or no match, it throws a RuntimeException.
   */
  private SliderWidget findFrameSlider()
  {
    WidgetSection section = null;
    Iterator sections = getContentPanel().getSections().iterator();
    PropertyWidget widget; do { if (!sections.hasNext()) {
        break;
      }
      section = (WidgetSection)sections.next();
      
      Iterator widgets = section.getWidgets().iterator();
      while (widgets.hasNext()) {
        widget = (PropertyWidget)widgets.next();
        if (widget.getTag().equals("showframe_slider")) {
          return (SliderWidget)widget;
        }
      }
    } while (
    
      sections.hasNext());
    throw new RuntimeException("Could not find slider for frames.");
  }
  
  @Override
  public void setProperties(PropertyProvider aProperties)
  {
    super.setProperties(aProperties);
    

    // The cast assumes the desktop is an MphDesktopWindow and throws ClassCastException otherwise.
    MphDesktopWindow desktop = (MphDesktopWindow)getDesktop();
    for (PlayerAction.Type type : PlayerAction.Type.values())
    {
      // Each player action is looked up by its enum tag and made visible for as long as this group
      // shows properties.
      CsAction action = getDesktop().getActionManager().getAction(new CsActionInfo(type.getTag()));
      

      action.setVisible(true);
    }
    MainAxisView view = desktop.getMainGuiAxisView();
    // The axis view may be absent, so the toolbar is only refreshed when there is one.
    if (view != null) {
      view.refreshToolbar();
    }
  }
  
  @Override
  public void readValues()
  {
    super.readValues();
    // Paired with the removal at the start of clearProperties.
    getFrameSlider().addAdjustmentListener(this);
  }
  
  @Override
  public void clearProperties(PropertyProvider aProperties)
  {
    MphDesktopWindow desktop = (MphDesktopWindow)getDesktop();
    

    // Undoes readValues and setProperties in turn, and delegates to super only at the end.
    getFrameSlider().removeAdjustmentListener(this);
    for (PlayerAction.Type type : PlayerAction.Type.values())
    {
      CsAction action = getDesktop().getActionManager().getAction(new CsActionInfo(type.getTag()));
      

      action.setVisible(false);
    }
    MainAxisView view = desktop.getMainGuiAxisView();
    if (view != null) {
      view.refreshToolbar();
    }
    super.clearProperties(aProperties);
  }
  
  public void valueAdjusted(CsAdjustmentEvent aEvent)
  {
    // Both a blocked desktop and suppressed updates turn the adjustment into a pending flag
    // instead of an export.
    if ((!getDesktop().isBlocked()) && (!this.updatesSuppressed)) {
      try
      {
        exportFrames();
        

        // Export again, at most three times, while adjustments arrived during an export
        int count = 0;
        // Adjustments that arrive during an export set pendingUpdate again. If one arrives during
        // each pass, the method exports 1 + 3 = 4 times, and the finally block then drops whatever
        // is still pending.
        while ((this.pendingUpdate) && (count < 3))
        {
          exportFrames();
          count++;
        }
      }
      finally
      {
        // Runs even if an export throws, so the next adjustment starts with no stale pending flag.
        this.pendingUpdate = false;
      }
    } else {
      this.pendingUpdate = true;
    }
  }
  
  private void exportFrames()
  {
    try
    {
      // Cleared before the trigger, so only adjustments made during this export ask for another
      // pass.
      this.pendingUpdate = false;
      
      // Busy is set before the export and, in the finally block, cleared and refreshed even when
      // the export fails. Each findFrameSlider call rescans the sections.
      findFrameSlider().setBusy(true);
      getDesktop().getActionManager().getAction(new CsActionInfo("export_execute")).triggerAction();
    }
    finally
    {
      findFrameSlider().setBusy(false);
      


      findFrameSlider().refresh();
    }
  }
  
  public boolean diposeOnUndoRedo()
  {
    return true;
  }
  
  public boolean triggerDuringUndoRedo()
  {
    return true;
  }
}
