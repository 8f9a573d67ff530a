package com.zentaria.widgets;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class for named mouse handlers that track their life cycle and
 * notify registered listeners.
 */
public class MouseHandler
{
  enum LifeCycle
  {
    New,

    Activated,

    Complete,

    Disable,

    Disabled,

    Dispose,

    Remove,

    End
  }

  protected enum HandlerType
  {
    Background,

    Activity,

    PersistantActivity
  }


  /**
   * Creates a new MouseHandler instance of type Activity.
   */
  public MouseHandler( String name,
                       boolean alternateControl)
  {
    this( name, alternateControl, HandlerType.Activity);
  }


  public MouseHandler( String handlerName,
                       boolean alternateControl,
                       HandlerType theHandlerType)
  {
    // Whitespace-only names are rejected as well, because the name is checked after trimming.
    if (handlerName == null || handlerName.trim().length() == 0)
      throw new IllegalArgumentException( "MouseHandler name must not be null or empty.");

    name = handlerName;

    useAlternate = alternateControl;
    handlerType  = theHandlerType;
  }


  /**
   * Returns the Handler's name.
   */
  public String getName()
  {
    return name;
  }


  /**
   * Adds a listener to whom events get fired.
   */
  public final void addListener( IMouseHandlerListener mhListener)
  {
    listeners.add( mhListener);
  }

  // Draws the handler; does nothing by default.
  protected void draw( CsCanvas3d c2d) {}

  /**
   * Returns the left button state of the current mouse state.
   */
  protected final boolean isActive()
  {
    // Reads the shared mouse state, which must be assigned before any of these getters run or they
    // throw.
    return state.leftDown;
  }


  /**
   * Returns the modifier mask of the current mouse state.
   */
  protected final int getButtons()
  {
      return state.modifierMask;
  }


  /**
   * Returns the x pixel, snapped if the alternate control is used.
   */
  protected final int getX()
  {
    // With alternate control the snapped pixel is reported instead of the raw pixel; the scaled
    // getters follow the same rule.
    return useAlternate ? state.snapPixelX : state.pixelX;
  }


  /**
   * Returns the y pixel, snapped if the alternate control is used.
   */
  protected final int getY()
  {
    return useAlternate ? state.snapPixelY : state.pixelY;
  }


  /**
   * Returns the scaled x coordinate, snapped if the alternate control is used.
   */
  protected final double getScaledX()
  {
    return useAlternate ? state.snapWorldX : state.worldX;
  }


  /**
   * Returns the scaled y coordinate, snapped if the alternate control is used.
   */
  protected final double getScaledY()
  {
    return useAlternate ? state.snapWorldY : state.worldY;
  }


  // Notifies listeners that the handler was activated.
  final void fireActivated()
  {
    for (IMouseHandlerListener mhl : listeners)
      mhl.handlerActivated();
  }


  // Notifies listeners that the handler was disposed.
  final void fireDisposed()
  {
    for (IMouseHandlerListener mhl : listeners)
      mhl.handlerDisposed();
  }


  // Notifies listeners that the handler was completed.
  final void fireCompleted()
  {
    for (IMouseHandlerListener mhl : listeners)
      mhl.handlerCompleted();
  }


  final void fireDisabled()
  {
    for (IMouseHandlerListener mhl : listeners)
      mhl.handlerDisabled();
  }


  // Hook for subclasses on activation; does nothing by default.
  protected void onActivate() {}
    

  // Hook for subclasses on deactivation; does nothing by default.
  protected void onDeactivate() {}


  // Returns to the New state once the handler has completed or been disposed.
  protected final void resetLifeCycle()
  {

    // Only Complete and Dispose return to New; every other state keeps its value.
    if ((lifeCycle == LifeCycle.Complete) ||
        (lifeCycle == LifeCycle.Dispose))
        lifeCycle = LifeCycle.New;
  }


  /**
   * Marks an activated handler for disposal.
   */
  public final void deactivate()
  {
    // Ignored unless the handler is Activated, so deactivating twice or before activation has no
    // effect.
    if (lifeCycle == LifeCycle.Activated)
      lifeCycle = LifeCycle.Dispose;
  }

    
  /**
   * Marks an activated handler as complete.
   */
  public final void complete()
  {
    // Only an Activated handler can become Complete; in other states this does nothing.
    if (lifeCycle == LifeCycle.Activated)
      lifeCycle = LifeCycle.Complete;
  }


  /**
   * Asks the manager for a redraw.
   */
  protected final void requestCapture()
  {
    // Uses the manager reference, which must be set before this handler is used.
    manager.redrawPending = true;
  }


  /**
   * Asks the manager to consume the current events.
   */
  protected final void requestDrag()
  {
    manager.consumeEvents = true;
  }


  public final CsCursor getCursor()
  {
    return cursor;
  }


  protected void onMousePressed( int buttons) {}

  protected void onMouseReleased( int buttons) {}

  protected void onMouseMoved( int buttons) {}

  protected void onMouseDragged( int buttons) {}

  protected void onMouseExited() {}


  //<-------------------> Attributes <------------------->

  private String name;

  private boolean useAlternate = false;
  
  HandlerType handlerType = HandlerType.Activity;

  LifeCycle lifeCycle = LifeCycle.New;

  private CsCursor cursor = null;

  /**
   * Copy-on-write lets a listener add listeners while a fire loop is running without a concurrent
   * modification error.
   */
  private List< IMouseHandlerListener> listeners = new CopyOnWriteArrayList< IMouseHandlerListener>();

  MouseManager manager = null;

  MouseState state = null;


  public interface IMouseHandlerListener
  {
    public void handlerActivated();

    public void handlerDisposed();

    public void handlerCompleted();

    public void handlerDisabled();
  }
}
