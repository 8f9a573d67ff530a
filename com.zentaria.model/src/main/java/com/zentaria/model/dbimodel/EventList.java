/*
 * Declares the list of solver events, creating each one from a tag and an event type given as a
 * string.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;

@PrimitiveModelEntity.TypeDoc("List of solver events")
public interface EventList<T extends Event> extends ModelEntityList<T> {
   @PrimitiveModelEntity.MethodDoc(
      doc = "Creates an event",
      ret = "Created event",
      type = MethodType.WRITE
   )
   Event create(@ParamDoc(name  = "tag", doc = "Event tag") String tag,
                @ParamDoc(name  = "type", doc = "Event type") String type);

   /**
    * List-level form of Event.createReset, taking a whole EventList and a reset flag.
    */
   void createReset(EventList list, boolean reset);

}
