/*
 * Declares internal hooks for a debug callback per line and for changing finally and call nesting
 * levels by a signed difference.
 */
package com.zentaria.api;

import com.zentaria.util.classes.Undocumented;

@Undocumented
public interface IAppInternalMethods {
  void debugHook(int line, String comment);

  void changeFinallyLevel(int difference);

  void changeCallLevel(int difference);
}
