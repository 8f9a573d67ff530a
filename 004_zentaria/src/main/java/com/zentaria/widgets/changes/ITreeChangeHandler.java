package com.zentaria.widgets.changes;

import java.util.Set;

/**
 * Records tree edits by node tag.
 */
public interface ITreeChangeHandler {

  WidgetChange getChange();

  void clear();

  void setNodeSelected(String tag, boolean selected);

  void setNodeExpanded(String tag, boolean expanded);

  void setSelectedNodes(Set<String> tags);

  void addNode(String tag);

  void removeNode(String tag);
  
  void refresh();

}
