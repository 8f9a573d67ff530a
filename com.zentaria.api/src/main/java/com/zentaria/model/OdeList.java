/*
 * Typed list of Ode entries. Its create method builds a new entry from a tag and a label.
 */
package com.zentaria.model;

public interface OdeList extends GenericModelEntityList<Ode>
{
    Ode create(String tag,
               String label);
}
