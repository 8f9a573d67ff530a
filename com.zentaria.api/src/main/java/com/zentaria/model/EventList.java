/*
 * Lists Event entries; create takes a type and a condition expression string.
 */
package com.zentaria.model;

public interface EventList extends ModelEntityList<Event>
{
    Event create(String type, String condition);
}
