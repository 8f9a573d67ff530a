/*
 * Lists Field entries; create takes a type and a list string.
 */
package com.zentaria.model;

public interface FieldList extends ModelEntityList<Field>
{
    /**
     * create
     * */
    Field create(String type, String list);
}
