/*
 * Connects model change events to a property widget container: each property, entity or parameter
 * event it receives refreshes the container and then reports it dirty through the handler given at
 * construction. The refresh runs as a synchronous call on the default display, so the sender of
 * the event waits until the widget has been redrawn.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.propwidgets.BindingTarget;
import com.zentaria.propwidgets.PropContainer;

import org.eclipse.swt.widgets.Display;

public class PropContainerDataBinding implements IModelEntityEventHandler, IParameterEventHandler, IPropertyEventHandler {

  /**
   * An interface governing how widgets that can include model data should handle dirtiness.
   */
  public interface IDirtyHandler {
    /**
     * Called after every refresh, on the display thread.
     */
    void setDirty();
  }

  /**
   * Refreshed on every event and also handed out through getContainer.
   */
  private final PropContainer container;
  private final  IDirtyHandler dirtyHandler;

  public PropContainerDataBinding(PropContainer container, IDirtyHandler dirtyHandler) {
    this.container = container;
    this.dirtyHandler = dirtyHandler;
  }

  /** Binds a target that shows the property and marks its own value as changed. */
  public PropContainerDataBinding(BindingTarget target) {
    this(target, target::setDirty);
  }

  @Override
  public void handleEvent(PropertyEvent richClientPropertyEvent) {
    updateWidget();
  }

  @Override
  public void handleEvent(ModelEntityEvent modelEntityEvent) {
    updateWidget();
  }

  @Override
  public void handleEvent(ParameterEvent richClientParameterEvent) {
    updateWidget();
  }

  public void updateWidget(){
    // syncExec blocks the calling thread until the runnable has run on the display thread, so the
    // handler does not return before the refresh is done; refresh always comes before setDirty.
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        container.refresh();
        dirtyHandler.setDirty();
      }
    });

  }

  public PropContainer getContainer() {
    return container;
  }

  @Override
  public boolean disposeOnUndoRedo() {
    return true;
  }

  @Override
  public boolean triggerDuringUndoRedo() {
    return false;
  }
}
