/*
 * Yields a toolbar's widget change and compares the handler with another toolbar handler.
 */
package com.zentaria.widgets.changes;

public interface IToolbarChangeHandler {

  WidgetChange getChange();

  boolean matches(IToolbarChangeHandler otherToolbarChangeHandler);

}
