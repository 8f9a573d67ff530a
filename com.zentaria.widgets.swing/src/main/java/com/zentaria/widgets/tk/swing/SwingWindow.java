package com.zentaria.widgets.tk.swing;

import javax.swing.ImageIcon;
import java.awt.Graphics2D;
import java.awt.Frame;
import java.awt.EventQueue;
import com.zentaria.widgets.CsIcon;
import com.zentaria.graphics.swing.SwingImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.HandleContext;
import com.zentaria.graphics.nodes.NativeHandle;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.actionhandlers.IFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.IWindowHandler;
import com.zentaria.widgets.tk.interfaces.ITkContentPanel;
import com.zentaria.widgets.tk.interfaces.ITkWindow;
import com.zentaria.widgets.tk.swing.internal.SwingMenuBarManager;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Provides simple main window implementation.
 *
 */
public class SwingWindow implements ITkWindow
{
  protected IFocusHandler focusHandler = null;
  protected IWindowHandler windowHandler = null;
  /**
   * Resize and move events are forwarded through the same suppression check as closing events.
   */
  private ComponentListener componentListener =
    new ComponentAdapter()
    {

      public void componentResized(ComponentEvent e)
      {
        fireResized();
      }

      public void componentMoved(ComponentEvent e)
      {
        fireMoved();
      }
    };
  /**
   * One adapter serves as both the window listener and the window focus listener; the focus
   * callbacks only fire through the focus-listener registration.
   */
  private WindowAdapter windowListener =
    new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        fireWindowClosing();
      }
      /**
       * Invoked when the window gains focus.
       */
      public void windowGainedFocus(WindowEvent e)
      {
        fireFocusGained();
      }
      /**
       * Invoked when the window loses focus.
       */
      public void windowLostFocus(WindowEvent e)
      {
        fireFocusLost();
      }
    };
  private SwingMenuBarManager menuBarManager = null;
  private Window window = null;
  private boolean suppressed = false;

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#open()
   */
  public void open()
  {
    // Opening twice does nothing, so listeners are never registered twice.
    if (window == null)
    {
      // The window must be assigned before configureFrame and registerListeners, which both reach
      // it through getFrame.
      window = createFrame();
      configureFrame();
      registerListeners();
    }
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#close()
   */
  public void close()
  {
    if (window != null)
    {
      // Listeners are removed before dispose so that no late events reach the handlers; the window
      // is cleared last so getFrame throws afterwards.
      unregisterListeners();
      releaseFrame();
      window.dispose();
      window = null;
    }
  }

  /**
   * Creates the frame implementation.
   * @return The actual frame.
   */
  protected Window createFrame()
  {
    return new JFrame();
  }

  /**
   * Configures the frame component.
   */
  protected void configureFrame()
  {
    // The cast to JFrame holds only while createFrame returns a JFrame; an override that returns
    // another Window must also override this method.
    JFrame wnd = (JFrame)getFrame();

    wnd.getContentPane().setLayout( new GridBagLayout());
    // Closing leaves the frame in place; the window handler receives onClosing and decides what
    // happens next.
    wnd.setDefaultCloseOperation(
      WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  /**
   * Called before releasing the frame.
   */
  protected void releaseFrame()
  {
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#addContentPanel(com.zentaria.widgets.tk.interfaces.ITkContentPanel)
   */
  public void addContentPanel( ITkContentPanel contentPanel)
  {
    SwingContentPanel swingContentPanel = (SwingContentPanel)contentPanel;

    // The panel's user data must already hold a SwingGridLayoutInfo; otherwise this fails on the
    // cast or on null.
    SwingGridLayoutInfo constraints =
      (SwingGridLayoutInfo)swingContentPanel.getUserData();
    
    //adding component to the frame's content pane
    ((JFrame)getFrame()).getContentPane().add( 
      swingContentPanel.getComponent(), constraints.getConstraints());
  }

  /**
   * Adds itself as listener.
   */
  protected void registerListeners()
  {
    getFrame().addWindowFocusListener( windowListener);
    getFrame().addWindowListener( windowListener);
    getFrame().addComponentListener( componentListener);
  }

  /**
   * Removes all listeners previously added to the frame component.
   */
  protected void unregisterListeners()
  {
    getFrame().removeWindowFocusListener( windowListener);
    getFrame().removeWindowListener( windowListener);
    getFrame().removeComponentListener( componentListener);
  }

  /**
   * Returns the frame component.
   * @return The Swing frame component.
   */
  protected Window getFrame()
  {
    // This throws before open() and after close().
    if (window == null)
    {
      throw new IllegalStateException( "Swing window not "
        + "initialized yet.");
    }
    
    return window;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#getNativeWindow()
   */
  public Object getNativeWindow()
  {
    return getFrame();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#setFocusHandler(com.zentaria.widgets.tk.actionhandlers.IFocusHandler)
   */
  public void setFocusHandler(IFocusHandler handler)
  {
    // Unlike SwingWidget, the listeners are registered once in open(), so changing the handler
    // only swaps the field.
    focusHandler = handler;
  }

  /**
   * Fires a focus gained event.
   */
  protected void fireFocusGained()
  {
    dispatchFocusEvent( 16);
  }

  /**
   * Fires a focus lost event.
   */
  protected void fireFocusLost()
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

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#setWindowHandler(com.zentaria.widgets.tk.actionhandlers.IWindowHandler)
   */
  public void setWindowHandler(IWindowHandler handler)
  {
    this.windowHandler = handler;
  }

  /**
   * Fires a window closing event.
   */
  protected void fireWindowClosing()
  {
    // Codes 0, 1 and 2 must match the cases in dispatchWindowEvent.
    dispatchWindowEvent( 0);
  }

  /**
   * Fires a window resize event.
   */
  protected void fireResized()
  {
    dispatchWindowEvent( 1);
  }

  /**
   * Fires a window move event.
   */
  protected void fireMoved()
  {
    dispatchWindowEvent( 2);
  }

  /**
   * Fires a window event to the external handler.
   * @param eventType One of the valid event types:
   *        <b>0</b> (closing)
   *        <b>1</b> (resized)
   *        <b>2</b> (moved)
   */
  protected void dispatchWindowEvent( int eventType)
  {
    if( suppressed || windowHandler == null)
    {
      return;
    }

    switch (eventType)
    {
      case 0:
        windowHandler.windowClosing();
        break;

      case 1:
        windowHandler.windowResized();
        break;

      case 2:
        windowHandler.windowMoved();
        break;
    }
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#setMenus(com.zentaria.widgets.menus.CsMenuManager,
   *      com.zentaria.widgets.actions.CsActionManager)
   */
  public void setMenus( CsMenuManager menuManager, CsActionManager actionManager)
  {
    // The old menu bar is disposed first, so passing null only removes the menus.
    if (menuBarManager != null)
    {
      menuBarManager.dispose();
      menuBarManager = null;
    }
    
    if (menuManager != null)
    {
      // This requires an open window, because getFrame throws otherwise.
      menuBarManager = new SwingMenuBarManager(
        getFrame(), menuManager, actionManager);
    }
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#isVisible2()
   */
  public boolean isVisible()
  {
    return getFrame().isVisible();
  }

  /**
   * Suppresses focus and window events.
   */
  public void suppressEvents()
  {
    this.suppressed = true;
  }

  /**
   * Resumes focus and window events.
   */
  public void resumeEvents()
  {
    this.suppressed = false;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#show2()
   */
  public void show2()
  {
    getFrame().show();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#hide2()
   */
  public void hide()
  {
    // Events raised while hiding, such as focus lost, are swallowed; the flag is then reset to
    // false even if it was already set before this call.
    suppressEvents();
    getFrame().hide();
    resumeEvents();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#pack2()
   */
  public void pack()
  {
    getFrame().pack();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#getTitle2()
   */
  public String getTitle()
  {
    return ((JFrame)getFrame()).getTitle();
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#setTitle2(java.lang.String)
   */
  public void setTitle(String title)
  {
    ((JFrame)getFrame()).setTitle( title);
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#setSize2(int, int)
   */
  public void setSize(int width, int height)
  {
    getFrame().setSize( width, height);
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#getWidth()
   */
  public int getWidth()
  {
    return getFrame().getSize().width;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#getHeight()
   */
  public int getHeight()
  {
    return getFrame().getSize().height;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#setLocation2(int, int)
   */
  public void setLocation(int x, int y)
  {
    getFrame().setLocation( x, y);
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#isResizable()
   */
  public boolean isResizable()
  {
    // This always reports false, whatever the frame actually allows.
    return false;
  }

  /**
   * @see com.zentaria.widgets.tk.interfaces.ITkWindow#validateLayout()
   */
  public void validateLayout()
  {
  }

  public NativeHandle getNativeHandle( HandleContext obj)
  {
    return null;
  }

  // The members below give the window interface's names to the members above.

  public void create()
  {
    open();
  }

  public void dispose()
  {
    close();
  }

  public void destroy()
  {
    close();
  }

  public void open2()
  {
    show2();
  }

  public void setContent(ITkContentPanel content)
  {
    addContentPanel(content);
  }

  public void setMenuBar(CsMenuManager menuBar, CsActionManager actionManager)
  {
    setMenus(menuBar, actionManager);
  }

  public void installMenu(CsMenuManager menuManager, CsActionManager actionManager)
  {
    setMenus(menuManager, actionManager);
  }

  public boolean isDisplayAvailable()
  {
    return EventQueue.isDispatchThread();
  }

  public boolean isEventThread()
  {
    return EventQueue.isDispatchThread();
  }

  public boolean isMinimizable()
  {
    return getFrame() instanceof Frame;
  }

  public void activate()
  {
    getFrame().toFront();
    getFrame().requestFocus();
  }

  public void toFront()
  {
    getFrame().toFront();
  }

  public void setIcon(CsIcon icon)
  {
    getFrame().setIconImage(new ImageIcon(icon.getURL()).getImage());
  }

  public com.zentaria.graphics.Point3D.IntPoint3D getLocation()
  {
    return new com.zentaria.graphics.Point3D.IntPoint3D(getFrame().getX(), getFrame().getY());
  }

  /**
   * Paints the window into a new image of the plot's size.
   */
  public ImageExporter renderImage(PlotImage plotImage)
  {
    SwingImage image = new SwingImage(plotImage);
    Graphics2D g = image.getImage().createGraphics();
    try
    {
      getFrame().paint(g);
    }
    finally
    {
      g.dispose();
    }
    return image;
  }
}
