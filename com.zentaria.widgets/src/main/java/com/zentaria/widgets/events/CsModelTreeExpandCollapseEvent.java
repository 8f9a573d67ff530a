package com.zentaria.widgets.events;

/**
 * An event sent if a model tree item expands or collapses.
 */
public class CsModelTreeExpandCollapseEvent {

  /**
   * The node is untyped, so callers must know which tree model produced it.
   */
  private final Object node;

  public CsModelTreeExpandCollapseEvent(Object node) {
    this.node = node;
  }

  /**
   * @return The item expanding or collapsing.
   */
  public Object getNode() {
    return node;
  }
}
