/*
 * EventListDb holds EventDb entries keyed by tag. create builds a child "Event" node inside a
 * history log: it checks the tag, sets the type parsed from the type string, creates the reinit
 * list and then marks the node as initialized. createReset walks this list and mirrors each
 * non-derived event into another list, creating any missing counterpart with the same tag and type
 * name.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.EVENT_TYPE;
import com.zentaria.model.dbimodel.Event;
import com.zentaria.model.dbimodel.EventList;
import com.zentaria.model.method.EventListMethod;
import lombok.SneakyThrows;

public class EventListDb extends ModelEntityListDb<EventDb> implements EventList<EventDb> {

  /**
   * Constructor.
   *
   * @param node : Node
   */
  public EventListDb(Node node) {
    super(node);;
  }

  @Override
  public EventListMethod<EventDb> method() {
    return (EventListMethod<EventDb>) resolveMethod();
  }

  @Override
  protected String docMarkerText() {
    return "EventList";
  }


  @Override
  @SneakyThrows
  public EventDb create(String tag, String type) {
    try (var mh = ModelDbUtil.beginHistoryLog(this, tag, type)) {
      return mh.completeLog(createEventChild(tag, type));
    }
  }

  private EventDb createEventChild(String tag, String type) {
    // The tag is checked against existing children before any node is created.
    checkContains(tag);
    var event = (EventDb) node.createChild(tag, "Event").getObjectEntity();
    // The type string is upper-cased before valueOf, so a lower-case name matches an upper-case
    // constant; an unknown name throws IllegalArgumentException and a null type throws
    // NullPointerException.
    event.setType(EVENT_TYPE.valueOf(type.toUpperCase()));
    // The reinit list is created before the initialized event is sent, so it already exists when
    // that event goes out.
    event.reinit();
    event.getNode().sendInitializedEvent();
    return event;
  }


  @Override
  public void createReset(EventList otherAsList, boolean asReset) {
    createResetCommon(otherAsList, asReset);
    for (Event event : (this)) {
      var eventImpl =  event;
      // Do not create anything for derived events
      if (eventImpl.getDerivedFrom() != null) {
        continue;
      }
      Event otherEvent = null;
      if (otherAsList.hasTag(event.tag())) {
          otherEvent = (Event) otherAsList.get(event.tag());
      }
      // If not, create one in the model
      if (otherEvent == null) {
        // A missing counterpart is created with the type's display name as its type string.
        otherEvent = otherAsList.create(event.tag(), event.getType().getDisplayName());
      }
      event.createReset(otherEvent, asReset);
    }
  }


}
