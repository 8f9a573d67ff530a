/*
 * Gives the toolkit a single shared text clipboard backed by an SWT Clipboard. During tests, when
 * setting text fails, the text is kept in pendingText, and getText returns it for as long as
 * hasPendingText stays set.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.tk.interfaces.ITkClipBoard;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class SWTClipBoard implements ITkClipBoard {
  
  private static SWTClipBoard instance = null; // singleton
  private Clipboard clipboard;
  private String pendingText = null;
  private boolean hasPendingText = false;


  private SWTClipBoard() {
    // The clipboard is bound to the current thread's display, so the first getInstance call must
    // run on the UI thread.
    clipboard = new Clipboard(Display.getCurrent());
  }

  public static synchronized ITkClipBoard getInstance() {
    if (instance == null) {
      instance = new SWTClipBoard();
    }
    return instance;
  }

  public String getText() {
    // Once test emulation has started, the stored text takes priority over the system clipboard.
    if (SystemUtil.isRunningTest() && hasPendingText) {
      return pendingText;
    }
     Object contents = clipboard.getContents(TextTransfer.getInstance());
     if (contents instanceof String) {
       return (String) contents;
     } else {
       return null;
     }
  }

  public void setText(final String text) {
    try {
      // Null or empty text clears the clipboard instead of storing an empty string.
      if (text != null && text.length() != 0) {
        clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
      } else {
        clipboard.clearContents();
      }
    } catch (Throwable t) {
      if (SystemUtil.isRunningTest()) {
        // clipboard access failed, so emulate the clipboard when running tests
        pendingText = text;
        hasPendingText = true;
      }
    }
  }

  public void clear() {
    if (hasPendingText && SystemUtil.isRunningTest()) {
      // Only the stored text is cleared and hasPendingText stays true, so later getText calls in
      // tests return null rather than reading the system clipboard.
      pendingText = null;
    } else {
      // clipboard access may fail, so any Throwable is caught and ignored
      try {
        clipboard.clearContents();
      } catch (Throwable t) {
        // ignored
      }
    }

  }

}
