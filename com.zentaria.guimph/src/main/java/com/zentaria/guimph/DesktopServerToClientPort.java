package com.zentaria.guimph;

import com.zentaria.util.interfaces.SessionInfo;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.widgets.CsToolkitDisplay;
import com.zentaria.widgets.WidgetData;
import com.zentaria.widgets.interfaces.IServerToClientPort;

import java.util.ArrayList;
import java.util.List;

/**
 * The server-to-client port of a desktop window. The desktop runs the client and the model in one
 * process: the client is the window itself, so what the port sends or tells reaches the window's
 * own objects at once, and nothing waits to be flushed. While an application's event or an action
 * of the window runs, the window is in progress.
 */
public class DesktopServerToClientPort implements IServerToClientPort
{
  private final MphDesktopWindow window;
  private boolean connected = true;
  private boolean closed;
  private boolean logging;
  /** The events and actions that run now, and whether the window was in progress before the first began. */
  private int running;
  private boolean wasInProgress;

  public DesktopServerToClientPort(MphDesktopWindow window)
  {
    this.window = window;
  }

  public synchronized void connect()
  {
    connected = true;
    closed = false;
  }

  public synchronized void disconnect()
  {
    connected = false;
    closed = true;
  }

  public synchronized boolean isConnected()
  {
    return connected;
  }

  public synchronized boolean isClosed()
  {
    return closed;
  }

  public synchronized boolean isAlive()
  {
    return !closed;
  }

  public synchronized boolean isReady()
  {
    return connected && !closed;
  }

  /** Nothing is held back: what is sent reaches the window at once. */
  public void flush()
  {
  }

  /** Whether what goes through the port is written to the log. */
  public void setLogging(boolean enabled)
  {
    this.logging = enabled;
  }

  /** The window is called in the caller's thread and returns when done, blocking or not. */
  public void setBlocking(boolean blocking)
  {
  }

  /** The client's widgets are the window's own objects, not copied into data: none is reported. */
  public List<WidgetData> queryWidgets(String scope, String tag, String type, String[] filters)
  {
    return new ArrayList<WidgetData>();
  }

  /** Writes the message to the window's messages. */
  public void sendMessage(String type, String message)
  {
    log("message " + type + ": " + message);
    window.appendMessage(message);
  }

  /** No indices are copied from the window's widgets (see queryWidgets). */
  public int[] queryIndices(String scope, String tag)
  {
    return new int[0];
  }

  /** The one client: the window, by its tag. */
  public String[] getNames()
  {
    return new String[] { window.getTag() };
  }

  public int[] getIds()
  {
    return new int[] { 0 };
  }

  /** The client's session runs work on the display's dispatch thread. */
  public SessionInfo getSessionInfo()
  {
    return new SessionInfo()
    {
      public void invokeLater(Runnable r)
      {
        CsToolkitDisplay.getInstance().addRunnable(r);
      }
    };
  }

  /** The window's widgets are disposed with their views; there is no copy on a client to delete. */
  public void deleteWidget(String tag)
  {
    log("delete widget " + tag);
  }

  /** The window and the server share the object: nothing is copied. */
  public void sendData(Object o)
  {
    log("send " + o);
  }

  public void receiveData(Object o)
  {
    log("receive " + o);
  }

  public void setExecutingEvent(boolean executing)
  {
    setRunning(executing);
  }

  public void setActionInProgress(boolean inProgress)
  {
    setRunning(inProgress);
  }

  /** The size of the client's screen: the display's, width and height. */
  public int[] getScreenSize()
  {
    return CsToolkitDisplay.getInstance().getScreenSize();
  }

  /** The window is in progress from the start of the first running event or action to the end of the last. */
  private synchronized void setRunning(boolean start)
  {
    if (start)
    {
      if (running++ == 0)
      {
        wasInProgress = window.isInProgress();
        window.setInProgress(true);
      }
    }
    else if (running > 0 && --running == 0)
      window.setInProgress(wasInProgress);
  }

  private void log(String text)
  {
    if (logging)
      FlLogger.logMessage("Server to client port of " + window.getTag() + ": " + text);
  }
}
