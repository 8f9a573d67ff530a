package com.zentaria.widgets.tk.swing;

import javax.swing.JComponent;
import javax.swing.BorderFactory;
import java.awt.Graphics2D;
import java.awt.EventQueue;
import com.zentaria.graphics.swing.SwingImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.PlotImage;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.graphics.HandleContext;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.RgbColor;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.actionhandlers.IFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.IKeyHandler;
import com.zentaria.widgets.tk.actionhandlers.IMouseHandler;
import com.zentaria.widgets.tk.actionhandlers.IWidgetHandler;
import com.zentaria.widgets.tk.interfaces.ITkContainer;
import com.zentaria.widgets.tk.interfaces.ITkWidget;
import com.zentaria.widgets.tk.swing.events.SwingKeyEvent;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JTabbedPane;

/**
 * Base class for Swing widget implementations.
 */
public abstract class SwingWidget implements ITkWidget
{
  /**
   * The external handler for widget events.
   */
  protected IWidgetHandler widgetHandler = null;

  /**
   * The external handler for focus events.
   */
  protected IFocusHandler focusHandler = null;

  /**
   * The external handler for key events.
   */
  protected IKeyHandler keyHandler = null;

  /**
   * The external handler for mouse events.
   */
  protected IMouseHandler mouseHandler = null;

  protected FocusListener focusListener = null;
  protected ComponentListener componentListener = null;
  protected KeyListener keyListener = null;
  protected MouseForwarder mouseListener = null;

  /**
   * The wrapped Swing component.
   */
  protected Component component = null;

  /**
   * The widget assigned user data.
   */
  private Object userData = null;

  /**
   * Is true if all events are suppressed.
   */
  private boolean suppressed = false;

  /**
   * The tooltip text.
   */
  protected String tooltip = null;

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#attachTo(com.zentaria.widgets.tk.interfaces.ITkContainer)
   */
  public void attachTo(ITkContainer parent)
  {
    // A second attach while a component exists is ignored, so the widget is never added to two
    // parents and keeps its first component.
    if (this.component == null)
    {
      // The component must exist before initComponent and addChild run, because both reach it
      // through getComponent, which throws while it is null.
      this.component = createComponent();
      initComponent();
      ((SwingContainer)parent).addChild(this);
      // onAttached runs only after the parent has the child, so overrides can rely on getParent
      // being set.
      onAttached();
    }
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#detachFrom(com.zentaria.widgets.tk.interfaces.ITkContainer)
   */
  public void detachFrom( ITkContainer parent)
  {
    // Detaching an unattached widget does nothing, which makes repeated detach calls harmless.
    if (this.component != null)
    {
      ((SwingContainer)parent).removeChild(this);
      // The hook runs after removal from the parent but while the component still exists, so
      // overrides may still touch it.
      onDetaching();
      releaseComponent();
      // User data is cleared on detach, so a later attach starts with none; the grid constraints
      // stored there must be set again.
      this.userData = null;
      // Handlers are cleared too, so setting them again after a later attach registers the
      // listeners on the new component.
      this.widgetHandler = null;
      this.focusHandler = null;
      this.keyHandler = null;
      this.mouseHandler = null;
      // Clearing the component last makes getComponent throw afterwards, and lets attachTo create
      // a fresh component.
      this.component = null;
    }
  }

  /**
   * Creates the wrapped Swing component.
   * @return The actual Swing component.
   */
  protected abstract Component createComponent();

  /**
   * Returns the wrapped component.
   * @return The wrapped Swing component.
   */
  protected Component getComponent()
  {
    // Every accessor goes through here, so calling them before attachTo or after detachFrom throws
    // IllegalStateException instead of a NullPointerException.
    if (component == null)
    {
      throw new IllegalStateException( "Widget not initialized yet.");
    }

    return component;
  }

  /**
   * Sets the tooltip for the component.
   * @param tooltip The tooltip text.
   */
  public void setTooltip(String tooltip)
  {
    // The text is only stored; getTooltip still returns null.
    this.tooltip = tooltip;
  }

  /**
   * Initializes the component.
   */
  protected void initComponent()
  {
  }

  /**
   * Called before releasing the component.
   */
  protected void releaseComponent()
  {
  }

  /**
   * Called after the component has been created and added to the parent.
   */
  protected void onAttached()
  {
  }

  /**
   * Called after removing the component from the parent, before releasing it.
   */
  protected void onDetaching()
  {
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#setWidgetHandler(com.zentaria.widgets.tk.actionhandlers.IWidgetHandler)
   */
  public void setWidgetHandler( IWidgetHandler handler)
  {

    // The forwarder is created lazily once and reused, so the same instance is always the one
    // removed later.
    if (handler != null && componentListener == null)
    {
      componentListener = new ComponentForwarder();
    }

    // The listener is added only on the null to non-null change and removed only on the reverse
    // change, so swapping one handler for another never registers it twice.
    if (widgetHandler == null && handler != null)
    {
      // This needs an attached component; setting a handler before attachTo throws from
      // getComponent.
      getComponent().addComponentListener( componentListener);
    }
    else if (widgetHandler != null && handler == null)
    {
      getComponent().removeComponentListener( componentListener);
    }

    widgetHandler = handler;
  }

  /**
   * Fires a resize event.
   */
  public void fireResized()
  {
    // Code 0 matches the resized case in dispatchWidgetEvent.
    dispatchWidgetEvent(0);
  }

  /**
   * Fires a moved event.
   */
  public void fireMoved()
  {
    dispatchWidgetEvent(1);
  }

  /**
   * Fires a widget event to the external handler.
   * @param eventType One of the valid event types:
   *        <b>0</b> (resized)
   *        <b>1</b> (moved)
   */
  protected void dispatchWidgetEvent( int eventType)
  {
    // Events are dropped while suppressed or with no handler; unknown codes fall through the
    // switch and are ignored.
    if (suppressed || widgetHandler == null)
    {
      return;
    }

    switch (eventType)
    {
      case 0:
        widgetHandler.widgetResized();
        break;

      case 1:
        widgetHandler.widgetMoved();
        break;
    }
  }

  // ================================================
  // FocusHandler
  // ================================================

  private class FocusForwarder implements FocusListener
  {

    public void focusGained(FocusEvent e)
    {
      fireFocusGained();
    }

    public void focusLost(FocusEvent e)
    {
      fireFocusLost();
    }
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#setFocusHandler(
   *      com.zentaria.widgets.tk.actionhandlers.IFocusHandler)
   */
  public void setFocusHandler( IFocusHandler handler)
  {
    // The same lazy create and add only on null transition rule applies as for the widget handler,
    // so the listener is registered at most once.
    if (handler != null && focusListener == null)
    {
      focusListener = new FocusForwarder();
    }

    if (focusHandler == null && handler != null)
    {
      getComponent().addFocusListener( focusListener);
    }
    else if (focusHandler != null && handler == null)
    {
      getComponent().removeFocusListener( focusListener);
    }

    focusHandler = handler;
  }

  /**
   * Fires a focus gained event.
   */
  public void fireFocusGained()
  {
    // Codes 16 and 17 must match the cases in dispatchFocusEvent; any other value is silently
    // ignored.
    dispatchFocusEvent( 16);
  }

  /**
   * Fires a focus lost event.
   */
  public void fireFocusLost()
  {
    dispatchFocusEvent( 17);
  }

  /**
   * Fires a focus event to the external handler.
   * @param eventType One of the valid event types:
   *        <b>16</b> (focus gained)
   *        <b>17</b> (focus lost)
   */
  protected void dispatchFocusEvent( int eventType)
  {
    if (suppressed || focusHandler == null)
    {
      return;
    }

    switch (eventType)
    {
      case 16:
        focusHandler.focusGained();
        break;

      case 17:
        focusHandler.focusLost();
        break;
    }
  }
  
  // ================================================
  // KeyHandler
  // ================================================

  private class KeyForwarder implements KeyListener
  {

    /**
     * Typed events are not forwarded; only press and release reach the key handler.
     */
    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
      onKeyEvent( 9, e);
    }

    public void keyPressed(KeyEvent e)
    {
      onKeyEvent( 8, e);
    }

  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#setKeyHandler(
   *      com.zentaria.widgets.tk.actionhandlers.IKeyHandler)
   */
  public void setKeyHandler( IKeyHandler handler)
  {
    // The listener is created once and attached only when the first handler arrives, so no
    // duplicate registration occurs.
    if (handler != null && keyListener == null)
    {
      keyListener = new KeyForwarder();
    }

    if (keyHandler == null && handler != null)
    {
      getComponent().addKeyListener( keyListener);
    }
    else if (keyHandler != null && handler == null)
    {
      getComponent().removeKeyListener( keyListener);
    }

    keyHandler = handler;
  }

  /**
   * Called upon key action. Dispatches the event to the external handler.
   * @param eventType One of the valid event types:
   *        <b>8</b> (key pressed)
   *        <b>9</b> (key released)
   * @param evt The underlying Swing key event.
   */
  protected void onKeyEvent( int eventType, KeyEvent evt)
  {
    dispatchKeyEvent( eventType, evt);
  }

  /**
   * Fires a key event to the external handler.
   * @param eventType One of the valid event types:
   *        <b>8</b> (key pressed)
   *        <b>9</b> (key released)
   * @param evt The underlying Swing key event.
   */
  protected void dispatchKeyEvent( int eventType, KeyEvent evt)
  {
    // Each dispatch wraps the Swing event in a new SwingKeyEvent, so handlers never share one
    // wrapper object.
    if (keyHandler == null || isEventsSuppressed())
    {
      return;
    }

    switch (eventType)
    {
      case 8:
        keyHandler.keyPressed( new SwingKeyEvent(evt));
        break;

      case 9:
        keyHandler.keyReleased( new SwingKeyEvent(evt));
        break;
    }
  }

  /**
   * One instance serves as mouse, motion and wheel listener, so all three registrations can be
   * added and removed as a group.
   */
  private class MouseForwarder extends MouseAdapter implements MouseMotionListener,
                                                               MouseWheelListener
  {

    public void mousePressed(MouseEvent e)
    {
      onMouseEvent( 32, e);
    }

    public void mouseReleased(MouseEvent e)
    {
      onMouseEvent( 33, e);
    }

    public void mouseClicked(MouseEvent e)
    {
      // Even click counts map to double click (35) and odd ones to click (34); for example a count
      // of 4 reports a double click and 3 a single click.
      if (e.getClickCount() % 2 == 0)
      {
        onMouseEvent( 35, e);
      }
      else
      {
        onMouseEvent( 34, e);
      }
    }

    public void mouseMoved(MouseEvent e)
    {
      onMouseEvent( 36, e);
    }

    /**
     * Drag events are not forwarded.
     */
    public void mouseDragged(MouseEvent e)
    {
    }

    /**
     * MouseWheelEvent is a MouseEvent, so it goes through the same dispatch path with code 38.
     */
    public void mouseWheelMoved(MouseWheelEvent e)
    {
      onMouseEvent( 38, e);
    }
  }

  private class ComponentForwarder extends ComponentAdapter
  {

    public void componentResized(ComponentEvent e)
    {
      fireResized();
    }

    public void componentMoved(ComponentEvent e)
    {
      fireMoved();
    }
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#setMouseHandler(
   *      com.zentaria.widgets.tk.actionhandlers.IMouseHandler)
   */
  public void setMouseHandler( IMouseHandler handler)
  {
    // The single forwarder is created once and reused for all three listener kinds.
    if (handler != null && mouseListener == null)
    {
      mouseListener = new MouseForwarder();
    }

    if( mouseHandler == null && handler != null)
    {
      // All three registrations happen together, which keeps the removal below symmetric.
      getComponent().addMouseListener( mouseListener);
      getComponent().addMouseMotionListener( mouseListener);
      getComponent().addMouseWheelListener( mouseListener);
    }
    else if( mouseHandler != null && handler == null)
    {
      getComponent().removeMouseListener( mouseListener);
      getComponent().removeMouseMotionListener( mouseListener);
      getComponent().removeMouseWheelListener( mouseListener);
    }

    mouseHandler = handler;
  }

  /**
   * Called upon mouse action. Dispatches the event to the external handler.
   * @param eventType One of the valid event types:
   *        <b>32</b> (pressed)
   *        <b>33</b> (released)
   *        <b>34</b> (clicked)
   *        <b>35</b> (double clicked)
   *        <b>36</b> (moved)
   *        <b>38</b> (wheel moved)
   * @param evt The underlying Swing mouse event.
   */
  protected void onMouseEvent( int eventType, MouseEvent evt)
  {
    dispatchMouseEvent( eventType, evt);
  }

  /**
   * Fires a mouse event to the external handler.
   * @param eventType One of the valid event types:
   *        <b>32</b> (pressed)
   *        <b>33</b> (released)
   *        <b>34</b> (clicked)
   *        <b>35</b> (double clicked)
   *        <b>36</b> (moved)
   *        <b>38</b> (wheel moved)
   * @param evt The underlying Swing mouse event.
   */
  protected void dispatchMouseEvent( int eventType, MouseEvent evt)
  {
    // Events stop here while suppressed or with no handler.
    if (mouseHandler == null || isEventsSuppressed())
    {
      return;
    }
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#isEventsSuppressed()
   */
  public boolean isEventsSuppressed()
  {
    return this.suppressed;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#setMenus(com.zentaria.widgets.menus.CsMenuManager,
   *      com.zentaria.widgets.actions.CsActionManager)
   */
  public void setMenus( CsMenuManager csMenuManager, CsActionManager csActionManager)
  {

  }

  public boolean requestFocus()
  {
    // requestFocusInWindow returns false when a focus change is certain to fail, and the result is
    // passed straight to the caller.
    return getComponent().requestFocusInWindow();
  }

  public boolean hasFocus()
  {
    return getComponent().isFocusOwner();
  }

  /**
   * Sets the preferred and minimum component size.
   * @param width The width in pixels.
   * @param height The height in pixels.
   */
  public void setPreferredDimensions( int width, int height)
  {
    // Minimum equals preferred, so the parent layout will not shrink the component below this
    // size.
    getComponent().setPreferredSize( new Dimension( width, height));
    getComponent().setMinimumSize( new Dimension( width, height));
    // This needs a parent; a component that is attached but has none throws a NullPointerException
    // here.
    getComponent().getParent().validate();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#getWidth()
   */
  public int getWidth()
  {
    return getComponent().getSize().width;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWidget#getHeight()
   */
  public int getHeight()
  {
    return getComponent().getSize().height;
  }

  public com.zentaria.graphics.Point3D.IntPoint3D getLocationOnScreen2()
  {
    // getLocationOnScreen throws IllegalComponentStateException when the component is not showing
    // on screen.
    Point location = getComponent().getLocationOnScreen();
    return new com.zentaria.graphics.Point3D.IntPoint3D(location.x, location.y);
  }

  public void setEnabled(boolean enabled)
  {
    getComponent().setEnabled( enabled);
  }
  
  public void setVisible( boolean visible)
  {
    // The parent's layout decides which card or tab is visible, so changing visibility here would
    // go against it; the call is skipped there.
    if (getComponent().getParent().getLayout() instanceof CardLayout)
    {
      //components of a card layout keep their visibility
      return;
    }
    else if (getComponent().getParent() instanceof JTabbedPane)
    {
      //components of a tabbed pane keep their visibility
      return;
    }
    getComponent().setVisible( visible);
  }

  public void setBackground(RgbColor color)
  {
    // Only red, green and blue are copied; the new Color is always fully opaque.
    getComponent().setBackground( new Color(color.getRed(), color.getGreen(), color.getBlue()));
  }

  public void setForeground(RgbColor color)
  {
    getComponent().setForeground( new Color(color.getRed(), color.getGreen(), color.getBlue()));
  }

  public RgbColor getBackground()
  {
    Color color = getComponent().getBackground();
    // Any alpha on the Swing color is lost in the returned value.
    return new CsColor(color.getRed(), color.getGreen(), color.getBlue());
  }

  public boolean isValid()
  {
    return true;
  }

  public void layoutContent()
  {
  }

  public FontSpec getFont()
  {
    Font font = getComponent().getFont();
    // FontDescriptor takes its arguments as (name, size, style), while AWT Font takes (name,
    // style, size); the order differs in the other direction in setFont2.
    return new FontSpec(font.getName(), font.getSize(), font.getStyle());
  }

  public void setFont(FontSpec font)
  {
    getComponent().setFont( new Font(font.getName(), font.getStyle(), font.getSize()));
  }

  public Object getUserData()
  {
    return userData;
  }

  public void setUserData( Object obj)
  {
    this.userData = obj;
  }

  public void setBounds2(int x, int y, int width, int height)
  {
    getComponent().setBounds( x, y, width, height);
    // Validating the parent applies the new bounds at once; this needs a parent, as in
    // setPreferredDimensions.
    getComponent().getParent().validate();
  }

  public com.zentaria.graphics.Point3D.IntPoint3D getPreferredSize2()
  {
    Dimension size = getComponent().getPreferredSize();
    return new com.zentaria.graphics.Point3D.IntPoint3D( size.width, size.height);
  }

  public void setDescription(String description)
  {
  }

  public String getTooltip()
  {
    return null;
  }
  
  public com.zentaria.graphics.nodes.NativeHandle getNativeHandle(HandleContext obj)
  {
    return null;
  }

  // The members below complete the toolkit-neutral widget interface on top of the Swing members
  // above.

  private String tag = null;
  private int posX = 0;
  private int posY = 0;
  private boolean sizeOverride = true;
  private boolean propagating = false;

  public void addToContainer(ITkContainer container)
  {
    attachTo(container);
  }

  public void removeFromContainer(ITkContainer container)
  {
    detachFrom(container);
  }

  public boolean isDisplayThread()
  {
    return EventQueue.isDispatchThread();
  }

  public String getTag()
  {
    return this.tag;
  }

  public void setTag(String tag)
  {
    this.tag = tag;
    if (this.component != null)
    {
      this.component.setName(tag);
    }
  }

  public void suppressEvents()
  {
    this.suppressed = true;
  }

  public void resumeEvents()
  {
    this.suppressed = false;
  }

  public boolean areEventsSuppressed()
  {
    return isEventsSuppressed();
  }

  /**
   * The layout info travels as user data (see detachFrom).
   */
  public void setLayoutInfo(Object obj)
  {
    setUserData(obj);
  }

  public void setLayoutHints(Object layoutHints)
  {
    // A hint (such as a tab title) stands in for the layout info; no hint keeps it.
    if (layoutHints != null)
      setLayoutInfo(layoutHints);
  }

  public void setCssTag(String cssTag)
  {
    setTag(cssTag);
  }

  public void setSize(int width, int height)
  {
    setPreferredDimensions(width, height);
  }

  public void setSizeOverride(boolean sizeOverride)
  {
    this.sizeOverride = sizeOverride;
  }

  public void setPopupMenu(CsMenuManager popupMenu, CsActionManager actionManager)
  {
    setMenus(popupMenu, actionManager);
  }

  public void setMenuManager(CsMenuManager m, CsActionManager am)
  {
    setMenus(m, am);
  }

  /**
   * The Swing widgets build no popup menus (see setMenus), so there is no menu to run or show.
   */
  public void runMenuAction(String actionID)
  {
  }

  public void showMenu(String menuPathTag)
  {
  }

  public void setToolTip(String toolTip)
  {
    setTooltip(toolTip);
  }

  public String getToolTip()
  {
    return getTooltip();
  }

  public void setHelpText(String helpText)
  {
    setTooltip(helpText);
  }

  public void setFocusable(boolean f)
  {
    getComponent().setFocusable(f);
  }

  public void setMargins(int top, int right, int bottom, int left)
  {
    if (getComponent() instanceof JComponent)
    {
      ((JComponent) getComponent()).setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    }
  }

  public void setPropagating(boolean propagating)
  {
    this.propagating = propagating;
  }

  public void setPosition(int posX, int posY)
  {
    this.posX = posX;
    this.posY = posY;
    if (this.component != null)
    {
      this.component.setLocation(posX, posY);
    }
  }

  public int getPosX()
  {
    return this.posX;
  }

  public int getPosY()
  {
    return this.posY;
  }

  public int getActualX()
  {
    return getComponent().getX();
  }

  public int getActualY()
  {
    return getComponent().getY();
  }

  public com.zentaria.graphics.Point3D.IntPoint3D getSize()
  {
    return new com.zentaria.graphics.Point3D.IntPoint3D(getWidth(), getHeight());
  }

  public com.zentaria.graphics.Point3D.IntPoint3D getMinimumSize()
  {
    Dimension size = getComponent().getMinimumSize();
    return new com.zentaria.graphics.Point3D.IntPoint3D(size.width, size.height);
  }

  /**
   * Paints the component into a new image of the plot's size.
   */
  public ImageExporter createImageExporter(PlotImage plot)
  {
    SwingImage image = new SwingImage(plot);
    Graphics2D g = image.getImage().createGraphics();
    try
    {
      getComponent().paint(g);
    }
    finally
    {
      g.dispose();
    }
    return image;
  }

  public void printDebugInfo()
  {
    System.out.println(getClass().getSimpleName() + " " + getComponent());
  }

  public void refreshNow()
  {
    getComponent().repaint();
  }

  public void updateChild(ITkWidget tkWidget)
  {
    getComponent().validate();
  }

  public void attachChild(ITkWidget wdg)
  {
    if (this instanceof ITkContainer)
    {
      wdg.attachTo((ITkContainer) this);
    }
  }

  public void setForeground(ColorValue foreground)
  {
    getComponent().setForeground(new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue()));
  }

  public void setBackground(ColorValue colour)
  {
    getComponent().setBackground(new Color(colour.getRed(), colour.getGreen(), colour.getBlue()));
  }

  public ColorValue getForeground()
  {
    Color color = getComponent().getForeground();
    return new CsColor(color.getRed(), color.getGreen(), color.getBlue());
  }
}
