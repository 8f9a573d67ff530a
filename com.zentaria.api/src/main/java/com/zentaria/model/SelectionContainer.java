/*
 * Empty marker interface that Pair, SelectionEntity and SelectionList extend.
 */
package com.zentaria.model;

public interface SelectionContainer
{
}
