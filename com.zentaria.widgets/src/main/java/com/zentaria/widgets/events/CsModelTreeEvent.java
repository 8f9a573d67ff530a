package com.zentaria.widgets.events;

import java.util.List;

/**
 * Event sent by the model tree.
 */
public class CsModelTreeEvent {

  /**
   * The list passed in is stored as is, without a copy.
   */
  private final List<?> items;

  public CsModelTreeEvent(List<?> items) {
    this.items = items;
  }

  /**
   * @return the items of this event.
   */
  public List<?> getItems() {
    return items;
  }
}
