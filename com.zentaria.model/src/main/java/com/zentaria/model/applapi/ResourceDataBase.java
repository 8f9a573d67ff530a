/*
 * Accessors for a resource's name, description and short name.
 */
package com.zentaria.model.applapi;

public interface ResourceDataBase extends INameDescr {
   String name();

   String descr();

   String shortName();
}
