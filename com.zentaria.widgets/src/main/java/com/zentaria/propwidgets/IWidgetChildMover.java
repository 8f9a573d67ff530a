/*
 * Widget node that moves a child between positions, singly or by a count.
 */
package com.zentaria.propwidgets;

public interface IWidgetChildMover extends IWidgetNode {
  void moveChild(PropWidget child, int from, int to);

  void moveChildRange(PropWidget child, int from, int to, int count);
}
