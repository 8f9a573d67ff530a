/*
 * An ElVar whose element name is "elelemset", adding nothing else.
 */
package com.zentaria.model.element;

public class ElElemSet extends ElVar
{
   public ElElemSet()
   {
      super("elelemset");
   }
}
