/*
 * Hooks the popup menu logic up to a 3D canvas. The constructor registers a context-menu listener
 * with the toolkit canvas, and each request shows the menu built for a null menu ID on the SWT
 * canvas control.
 */
package com.zentaria.widgets.tk.swt.internal;

import com.zentaria.graphics.ContextMenuQuery;
import com.zentaria.graphics3d.swt.SWTCanvas3dCanvas;
import com.zentaria.widgets.CsToolkitDisplay;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.interfaces.IContextMenuListener;
import com.zentaria.widgets.tk.interfaces.ITkCanvas3d;
import com.zentaria.widgets.tk.swt.SWTCanvas3d;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;

public class SWTCanvasPopupMenuManager extends AbstractSWTPopupMenuManager {
  public SWTCanvasPopupMenuManager(SWTCanvas3d canvas3d, SWTCanvas3dCanvas aCanvas, CsMenuManager menuManager, CsActionManager actionManager) {
    super(aCanvas, menuManager, actionManager);
    canvas3d.setContextMenuListener((IContextMenuListener) this::onContextMenuRequest);
  }

  private void onContextMenuRequest(ITkCanvas3d tk3dCanvas, ContextMenuQuery contextMenuQuery) {
    showMenu(null);
  }

  @Override
  protected void onMenuCreated(Menu aContextMenu) {
    // Every menu built gets this Hide listener. It passes clearMenu to
    // CsToolkitDisplay.addRunnable instead of running it here, and clearMenu discards the JFace
    // manager so the next request builds a new one.
    aContextMenu.addListener(SWT.Hide, e -> CsToolkitDisplay.getInstance().addRunnable((Runnable) this::clearMenu));
  }
}
