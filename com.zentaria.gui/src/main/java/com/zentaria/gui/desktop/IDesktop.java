package com.zentaria.gui.desktop;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsPerspective;

/**
 * A toolkit's desktop: the top window that shows the views and dialogs of a {@link DesktopWindow}.
 */
public interface IDesktop
{
  public void initialize(DesktopWindow desktopWindow, String title);

  public void open();

  /** A desktop of the same toolkit for another window of the program (a window opened beside this one's). */
  public IDesktop newDesktop();

  /** The toolkit's top window of the desktop (an SWT shell), the owner of its dialogs. */
  public Object getNativeWindow();

  public boolean close();

  public void showView(String viewID);

  public void showView(String viewID, boolean focus);

  public void hideView(String viewID);

  public void killView(String viewID);

  public void showDialog(String viewID);

  public void hideDialog(String viewID);

  public String getCurrentView(String containerTag);

  public boolean supportsViewCaching();

  public void setDirty(boolean dirty);

  /** Opens the model file in the desktop's window. */
  public void openModel(String fileLocation);

  /** Shows in the main cool bar the tool bars of the window of these names (a selected node's), in place of the former ones. */
  public void updateMainToolBar(String[] toolBarIds);

  /** Shows the title in the top window; a desktop inside a host's pane has no title of its own and ignores it. */
  public default void setTitle(String title)
  {
  }

  /** Shows the icon in the top window; a desktop inside a host's pane ignores it. */
  public default void setIcon(CsIcon icon)
  {
  }

  /** Lays the window's views out as the perspective says (a running application's layout); a desktop of one view ignores it. */
  public default void setPerspective(CsPerspective perspective)
  {
  }

  /** Puts the editor views of the window side by side (vertical: one above the other); a desktop of one view ignores it. */
  public default void tileViews(boolean vertical)
  {
  }

  /** Puts the editor views of the window into one stack; a desktop of one view ignores it. */
  public default void stackViews()
  {
  }

  /** Moves the view into the container of the target view; a desktop of one view ignores it. */
  public default void moveView(String viewTag, String targetViewTag)
  {
  }

  public boolean showGeometryInCad(long id);

  public void transferGeometryToCad(String filePath, long id);
}
