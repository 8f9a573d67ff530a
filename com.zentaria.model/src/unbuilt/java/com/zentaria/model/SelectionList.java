/*
 * Movable typed list of SelectionFeature entries, also a SelectionContainer, with one- and
 * two-String create overloads.
 */
package com.zentaria.model;

public interface SelectionList extends IListMove, SelectionContainer,
		ModelEntityList<SelectionFeature, com.zentaria.model.internal.SelectionFeature> {

	SelectionFeature create(String arg0);

	SelectionFeature create(String arg0, String arg1);
}
