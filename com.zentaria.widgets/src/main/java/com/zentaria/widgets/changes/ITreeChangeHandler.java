/*
 * Declares the tree events a handler turns into a widget change: node selection, expansion,
 * collapse, addition, removal and change, each keyed by tag.
 */
package com.zentaria.widgets.changes;

import java.util.Set;

public interface ITreeChangeHandler {

  WidgetChange getChange();

  void clear();

  void setNodeSelected(String tag, boolean selected);

  void nodeExpanded(String tag, boolean dispatching);

  void nodeCollapsed(String tag, boolean dispatching);

  void nodesChanged(Set<String> tags);

  void addNode(String tag);

  void nodeChanged(String tag);

  void removeNode(String tag);
  
  void refresh();

}
