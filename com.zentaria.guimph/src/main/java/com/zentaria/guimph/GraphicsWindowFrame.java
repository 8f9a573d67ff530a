package com.zentaria.guimph;

import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.widgets.CsWindow;
import com.zentaria.widgets.events.CsWindowEvent;
import com.zentaria.widgets.events.ICsWindowListener;

/**
 * A graphics window shown as a free-standing frame of its own, outside a desktop (the graphics
 * server's plot windows); closing the frame drops the window from its manager.
 */
public class GraphicsWindowFrame extends GraphicsWindow
{
  private final CsWindow frame;

  public GraphicsWindowFrame(String tag, String title, RenderDataEventManager renderDataEventManager,
    final AbstractGraphicsWindowManager manager)
  {
    super(tag, title, renderDataEventManager);
    frame = new CsWindow(tag, title)
    {
      @Override
      public void createContents(com.zentaria.widgets.CsGridPanel panel)
      {
        panel.addWidget(GraphicsWindowFrame.this.getContentPanel(), 0, 0);
      }
    };
    frame.addWindowListener(new ICsWindowListener()
    {
      public void windowOpened(CsWindowEvent event)
      {
      }

      public void windowClosing(CsWindowEvent event)
      {
        manager.removeWindow(getTag());
      }

      public void windowClosed(CsWindowEvent event)
      {
      }
    });
  }

  public void showFrame()
  {
    frame.show();
    frame.toFront();
  }

  public void hideFrame()
  {
    frame.hide();
  }

  public void setFrameTitle(String title)
  {
    setTitle(title);
    frame.setTitle(title);
  }

  public void closeFrame()
  {
    frame.dispose();
    dispose();
  }
}
