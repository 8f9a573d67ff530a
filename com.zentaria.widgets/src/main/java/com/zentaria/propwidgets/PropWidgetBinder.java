/*
 * Keeps registered property widgets in registration order and maps each widget tag to its
 * placement descriptor. `bindProperties` hooks every widget to its property wrapper and the
 * context, then places each still-unplaced widget and attaches the label synchronizers.
 * `readProperties` undoes the listener hookup. `disposeAll` detaches the synchronizers and resets
 * the widgets. `refreshAll` re-lays out the widgets. These batch loops keep going past runtime
 * failures and rethrow the first one at the end.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class PropWidgetBinder<PS extends IPropMarker>
{
  /**
   * The linked set makes binding, refresh and disposal visit widgets in the order `register` was
   * called, and it ignores a widget that is added twice.
   */
  private HashSet<PropWidget> widgets = new LinkedHashSet<PropWidget>();
  /**
   * A later registration with the same tag replaces the earlier descriptor, and each entry is
   * removed once its widget has been placed.
   */
  private HashMap<String, PS> widgetsByTag = new HashMap<String, PS>();
  /**
   * Created on the first `addCallback`; null means no synchronizers were added.
   */
  private List<TableLabelSynchronizer> callbacks;
  
  public Collection<PropWidget> getWidgets()
  {
    return widgets;
  }
  
  public void register(final PropWidget widget, PS property, IWidgetNode node)
  {
    widgets.add(widget);
    widgetsByTag.put(widget.getTag(), property);
    widget.setParent(node);
  }

  public void addCallback(final TableLabelSynchronizer synchronizer)
  {
    if(callbacks == null) {
      callbacks = new ArrayList<TableLabelSynchronizer>();
    }
    callbacks.add(synchronizer);
  }

  protected abstract void placeWidget(CsWidget widget, PS prop);
  
  public void disposeAll()
  {
    // Only the first exception is kept and later ones are dropped, so every synchronizer and
    // widget still gets its cleanup before the rethrow.
    RuntimeException rex = null;

    if (callbacks != null) {
      for (TableLabelSynchronizer callback : callbacks) {
        try {
          callback.detachSynchronizer();
        } catch (RuntimeException e) {
          if (rex == null) rex = e;
        }
      }
    }

    for (PropWidget widget : widgets) {
      try {
        widget.reset2();
      } catch (RuntimeException e) {
        // finish destroying all the widgets and
        // throw the exception afterwards.
        if (rex == null) rex = e;
      }
    }
    
    if(rex != null){
      throw rex;
    }
  }

  public void refreshAll()
  {
    RuntimeException rex = null;
    for(PropWidget widget: widgets){
      try {
        widget.updateLayout();
      } catch (RuntimeException ex) {
        // finish updating all widgets and
        // throw the exception afterwards.
        if (rex == null) rex = ex;
      }
    }
    
    if(rex != null){
      throw rex;
    }    
  }
  
  public void checkAll()
    throws FlException
  {
    // Unlike the other batch loops, a failure here stops the loop, so the widgets after it keep
    // their state.
    for(PropWidget widget: widgets){
      widget.clearState();
    }
  }

  public void readProperties(IPropertyContext binder)
  {
    RuntimeException rex = null;
    for (PropWidget w : widgets) {
      try {
        w.removeActionListener(binder.getProperty(w.getSelection()));
      } catch (RuntimeException ex) {
        // finish updating all widgets and
        // throw the exception afterwards.
        if (rex == null) rex = ex;
      }
      try {
        w.removeEventListener(binder);
      } catch (RuntimeException ex) {
        // finish updating all widgets and
        // throw the exception afterwards.
        if (rex == null) rex = ex;
      }
    }
    if (rex != null) throw rex;
  }

  public void bindProperties(IPropertyContext binder)
  {
    // bind all property selections
    for(PropWidget w: widgets){
      final IPropertyWrapper prop = binder.getProperty(w.getSelection());
      // An unknown selection aborts binding, and widgets earlier in the order keep the listeners
      // already added.
      if(prop == null) {
        throw new IllegalArgumentException("Property '" + w.getSelection() + "' not found in '"
            + binder.getPropertyGroup().getName() + "'.");
      }
      w.addActionListener(prop);
      w.addEventListener(binder);
    }

    // Placement only touches tags not yet placed, so a repeated `bindProperties` call places
    // nothing and attaches no callbacks again.
    if (!widgetsByTag.isEmpty()) {
      for (PropWidget w : widgets) {
        final String tag = w.getTag();
        final PS prop = widgetsByTag.get(tag);

        if(prop != null){
          final int[] position = w.getPosition();
          final CsWidget widget = w.getWidget();
          widget.setPropagating(w.isEnabled());

          // 999999 on an axis becomes -1, and any other negative value leaves that coordinate as
          // it is; for example, {999999, 3} gives x -1 and y 3.
          if (position[0] == 999999){
            widget.setPosition(-1, widget.getPosY());
          }
          else if(position[0] >= 0) {
            widget.setPosition(position[0], widget.getPosY());
          }
          if (position[1] == 999999){
            widget.setPosition(widget.getPosX(), -1);
          }
          else if(position[1] >= 0){
            widget.setPosition(widget.getPosX(), position[1]);
          }
          
          // Settings already on the widget win; otherwise the widget's specified size info is
          // used, falling back to the property's annotated settings.
          if(!widget.getSettings().isSpecified()){
            if (w.getSizeInfo() != null && w.getSizeInfo().isSpecified()) {
              widget.setSettings(w.getSizeInfo());
            } else {
              widget.setSettings(((PropertyBinding) binder.getProperty(w.getSelection())).annotate().getWidgetSettings());
            }
          }
          placeWidget(widget, prop);
          widgetsByTag.remove(tag);
        }
      }

      if(callbacks != null){
        for (TableLabelSynchronizer callback : callbacks) {
          callback.attachSynchronizer();
        }
      }
    }
  }
}
