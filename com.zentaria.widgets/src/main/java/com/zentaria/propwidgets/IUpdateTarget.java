/*
 * Handles an update for a PropTableWidget and has a finish step.
 */
package com.zentaria.propwidgets;

public interface IUpdateTarget {
  void handleUpdate(PropTableWidget table);

  void finish();
}
