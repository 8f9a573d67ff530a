/*
 * Listens for key releases and shows the menu held by the given MenuManager when the released key
 * together with its modifiers converts, through SWTKeyUtil, to one fixed toolkit stroke value; key
 * presses are ignored.
 */
package com.zentaria.widgets.tk.swt.treeviewer;

import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Pops up the context menu of the given menu manager when its key stroke is released.
 */
public class TreeContextMenuKeyListener implements KeyListener {

  private final MenuManager menuManager;

  public TreeContextMenuKeyListener(final MenuManager menuManager) {
    this.menuManager = menuManager;
  }

  @Override
  public void keyPressed(final KeyEvent keyEvent) {}

  @Override
  public void keyReleased(final KeyEvent keyEvent) {
    // Masking keeps only modifier bits, so other state flags do not change the converted stroke.
    int stateMask = keyEvent.stateMask & SWT.MODIFIER_MASK;
    int swtKey = keyEvent.keyCode;
    int toolkitStroke = SWTKeyUtil.toToolkitKey(swtKey, stateMask);
    if (toolkitStroke == 1177) {
      menuManager.getMenu().setVisible(true);
    }
  }
}
