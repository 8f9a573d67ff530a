/*
 * Typed list of Ode entries that adds nothing to GenericModelEntityList.
 */
package com.zentaria.model;

public interface OdeList extends GenericModelEntityList<Ode, com.zentaria.model.internal.Ode> {

}
