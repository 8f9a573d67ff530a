package com.zentaria.guimph.actions;

/**
 * Marks an action that every desktop window of the program offers (about, help), not only the
 * window of one model.
 */
public interface GlobalAction
{
}
