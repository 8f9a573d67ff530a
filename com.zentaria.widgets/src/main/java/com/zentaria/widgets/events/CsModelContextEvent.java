package com.zentaria.widgets.events;

import java.util.List;

/**
 * Event carrying the items of a model context.
 */
public class CsModelContextEvent {

  /**
   * The list passed in is stored as is, without a copy.
   */
  private final List<?> items;

  public CsModelContextEvent(List<?> items) {
    this.items = items;
  }

  /**
   * @return the items of this event.
   */
  public List<?> getItems() {
    return items;
  }
}
