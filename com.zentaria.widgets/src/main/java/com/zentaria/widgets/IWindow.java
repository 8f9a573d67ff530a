/*
 * Interface giving access to a window's native toolkit window and its closed state.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkNativeWindow;

public interface IWindow {
   ITkNativeWindow getNativeWindow();

   boolean isClosed();
}
